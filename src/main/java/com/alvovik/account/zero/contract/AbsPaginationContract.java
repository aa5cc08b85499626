/*
 * Defines the contract between a paginated list presenter and its view: the presenter loads items
 * for an update type and request bundle, and the view is told of the items, pagination progress,
 * failures and the final page state.
 */
package com.alvovik.account.zero.contract;

import android.os.Bundle;

import com.alvovik.account.zero.net.AppExp;

import java.util.List;

public interface AbsPaginationContract {

    enum UpdateType {
        DEFAULT,
        REFRESH,
        MORE,
        SILENT,
    }

    enum PaginationState {
        TYPE_PAGE_SUCCESS,
        TYPE_PAGE_FAILED,
        TYPE_PAGE_END,
    }

    interface IPresenter {
        void loadItems(UpdateType type, Bundle bundle);
    }

    interface IView<T> {

        void showItems(UpdateType type, List<T> items);

        void showPaginationUi(UpdateType type);

        void showPaginationFailureUi(UpdateType type, AppExp error);

        void onPaginationFinished(UpdateType type, PaginationState state);

        void onDataNotAvailable(UpdateType type, AppExp error);
    }
}
