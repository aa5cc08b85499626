/*
 * A process-wide event bus. send pushes objects into one serialized PublishSubject, and
 * toObserverable hands out a stream filtered by class.
 */
package com.alvovik.account.node;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;

public class RxBus {
    private static volatile RxBus instance;

    /**
     * Uses double-checked locking. The volatile field makes the instance created inside the lock
     * visible to other threads.
     */
    public static RxBus getDefault() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    private static WeakReference<RxBus> instanceRef;

    private final Subject subject = PublishSubject.create().toSerialized();

    /**
     * A null object is dropped. Subscribers receive only the objects sent after they subscribe,
     * because a PublishSubject keeps no history.
     */
    public void send(Object obj) {
        if (obj == null) return;
        subject.onNext(obj);
    }

    public void send(Object... objects) {
        if (objects == null) return;
        for (int i = 0, length = objects.length; i < length; i++) {
            subject.onNext(objects[i]);
        }
    }

    /**
     * ofType passes instances of the type and of its subclasses, and delivery moves to the Android
     * main thread.
     */
    public <T> Observable<T> toObserverable(Class<T> type) {
        return subject.ofType(type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

}
