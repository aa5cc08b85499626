/*
 * Callback that receives each item ProgressSubscriber forwards from onNext.
 */
package com.alvovik.account.base.net.http3.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
