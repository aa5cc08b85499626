package com.alvovik.account.zero.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Rxs {

    /**
     * Runs the request on the io scheduler and delivers its results on the main thread.
     */
    public static <T> Observable<T> applyBase(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
