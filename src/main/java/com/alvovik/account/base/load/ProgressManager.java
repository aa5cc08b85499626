package com.alvovik.account.base.load;

/**
 * Each showProgress should be matched by a dismissProgress.
 */
public interface ProgressManager {
    void showProgress();

    void dismissProgress();
}
