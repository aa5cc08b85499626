/*
 * Drives a pagination view from a reply that wraps a list together with page info. The end of
 * paging is judged from the current and total page counts as well as from the list being empty.
 * For DEFAULT and REFRESH loads it also updates the view's pre UI. On failure, the update type
 * decides whether the pre or post failure UI is shown.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

import com.alvovik.account.zero.contract.AbsPaginationContract;
import com.alvovik.account.zero.data.model.PaginationModel;
import com.alvovik.account.zero.util.Preconditions;

public abstract class PaginationCallbackV2<V extends AbsPaginationContract.IView & PreIView & PostIView, T>
        implements NetCallback<PaginationModel<T>> {
    private static final String TAG = PaginationCallbackV2.class.getCanonicalName();
    private V view;
    private AbsPaginationContract.UpdateType updateType;

    public PaginationCallbackV2(@NonNull V view, AbsPaginationContract.UpdateType updateType) {
        this.view = view;
        this.updateType = updateType;
    }

    @Override
    public void onPrepare() {
        view.showPaginationUi(updateType);
    }

    @Override
    public void onEcho(AppEcho<PaginationModel<T>> echo) {
        PaginationModel<T> paginationModel = echo.data();
        // The reply must carry a model here, but its page info and list may each be null.
        PaginationModel.PageInfo pi = paginationModel.pageInfo;
        boolean isEmpty = Preconditions.isNullOrEmpty(paginationModel.list);
        // last page reached when there is no page info, no further page, or no items
        boolean end = pi == null || pi.currPage >= pi.totalPage || isEmpty;
        // Only first loads and refreshes touch the pre UI, so an empty refresh shows the pre
        // failure UI while other update types leave it alone.
        if (updateType == AbsPaginationContract.UpdateType.DEFAULT || updateType == AbsPaginationContract.UpdateType.REFRESH) {
            if (isEmpty) {
                ((PreIView) view).showPreFailureUi(null, new AppExp(echo.code(), echo.msg()));
            } else {
                ((PreIView) view).clearPreUi(null);
            }
        }
        // With items present, currPage 2 of totalPage 5 gives TYPE_PAGE_SUCCESS, while currPage 5
        // of 5 gives TYPE_PAGE_END.
        if (end) {
            view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_END);
        } else {
            view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_SUCCESS);
        }
    }

    @Override
    public void onFailure(AppExp exp) {
        view.onPaginationFinished(updateType, AbsPaginationContract.PaginationState.TYPE_PAGE_FAILED);
        // Only DEFAULT shows the pre failure UI; REFRESH and any other type fall through to the
        // post failure UI.
        if (updateType == AbsPaginationContract.UpdateType.DEFAULT) {
            ((PreIView) view).showPreFailureUi(null, exp);
        } else {
            ((PostIView) view).showPostFailureUi(null, exp);
        }
    }

    @Override
    public void onPeace() {

    }
}
