/*
 * Callback that ProgressDialogHandler runs when its cancelable progress dialog is cancelled.
 */
package com.alvovik.account.base.net.http3.progress;

/**
 * ProgressSubscriber加载过程中内容---取消监听
 */
public interface ProgressCancelListener {
    void onCancelProgress();

}
