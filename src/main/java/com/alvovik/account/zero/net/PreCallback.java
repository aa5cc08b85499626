/*
 * Forwards the request lifecycle to a pre view, tagging each call with the update type given at
 * construction. onPrepare shows the prepare UI, onFailure shows the failure UI and onPeace clears
 * it. Replies are left to subclasses. The constructor takes the update type before the view.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

import com.alvovik.account.zero.contract.AbsPaginationContract;

public abstract class PreCallback<T> implements NetCallback<T> {
    private PreIView view;
    private AbsPaginationContract.UpdateType updateType;

    public PreCallback(AbsPaginationContract.UpdateType updateType, @NonNull PreIView view) {
        this.view = view;
        this.updateType = updateType;
    }

    @Override
    public void onPrepare() {
        view.showPrePrepareUi(updateType);
    }

    @Override
    public void onFailure(AppExp exp) {
        view.showPreFailureUi(updateType, exp);
    }

    @Override
    public void onPeace() {
        view.clearPreUi(updateType);
    }
}
