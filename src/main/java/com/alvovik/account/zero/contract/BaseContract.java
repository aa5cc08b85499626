/*
 * Base presenter and view contracts: a presenter binds and unbinds a view and has start and stop
 * hooks, and a view binds its presenter.
 */
package com.alvovik.account.zero.contract;

import android.support.annotation.NonNull;

public interface BaseContract {

    enum LoadType {
        PRE,
        POST,
        SILENT
    }

    interface BaseIPresenter<V extends BaseIView> {

        void bindView(@NonNull V view);

        void unbindView();

        void start();

        void stop();
    }

    interface BaseIView<P extends BaseIPresenter> {

        void bindPresenter(@NonNull P presenter);

    }
}
