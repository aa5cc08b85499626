/*
 * Base for presenters that make network calls. It gives subclasses the app-wide service and
 * collects their subscriptions, so that stop() can cancel every one of them at once.
 */
package com.alvovik.account.zero.presenter;

import com.alvovik.account.zero.AppManager;
import com.alvovik.account.zero.contract.BaseContract;
import com.alvovik.account.zero.net.AppService;
import com.alvovik.account.zero.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class NetPresenter<V extends BaseContract.BaseIView>
        extends BasePresenter<V> {
    public static final String TAG = "NetPresenter";
    private CompositeDisposable disposables = new CompositeDisposable();
    protected AppService service = AppManager.get().getService();

    protected void pushTask(Disposable task) {
        disposables.add(task);
    }

    /**
     * Does nothing here; subclasses that need startup work override it.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
        Logger.e(TAG, "stop");
        // clear() disposes every collected task but keeps the container usable, so later pushTask
        // calls still work after a stop.
        disposables.clear();
        stopAll();
    }

}
