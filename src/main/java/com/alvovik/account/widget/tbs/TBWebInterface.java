/*
 * Host callbacks an X5WebView relies on: activity and thread pool, back and result handling, title
 * updates and page-event messages.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public interface TBWebInterface {
    ExecutorService getThreadPool();
    void goBack(JSONObject params);
    Activity getWebActivity();
    void setCallbackResult(JSONObject params);
    Object onMessage(String message, Object obj);
    void setWebActivityTitle(String title);
}
