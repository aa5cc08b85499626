/*
 * Listener for WebView chrome events, from page title and load progress to file choosers and
 * JavaScript prompts. File chooser requests arrive as FileChooserArgs, which pairs a mode and
 * accept types with platform FileChooserParams that can be attached later.
 * SimpleWebChromeEventListener gives a do-nothing base, so an implementation overrides only the
 * events it cares about.
 */
package com.alvovik.account.zero.interfaze;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface WebChromeEventListener {
	void onReceivedTitle(WebView view, String title);

	void onReceivedIcon(WebView view, Bitmap icon);

	void onProgressChanged(WebView view, int newProgress);

	boolean onOpenFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserArgs fileChooserParams);

	boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

	/**
	 * Mode and accept types are fixed at construction; mode is compared against MODE_OPEN for a
	 * single file or MODE_OPEN_MULTIPLE for several.
	 */
	class FileChooserArgs {

		public static final int MODE_OPEN = 0;

		public static final int MODE_OPEN_MULTIPLE = 1;

		private final int mode;
		private final String[] acceptTypes;

		/**
		 * Unlike the final fields, this stays null until setFileChooserParams is called.
		 */
		private WebChromeClient.FileChooserParams fileChooserParams;

		public FileChooserArgs(int mode, String[] acceptTypes) {
			this.mode = mode;
			this.acceptTypes = acceptTypes;
		}

		public int getMode() {
			return mode;
		}

		public String[] getAcceptTypes() {
			return acceptTypes;
		}

		public WebChromeClient.FileChooserParams getFileChooserParams() {
			return fileChooserParams;
		}

		public void setFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams) {
			this.fileChooserParams = fileChooserParams;
		}
	}
	/**
	 * Both boolean hooks return false and every other method does nothing.
	 */
	class SimpleWebChromeEventListener implements WebChromeEventListener {
		@Override
		public void onReceivedTitle(WebView view, String title) {

		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return false;
		}

		@Override
		public boolean onOpenFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeEventListener.FileChooserArgs fileChooserParams) {
			return false;
		}
	}
}
