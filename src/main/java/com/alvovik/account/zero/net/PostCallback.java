/*
 * Shows a post view's prepare UI on onPrepare and its failure UI on onFailure, then clears it in
 * onPeace, each time passing a null update type; handling the reply is left to subclasses.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

public abstract class PostCallback<T> implements NetCallback<T> {
    private PostIView view;

    public PostCallback(@NonNull PostIView view) {
        this.view = view;
    }

    @Override
    public void onPrepare() {
        view.showPostPrepareUi(null);
    }

    @Override
    public void onFailure(AppExp exp) {
        view.showPostFailureUi(null, exp);
    }

    @Override
    public void onPeace() {
        view.clearPostUi(null);
    }
}
