/*
 * WebViewClient that X5WebView installs on itself. It routes non-web URLs to deep links, to the
 * app's own action scheme or to any browsable activity. It reports page start, finish and errors
 * to the host by posting messages through the view. It also checks each resource request for an ad
 * reward URL that matches the click result from setClkRes, and while the activity is active
 * reports a match built from the network state. SSL errors cancel the load.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.ads.videoad.common.AdUrlMatchResult;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TBWebViewClientt extends WebViewClient {

    private X5WebView webView;
    private final String logTag = "TBWebViewClient";
    /**
     * Set together by setClkRes; clkResKey starts empty and goes with each match to
     * CustomerAdUtils.checkAdUrlCatchReward.
     */
    private PinkAdNode.ClkRes clkRes;
    private String clkResKey = "";
    private ActionUtil actionUtil;


    public TBWebViewClientt(X5WebView webView, Context context) {
        super();
        this.webView = webView;
        // The cast means the view must be built with an Activity context.
        this.actionUtil = new ActionUtil((Activity) context);
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView.
     *
     * @param view WebView
     * @param url  url
     * @return true to override, false for default behavior
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every later check sees the URL as returned by WebUtils.checkToReplaceHttps, not the one
        // the page requested.
        url = WebUtils.checkToReplaceHttps(url);

        // Only non-empty URLs that do not start with http are routed here; http and https go
        // straight to default handling.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            try {

                // A deep link that WebUtils recognises is handled there completely.
                if (WebUtils.checkDeepLinkAndClearTask(view.getContext(), url)) {
                    return true;
                }

                // The app's own scheme is run inside this app through ActionUtil.
                if (url.startsWith("pinkwalletsns://")) {
                    actionUtil.startAction(url);
                    return true;
                }

                Intent intent;
                Activity context = (Activity) view.getContext();
                // Clearing component and selector and adding CATEGORY_BROWSABLE limits resolution
                // to activities that accept browsable VIEW links. If none resolves, the URL falls
                // through to default handling.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                if (componentName != null) {
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Only URLs that CustomerAdUtils matches against the current clkRes are considered, and
        // only while the hosting Activity is active.
        if (request != null && request.getUrl() != null) {
            if (CustomerAdUtils.checkAdRewardUrl(request.getUrl().toString(), this.clkRes)) {
                if (view.getContext() != null && view.getContext() instanceof Activity) {
                    if (CustomerAdUtils.activityIsActive((Activity) view.getContext())) {
                        boolean isConn = NetUtils.isConnected(view.getContext());
                        String url = request.getUrl().toString();
                        //拦截操作
                        AdUrlMatchResult status = new AdUrlMatchResult();
                        // Connected gives state code 200 and state 1; offline gives 0 and 2. The
                        // condition is always CLKRESFINISH=200.
                        status.setStateCode(isConn ? 200 : 0);
                        status.setTrigger(url);
                        status.setState(isConn ? 1 : 2);
                        status.setCondition("CLKRESFINISH=200");

                        CustomerAdUtils.checkAdUrlCatchReward(this.clkResKey, status);
                    }
                }
            }
        }
        // The request is left unchanged; the default response is returned in every case.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap facIcon) {
        super.onPageStarted(webView, url, facIcon);
        LogUtil.d(logTag, "onPageStarted(" + url + ")");
        // X5WebView.postMessage drops the message when no TBWebInterface has been set.
        this.webView.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        LogUtil.d(logTag, "onPageFinished(" + url + ")");
        this.webView.postMessage("onPageFinished", url);

        // Shutdown if blank loaded
        if (url.equals("about:blank")) {
            // An about:blank finish posts exit with null data, after the usual onPageFinished
            // message.
            this.webView.postMessage("exit", null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Increment so that it doesn't fire later.
        this.webView.loadUrlTimeout++;
        // The watcher in loadUrlIntoView compares the count with the value it captured, so the
        // bump stops it reporting a timeout. A failed put is only printed, and the partly filled
        // object is still posted.
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch(JSONException exception) {
            exception.printStackTrace();
        }
        this.webView.postMessage("onReceivedError", data);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so no failing certificate is accepted.
        handler.cancel();
    };

    /**
     * Reached through X5WebView.setClkRes; each call replaces the earlier pair.
     */
    public void setClkRes(PinkAdNode.ClkRes clkRes, String clkResKey) {
        this.clkRes = clkRes;
        this.clkResKey = clkResKey;
    }
}
