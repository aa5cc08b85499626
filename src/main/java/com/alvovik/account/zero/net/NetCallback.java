/*
 * UI-thread lifecycle of a network call: onPrepare first, onEcho per result, then onPeace, with
 * onFailure after onPeace on error.
 */
package com.alvovik.account.zero.net;

import android.support.annotation.UiThread;

public interface NetCallback<T> {
	@UiThread
	void onPrepare();

	@UiThread
	void onEcho(AppEcho<T> echo);

	@UiThread
	void onFailure(AppExp exp);

	@UiThread
	void onPeace();

	/**
	 * No-op base, so callers override only the steps they need.
	 */
	class SimpleNetCallback<T> implements NetCallback<T> {
		@Override
		public void onPrepare() {

		}

		@Override
		public void onEcho(AppEcho<T> echo) {

		}

		@Override
		public void onFailure(AppExp exp) {

		}

		@Override
		public void onPeace() {

		}
	}
}
