/*
 * Listener for WebView page-loading events: whether to override a URL, resource loads, and page
 * start and finish. SimpleWebViewClientEventListener does nothing and returns false from
 * shouldOverrideUrlLoading, so an implementation overrides only the events it needs.
 */
package com.alvovik.account.zero.interfaze;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewClientEventListener {
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onLoadResource(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	class SimpleWebViewClientEventListener implements WebViewClientEventListener {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}
	}
}
