/*
 * Hooks a view implements for its post UI: prepare, clear, success and failure, where all but
 * success accept an update type.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.contract.AbsPaginationContract;

public interface PostIView {
    void showPostPrepareUi(AbsPaginationContract.UpdateType updateType);

    void clearPostUi(AbsPaginationContract.UpdateType updateType);

    void showPostSuccessUi();

    void showPostFailureUi(AbsPaginationContract.UpdateType updateType, AppExp exp);
}
