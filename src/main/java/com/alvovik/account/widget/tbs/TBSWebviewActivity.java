/*
 * Hosts an X5WebView page whose title, URL and refresh flag come from the launch intent, and
 * routes its navigation, payment results and ad reward events. onCreate runs checkChannel,
 * initIntent, initWebView, initTitleBar and updateViewData in that order. Its own WebViewClient
 * replaces the one X5WebView installs, and handles error overlays, app and pay schemes, and hands
 * web URLs to the Alipay SDK interceptor. Pingpp payment results arrive in onActivityResult and
 * are answered to the JS side through the callback given to setCallback. onMessage turns
 * onReceivedTitle messages into title bar updates, and bus events carrying an AdRewardResult are
 * sent as JSON to the callback given to setAdRewardCallback.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.common.AdRewardResult;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCVideoPlayer;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.Constant;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.pingplusplus.android.Pingpp;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class TBSWebviewActivity extends BaseActivity implements View.OnClickListener,TBWebInterface {

    public X5WebView webView;
    public String url;
    /**
     * Static, so every instance shares it; the two-argument startActivity passes whatever the last
     * initIntent stored here, or the empty string before any launch.
     */
    public static  String title = "";
    public static void startActivity(Context context, String url) {
        startActivity(context,
                title,
                url,
                false);
    }
    public static void startActivity(Context context,String title, String url) {
        startActivity(context,
                title,
                url,
                false);
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as the
     * application context; initIntent reads the three extras back under the same keys.
     */
    public static void startActivity(Context context,String title, String url,boolean isRefreshVisible) {
        Intent intent = new Intent(context, TBSWebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("refresh", isRefreshVisible);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private TitleBarBuilder titleBarBuilder;
    private RelativeLayout topBar;
    private TBJsResponseCallback responseCallback;
    /**
     * Cleared by checkChannel for one channel, which makes both onReceivedError and onPageStarted
     * skip all overlay handling.
     */
    private boolean errorPageEnabled = true;//无网络状态下加载错误页面；
    private View errorView;
    public Map callbackMap;

    public void initMargin() {

    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public void goBack(JSONObject params) {

    }

    @Override
    public Activity getWebActivity() {
        return null;
    }

    @Override
    public void setCallbackResult(JSONObject params) {

    }

    /**
     * Filled from the refresh extra in initIntent; when true, initTitleBar adds a right image
     * whose click reaches onClick as title_right and reloads the page.
     */
    public  boolean RefreshVisible = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The channel check must set errorPageEnabled before initWebView's client reads it, and
        // initIntent must fill url and title before the title bar and the load use them.
        checkChannel();
        initIntent();
        initWebView();
        initTitleBar();
        updateViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_x5web;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // This writes the static field, so it also changes the title that later two-argument
        // launches pass.
        title  = intent.getStringExtra("title");
        RefreshVisible = intent.getBooleanExtra("refresh",false);

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBarBuilder = new TitleBarBuilder(this)
                .setTitle(title)
                .setLeftImageClick(this);
        // Only with the refresh flag does the bar switch model and gain the right refresh image.
        if (RefreshVisible) {
            titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.LEFT_IMAGE_TEXT)
                    .setRightImage(R.drawable.top_bar_refresh)
                    .setRightImageClick(this);
        }
        // Both left buttons go to onClick: title_left steps back through onBackPressed, while
        // title_left_finish closes the activity outright.
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_left_finish).setOnClickListener(this);
        initMargin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Pingpp payment result is read only when the intent has extras and the result is
        // RESULT_OK. A pay_result of cancel, fail or invalid shows a toast, answers "0" and
        // returns before the web view sees the result. success answers "1" and falls through.
        if(data != null && data.getExtras() != null){
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");

                    if ("cancel".equals(result)) {
                        ToastUtil.makeToast(this, R.string.pay_cancle);
                        responseCallback.apply("0");
                        return;
                    } else if ("fail".equals(result)) {
                        ToastUtil.makeToast(this, R.string.pay_fail);
                        responseCallback.apply("0");
                        return;
                    } else if ("invalid".equals(result)) {
                        ToastUtil.makeToast(this, R.string.pay_invalid);
                        responseCallback.apply("0");
                        return;
                    } else if ("success".equals(result)) {
                        ToastUtil.makeToast(this, R.string.paysuccess);
                        responseCallback.apply("1");
                    }
                }
            }
        }
        // Any other result, and a successful payment, goes on to X5WebView, which passes it to its
        // chrome client and to any pending JS data callback.
        webView.onActivityResult(requestCode, resultCode, data);
    }
    private void initWebView() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        webView = (X5WebView) findViewById(R.id.webview_pink_x5);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Registers this activity as the TBWebInterface the view posts messages to.
        webView.init(this, this);
        // Replaces the TBWebViewClientt that X5WebView set in its constructor, so for this
        // activity the routing, overlay and payment handling below are what apply.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (errorPageEnabled) {
                    // The overlay is inflated and added to the web view's RelativeLayout parent on
                    // the first error only; later errors just show it again. Hiding the web view
                    // leaves the overlay as what the user sees.
                    if (errorView == null) {
                        ((RelativeLayout) TBSWebviewActivity.this.webView.getParent()).addView(getErrorView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }

                    TBSWebviewActivity.this.webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Any page start hides the overlay and shows the web view again, which covers the
                // reload started by the overlay's retry tap.
                if (errorPageEnabled) {
                    webView.setVisibility(View.VISIBLE);
                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                // The app link is opened only when that app's package is installed, and this
                // activity then closes. Otherwise the URL is not http, so the third branch
                // swallows it.
                if (url.startsWith("pinduoduo://com.xunmeng.pinduoduo") && checkHasInstalledApp(FApplication.appContext, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                    TBSWebviewActivity.this.finish();
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // For web URLs the Alipay SDK decides whether this is an H5 payment it takes over.
                // If the payment ends with a return URL, that URL is loaded through runOnUiThread,
                // because WebView calls belong on the UI thread.
                PayTask aliPayTask = new PayTask(TBSWebviewActivity.this);
                boolean intercepted = aliPayTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                // URLs the SDK does not intercept fall back to the default client behaviour.
                return intercepted || super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Runs last in onCreate, once the web view and the title bar are ready.
        webView.loadUrl(url);
    }

    /**
     * Returns true only when the package lookup does not throw. A missing package, or any runtime
     * failure during the lookup, gives false. The returned info itself is never used.
     */
    public static boolean checkHasInstalledApp(@NonNull Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;

        try {
            packageManager.getPackageInfo(packageName, 256);
            installed = true;
        } catch (PackageManager.NameNotFoundException notFoundException) {
        } catch (RuntimeException runtimeException) {
        }

        return installed;
    }
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    private void checkChannel() {
        // Only the PINK_GOOGLE channel turns the overlay off; every other channel keeps the
        // default of true.
        if (FApplication.channel_pink == Constant.PINK_GOOGLE) {
            errorPageEnabled = false;
        }
    }

    /**
     * Inflates the overlay once and caches it. Its tv child hides the overlay with GONE and
     * reloads, and onPageStarted then shows the web view again.
     */
    private View getErrorView() {
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.view_web_error, null);
            errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }

                }
            });
        }
        return errorView;
    }

    @Override
    public Object onMessage(String key, Object data) {
        // Only onReceivedTitle with a non-null payload updates the title bar and echoes the data
        // back. Every other key, such as onPageStarted or onReceivedError, gets null.
        if(key.equals("onReceivedTitle") && data!=null && titleBarBuilder!=null) {
            titleBarBuilder.setTitle((String)data);
            return data;
        }
        return null;
    }

    @Override
    public void setWebActivityTitle(String title) {
        if(titleBarBuilder!=null){
            titleBarBuilder.setTitle(title);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_finish:
                finish();
                break;
            case R.id.title_right:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.title_left://左上角返回按钮
            case R.id.fullscreen_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Steps back through history without the fast-click check that onBackPressed applies, and
     * closes the activity when there is no history.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


    @Override
    protected void onDestroy() {

        // The web view is destroyed before the base onDestroy runs; clearAdCallbacks then empties
        // the shared ad node map only if a reward callback was registered.
        if (webView != null) webView.destroy();
        clearAdCallbacks();
        super.onDestroy();
    }

    /**
     * Set by setAdRewardCallback; call forwards reward results only while this is non-null.
     */
    private NetCallbacks.ResultCallback<JSONObject> adRewardCallback;

    @Override
    public void call(final RxBusEvent event) {
        super.call(event);
        // Handles only the final ad reward event, and only when a callback is registered and the
        // payload is an AdRewardResult.
        if(event.getId() == WhatConstants.AD.AD_REWARD_FINAL_CALLBACK){
            if(adRewardCallback != null && event != null && event.getObject() != null && event.getObject() instanceof AdRewardResult){
                final AdRewardResult result = (AdRewardResult) event.getObject();
                try{
                    // The decoded URL is stored back only when it held a double quote, which is
                    // then stripped; for example %22abc%22 decodes to "abc" and is stored as abc.
                    // A decoded URL without quotes leaves the result's original encoded URL in
                    // place.
                    if(!TextUtils.isEmpty(result.getUrl())){
                        String url = URLDecoder.decode(result.getUrl());
                        if(url.contains("\"")){
                            url = url.replace("\"","");
                            result.setUrl(url);
                        }
                    }
                    // fastjson serialises the bean and org.json reparses it, because the callback
                    // takes an org.json JSONObject; any exception in this chain is only printed.
                    String jsonObjStr = JSON.toJSONString(result);
                    JSONObject jsonObject = new JSONObject(jsonObjStr);
                    adRewardCallback.report(jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public void setCallback(TBJsResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setCallbackResultMap(Map callbackResultMap) {
        this.callbackMap = callbackResultMap;
    }

    public void setAdRewardCallback(NetCallbacks.ResultCallback<JSONObject> adResultCallback) {
        this.adRewardCallback = adResultCallback;
    }

    /**
     * 清除广告相关的回调监听
     */
    private void clearAdCallbacks() {
        if (this.adRewardCallback != null) {
            // weexH5AdStdNodeMap is reached through the class, so clearing it affects every user
            // of that map, not just this page.
            ADSConstant.weexH5AdStdNodeMap.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A full-screen JCVideoPlayer consumes the back key first. Otherwise onBackPressed runs
        // and false is returned, so the event is left unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()){//判断是否在全屏状态,如果是退到竖屏
                return true;
            }
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When ScreenUtils.isFastClick reports true, or there is no history, the activity finishes
        // instead of stepping back.
        if (webView.canGoBack() && !ScreenUtils.isFastClick())
            webView.goBack();
        else
            finish();
    }
}
