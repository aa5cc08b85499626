/*
 * Drives a pagination view from a request whose reply is a plain list, tagging every call with the
 * update type given at construction. Prepare shows the pagination UI. A reply finishes the page as
 * ended or succeeded. A failure finishes it as failed and shows the pagination failure UI.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

import com.alvovik.account.zero.contract.AbsPaginationContract;
import com.alvovik.account.zero.util.Preconditions;

import java.util.List;

public abstract class PaginationCallback<V extends AbsPaginationContract.IView & PreIView & PostIView, T>
        implements NetCallback<List<T>> {
    private V view;
    private AbsPaginationContract.UpdateType updateType;

    public PaginationCallback(@NonNull V view, AbsPaginationContract.UpdateType updateType) {
        this.view = view;
        this.updateType = updateType;
    }

    @Override
    public void onPrepare() {
        view.showPaginationUi(updateType);
    }

    @Override
    public void onEcho(AppEcho<List<T>> echo) {
        // A null or empty list counts as the last page and is also reported as no data, carrying
        // the reply's code and message.
        if (Preconditions.isNullOrEmpty(echo.data())) {
            view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_END);
            view.onDataNotAvailable(updateType, new AppExp(echo.code(), echo.msg()));
        } else {
            view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_SUCCESS);
        }
    }

    @Override
    public void onFailure(AppExp exp) {
        view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_FAILED);
        view.showPaginationFailureUi(updateType, exp);
    }

    @Override
    public void onPeace() {
    }
}
