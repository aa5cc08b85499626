// Stand-in for the Weex SDK (com.taobao.weex): one page instance. There is no script engine, so it
// renders nothing: every render request is answered through the listener's onException.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "-1";

    private final Context context;
    private IWXRenderListener renderListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        reportNotRendered(pageName + ": " + url);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        reportNotRendered(pageName + ": " + (template == null ? "no bundle" : "bundle"));
    }

    private void reportNotRendered(String page) {
        if (renderListener != null) {
            renderListener.onException(this, ERR_NO_ENGINE, "No Weex engine to render " + page);
        }
    }

    /**
     * No page is running, so the event reaches no script.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        renderListener = null;
    }
}
