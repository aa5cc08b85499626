/*
 * Hooks a view implements for its pre UI: prepare, clear, success and failure, where all but
 * success accept an update type.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.contract.AbsPaginationContract;

public interface PreIView {
    void showPrePrepareUi(AbsPaginationContract.UpdateType updateType);

    void clearPreUi(AbsPaginationContract.UpdateType updateType);

    void showPreSuccessUi();

    void showPreFailureUi(AbsPaginationContract.UpdateType updateType, AppExp exp);
}
