/*
 * Bridges an RxJava stream of AppEcho results to a NetCallback. Subscribing triggers onPrepare,
 * each item goes to onEcho, and completion calls onPeace. An error calls onPeace before handing
 * the Expaser-parsed AppExp to onFailure.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.NonNull;

import io.reactivex.observers.DisposableObserver;

public class NetObserver<T> extends DisposableObserver<AppEcho<T>> {

	private NetCallback<T> callback;

	public NetObserver(@NonNull NetCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	protected void onStart() {
		callback.onPrepare();
	}

	@Override
	public void onNext(AppEcho<T> echo) {
		callback.onEcho(echo);
	}

	@Override
	public void onError(Throwable e) {
		callback.onPeace();
		AppExp exp = Expaser.parse(e);
		callback.onFailure(exp);
	}

	@Override
	public void onComplete() {
		callback.onPeace();
	}
}
