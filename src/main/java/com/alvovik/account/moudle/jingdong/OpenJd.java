/*
 * Opens a JD url through the Kepler SDK. It tries the JD app page first and falls back to Kepler's
 * in-app web view when that call throws or reports status 4. Status callbacks are posted to a
 * Handler created in open, so they run on the thread that called open, which needs a Looper. task
 * holds the KelperTask returned by the open call until a status other than 1 arrives.
 */
package com.alvovik.account.moudle.jingdong;

import android.app.Activity;
import android.os.Handler;

import com.alvovik.account.base.FApplication;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class OpenJd {
    Handler handler;
    /**
     * Passed as the timeout argument of openJDUrlPage.
     */
    private int timeout = 30;
    private KelperTask task;
    /**
     * The same attach parameter is used for both the app page and the web view.
     */
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();

    public OpenJd(Activity activity) {

    }

    public void open(String url, String skuId) {
        // new Handler() binds to the calling thread's Looper, which runs the status handling
        // below.
        handler = new Handler();
        openPage(url, new OpenAppAction() {
            @Override
            public void onStatus(final int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 1 drops the task reference.
                        if (i != 1) {
                            task = null;
                        }
                        // status 4: fall back to the in-app web page
                        if (i == 4) {
                            openInWebView(url);
                        }
                    }

                });
            }
        });
    }

    private void openInWebView(String url) {
        try {
            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, attachParameter);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        }
    }

    private void openPage(String url, OpenAppAction openAppAction) {
        try {
            task = KeplerApiManager.getWebViewService().openJDUrlPage(url, attachParameter, FApplication.appContext, openAppAction, timeout);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
            // If opening the app page throws, the same url is opened in the web view instead.
            openInWebView(url);
        } catch (JSONException e) {
            e.printStackTrace();
            openInWebView(url);
        }
    }
}
