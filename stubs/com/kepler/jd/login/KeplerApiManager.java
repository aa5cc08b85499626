// Stand-in for the JD Kepler SDK: start-up and page opening. The Kepler service is not part of
// this build: initialisation answers failure, and opening a page in the JD app answers the status
// the callers take as "not opened, use the web page", whose stand-in is the system browser.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

public class KeplerApiManager {
    public static final int STATUS_NOT_OPENED = 4;

    private static final KeplerApiManager webViewService = new KeplerApiManager();
    private static volatile Context context;

    public static void asyncInitSdk(Application application, String appKey, String appSecret, Listener.AsyncInitListener listener) {
        context = application.getApplicationContext();
        if (listener != null) {
            listener.onFailure();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                                    Listener.OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        if (action != null) {
            action.onStatus(STATUS_NOT_OPENED);
        }
        return null;
    }

    /**
     * Shows the page in the system browser; without a started SDK (no context) nothing opens.
     */
    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) throws KeplerBufferOverflowException {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
