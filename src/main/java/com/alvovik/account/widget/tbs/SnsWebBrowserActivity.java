/*
 * Shows a web page in an X5 web view with a title bar, installs APK files the page downloads, and
 * enforces ad rules when the page is an ad landing page. startActivitys turns query parameters
 * into typed extras, and stepToAdWebActivityForAd routes an ad click either elsewhere or into this
 * screen with the ad node attached. onCreate runs initIntent, initTitleBar and initWebView in that
 * order; initWebView calls initAdData, which locks exit for 3 seconds. For ad pages, the click
 * report is sent 2 seconds after the first page finish. On leaving, finish looks up the ad node
 * cached under its position in ADSConstant.weexH5AdStdNodeMap and decides the reward state. It
 * then sends that state on RxBus, and call forwards it to the registered reward callback.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.AdManager;
import com.alvovik.account.moudle.ads.videoad.common.AdRewardResult;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.AdStdTouch;
import com.alvovik.account.moudle.ads.videoad.common.AdUrlMatchResult;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCVideoPlayer;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UpdateVersion;
import com.alvovik.account.util.UriUtils;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;

import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Receives page events from the web view through onMessage, because initWebView passes this
 * activity to webView.init as the interface.
 */
public class SnsWebBrowserActivity extends BaseActivity implements View.OnClickListener, TBWebInterface {
    public X5WebView webView;
    private TitleBarBuilder titleBar;
    public String url;
    /**
     * Static, so every instance shares one title; initIntent resets it to "" on each create, which
     * clears the title a previous page left behind.
     */
    public static String title = "";
    private Handler handler;
    /**记录广告信息*/
    private AdStdNode adStdNode;
    private AdStdTouch adStdTouch;
    private RelativeLayout fullScreenBack;
    /**
     * 判断当前页面是否允许用户直接点击退出
     */
    private boolean exitAllowed = true;
    /**
     * Starts at 1, and while it is 1 initTitleBar shows and wires the floating back button.
     */
    protected int fullScreen = 1;
    /**
     * Null until setAdRewardCallback is called; while null, call ignores reward events and
     * clearAdNodeCache leaves the shared map intact.
     */
    private NetCallbacks.ResultCallback<JSONObject> adRewardCallback;
    /**
     * Lets onPageFinished, which can fire once per loaded page or redirect, schedule the delayed
     * click report only one time.
     */
    private boolean pageLoadReported;

    public static void startActivitys(Context context, String str) {
        LogUtil.d("nnn", "link=" + str);
        Intent intent = new Intent(context, SnsWebBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (str.contains("?")) {
            String[] arr = str.split("\\?");
            UriUtils uri = new UriUtils(str);
            for (String key : uri.getQueryParameterNames()) {
                String param = uri.getQueryParameter(key);
                param = ActionUtil.decode(param);
                if (!ActivityLib.isEmpty(param)) {
                    // A numeric value that fails fitsInt is not parsed as an int; it drops to the
                    // boolean check and then becomes a string extra.
                    if (ActivityLib.isNumeric(param) && ActionUtil.fitsInt(param)) {
                        intent.putExtra(key, Integer.parseInt(param));
                    } else if (param.equals("true") || param.equals("false")) {
                        intent.putExtra(key, Boolean.parseBoolean(param));
                    } else {
                        intent.putExtra(key, param);
                    }
                }
            }

            // Keeps only the text before the first "?"; the web view loads the link without its
            // query. Because "url" is put after the loop, a query key named "url" is overwritten.
            str = arr[0];
        }
        intent.putExtra("url", str);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initIntent creates the handler and reads the url before initWebView
        // needs them. initTitleBar finds fullScreenBack, which initAdData later disables.
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initIntent();
        initTitleBar();
        initWebView();
    }

    @Override
    public void initTitleBar() {
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.LEFT_IMAGE_TEXT);
        titleBar.setTitle(title);
        fullScreenBack = findViewById(R.id.fullscreen_back);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_left_finish).setOnClickListener(this);
        if (fullScreen == 1) {
            fullScreenBack.setVisibility(View.VISIBLE);
            fullScreenBack.setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fullScreenBack.getLayoutParams();
            // Pushes the floating back button down by the status bar height so it sits below the
            // bar on this UNNORMAL-style page.
            layoutParams.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
        }
    }

    @Override
    public void initIntent() {
        // Created on the main thread here, so the delayed runnables posted in initAdData and
        // reportPageLoaded run on the UI thread and may touch views.
        handler = new Handler();
        title = "";
        url = getIntent().getStringExtra("url");
    }

    private void initWebView() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The cache mode is chosen once at creation; a connection change after that does not
        // switch it.
        if (NetUtils.isConnected(this)) {
            //根据cache-control决定是否从网络上取数据。
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.init(this, this);
        // Runs after webView is assigned so setClkRes reaches the view, and before loadUrl so the
        // ad rules are in place before the page starts loading.
        initAdData();

        // The video parameters are applied only when the X5 extension object is present.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，

            data.putBoolean("supportLiteWnd", false);
            // false：关闭小窗；true：开启小窗；不设置默认true，

            data.putInt("DefaultVideoScreen", 1);
            // 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1

            webView.getX5WebViewExtension()
                    .invokeMiscMethod("setVideoParams", data);

        }
        webView.loadUrl(url);

        // Only URLs whose derived file name ends in ".apk" are handled; every other download is
        // ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String
                    contentDisposition, String mimetype, long contentLength) {
                String path = SystemUtil.getLogoFolder() + IOLib.getFileName(url);
                if (!path.endsWith(".apk"))
                    return;
                // A file already at the target path is installed directly without downloading
                // again.
                if (FileUtil.doesExisted(path)) {
                    UpdateVersion updateVersion = new UpdateVersion(SnsWebBrowserActivity.this);
                    updateVersion.install(path);
                    return;
                }
                // The target path travels with the request as ex_object, and onSuccess installs
                // from that same path.
                HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(path).build();
                HttpClient.getInstance().download(request, new BaseResponseHandler<String>(SnsWebBrowserActivity.this, String
                        .class) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        UpdateVersion updateVersion = new UpdateVersion(SnsWebBrowserActivity.this);
                        updateVersion.install(path);
                    }
                });
            }
        });
    }

    @Override
    public Object onMessage(String method, Object params) {
        // Dispatches web view events by name; any other method name is ignored and null is
        // returned.
        if ("onPageFinished".equals(method)) {
            //加载完成
            reportPageLoaded();
        } else if ("onReceivedTitle".equals(method)) {
            // A null or non-string title payload becomes an empty title.
            title = (params != null && params instanceof String) ? (String) params : "";
            setWebActivityTitle(title);
        }
        return null;
    }

    @Override
    public void setWebActivityTitle(String title) {
        // When the title bar does not exist yet, the new title is not stored either.
        if (null != titleBar) {
            SnsWebBrowserActivity.title = title;
            titleBar.setTitle(title);
        }
    }

    public static void stepToAdWebActivityForAd(Activity activity, String url, AdStdNode node, AdStdTouch touch) {
        if (node == null)
            return;
        try {
            if (WebUtils.checkDeepLinkAndClearTask(activity, url)) {
                AdManager.getInstance(activity).clickReport(node, touch);
                return;
            }
            if (node.getJumpType() == 1) {
                Uri uri = Uri.parse(url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                AdManager.getInstance(activity).clickReport(node, touch);
                return;
            }
            if (!CustomerAdUtils.isUrl(url) && !url.startsWith("http://") && node.getAdvertiserType() == EnumConst.AdvertiserType.fenfen) {
                // This path passes no ad node, so the opened page has no exit lock and no reward
                // check.
                startActivitys(activity, url);
                AdManager.getInstance(activity).clickReport(node, touch);
            } else {
                Intent intent1 = new Intent();
                intent1.setClass(activity, SnsWebBrowserActivity.class);
                intent1.putExtra("type", 0);
                intent1.putExtra("url", url);
                intent1.putExtra("adStdNode", node);
                // The touch is optional; initAdData reads it only when the extra is present.
                if (touch != null)
                    intent1.putExtra("adStdTouch", touch);
                activity.startActivity(intent1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdData() {
        Intent intent1 = getIntent();
        if (intent1 != null && intent1.hasExtra("adStdNode")) {
            adStdNode = (AdStdNode) getIntent().getSerializableExtra("adStdNode");
            if (intent1.hasExtra("adStdTouch")) {
                adStdTouch = (AdStdTouch) getIntent().getSerializableExtra("adStdTouch");
            }
            // Passes the node's click-result rules and position to the web view.
            if (webView != null && adStdNode != null) {
                PinkAdNode.ClkRes clkRes = adStdNode.getClkRes();
                webView.setClkRes(clkRes, adStdNode.getPosition());
            }
            // 判断是否允许直接点击退出
            if (null != adStdNode && !TextUtils.isEmpty(url)) {
                exitAllowed = false;
            }

            // For 3000 ms fullScreenBack is disabled and finish closes nothing. The runnable then
            // sets exitAllowed back to true and enables the button again.
            if (!exitAllowed && handler != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        exitAllowed = true;
                        fullScreenBack.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 3000);
                fullScreenBack.setEnabled(false);
            }
        }
    }

    /**
     * 上报广告加载完成消息
     */
    private void reportPageLoaded() {
        try {
            // Only the first finished page schedules the report, 2000 ms later, using adStdNode
            // and adStdTouch as they are when the runnable runs.
            if (handler != null && !pageLoadReported) {
                pageLoadReported = true;
                Runnable runnable = new Runnable() {
                    public void run() {
                        AdManager.getInstance(SnsWebBrowserActivity.this).clickReport(adStdNode, adStdTouch);
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 广告H5页面加载完成
        CustomerAdUtils.checkAdReward(adStdNode, "LOADFINISH=200");
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        // Reward events are handled only while a callback is registered and the payload is an
        // AdRewardResult. The result goes through fastjson to a string and then into an org.json
        // object for the callback.
        if (rxBusEvent.getId() == WhatConstants.AD.AD_REWARD_FINAL_CALLBACK && adRewardCallback != null) {
            if (rxBusEvent != null && rxBusEvent.getObject() != null && rxBusEvent.getObject() instanceof AdRewardResult) {
                AdRewardResult result = (AdRewardResult) rxBusEvent.getObject();
                try {
                    if (!TextUtils.isEmpty(result.getUrl())) {
                        String s = URLDecoder.decode(result.getUrl());
                        if (s.contains("\""))
                            result.setUrl(s.replace("\"", ""));
                    }
                    String json = JSON.toJSONString(result);
                    JSONObject obj = new JSONObject(json);
                    adRewardCallback.report(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both back buttons first step back in page history. title_left_finish closes directly,
        // though finish still respects the exit lock.
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.fullscreen_back:
                onBackPressed();
                break;
            case R.id.title_left_finish:
                finish();
                break;
            default:
        }
    }

    @Override
    public void goBack(JSONObject data) {

    }

    @Override
    public void setCallbackResult(JSONObject obj) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public Activity getWebActivity() {
        return null;
    }

    /**
     * Registering a callback also makes clearAdNodeCache empty the shared node map.
     */
    public void setAdRewardCallback(NetCallbacks.ResultCallback<JSONObject> adRewardCallback) {
        this.adRewardCallback = adRewardCallback;
    }

    /**
     * Reward states sent on RxBus: 1 means the task is done, 2 means it is not reached, and 3
     * means it cannot be checked. While exit is locked, nothing closes and only the cache clearing
     * at the end runs. The node consulted is the one cached in weexH5AdStdNodeMap under this
     * page's position, not the one from the intent.
     */
    @Override
    public void finish() {
        if (exitAllowed) {
            if (adStdNode != null && !TextUtils.isEmpty(adStdNode.getPosition()) &&
                    ADSConstant.weexH5AdStdNodeMap.containsKey(adStdNode.getPosition())) {
                AdStdNode node = ADSConstant.weexH5AdStdNodeMap.get(adStdNode.getPosition());
                // A position key mapped to null closes the page without sending any reward event.
                if (node == null) {
                    super.finish();
                    clearAdNodeCache();
                    return;
                }
                PinkAdNode.ClkRes clkRes = node.getClkRes();
                String clickUrl = node != null && node.getClickUrl() != null ? node.getClickUrl() : "";
                if (clkRes != null) {
                    // Both texts come from clkRes.getUnfinish() when it is set. Otherwise the
                    // dialog uses a question asking whether to leave, and the toast uses a plain
                    // statement.
                    final String message, outTimeMessage;
                    if (TextUtils.isEmpty(clkRes.getUnfinish())) {
                        message = "广告奖励任务还没有完成哦，你确定离开吗？";
                    } else {
                        message = clkRes.getUnfinish();
                    }
                    if (TextUtils.isEmpty(clkRes.getUnfinish())) {
                        outTimeMessage = "广告奖励任务还没有完成哦";
                    } else {
                        outTimeMessage = clkRes.getUnfinish();
                    }
                    // URL matching starts from a state-2 result. A saved "CLKRESFINISH=200"
                    // result, if present, replaces it with its URL set to clickUrl, so the saved
                    // state decides the branch.
                    if (clkRes.getRewardRuleType() == AdEnumConst.AdRewardRuleType.URL_MATCH) {
                        AdRewardResult rewardResult = new AdUrlMatchResult();
                        rewardResult.setUrl(clickUrl);
                        rewardResult.setState(2);
                        if (node.getAdRewardResultMap() != null && node.getAdRewardResultMap().
                                containsKey("CLKRESFINISH=200")) {
                            AdRewardResult savedResult = node.getAdRewardResultMap().get("CLKRESFINISH=200");
                            if (savedResult != null) {
                                savedResult.setUrl(clickUrl);
                                rewardResult = savedResult;
                            }
                        }
                        if (rewardResult.getState() == 2) {//未达成
                            // A dialog is shown only while the activity is active. Otherwise the
                            // state-2 result is sent and an application-context toast replaces the
                            // dialog.
                            if (!CustomerAdUtils.activityIsActive(this)) {
                                rewardResult.setState(2);
                                RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                                ToastUtil.makeToast(FApplication.appContext, outTimeMessage);
                                super.finish();
                            } else {
                                final String dialogClickUrl = clickUrl;
                                // "留下" has no listener and only dismisses the dialog. "离开" closes
                                // the page if it is still active and sends a fresh state-2 result.
                                new AlertDialog.Builder(SnsWebBrowserActivity.this).setTitle("提示").setMessage(message).setPositiveButton("留下", null).setNegativeButton("离开",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (CustomerAdUtils.activityIsActive(SnsWebBrowserActivity.this)) {
                                                    SnsWebBrowserActivity.super.finish();
                                                }
                                                AdRewardResult rewardResult = new AdRewardResult();
                                                rewardResult.setUrl(dialogClickUrl);
                                                rewardResult.setState(2);
                                                RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                                            }
                                        }).create().show();
                            }
                        } else {
                            // A saved result with any state other than 2 is sent as it is, and the
                            // page closes.
                            RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                            super.finish();

                        }
                        // The cache is cleared right away, even while the dialog is open. With a
                        // callback set, a second back press then finds no entry and simply closes
                        // the page.
                        clearAdNodeCache();
                        return;
                    } else {
                        final AdRewardResult rewardResult = new AdRewardResult();
                        rewardResult.setUrl(clickUrl);
                        rewardResult.setState(2);
                        // Tri-state check: null means it cannot be checked (state 3), true means
                        // done (state 1), and false means not reached.
                        Boolean result = CustomerAdUtils.checkAdRewardActionFinished(clkRes, node.getAdRewardResultMap());
                        if (result == null) {//检测不到
                            super.finish();
                            rewardResult.setState(3);
                            RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                        } else if (result) {//已完成
                            super.finish();
                            rewardResult.setState(1);
                            RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                        } else {
                            if (!CustomerAdUtils.activityIsActive(this)) {
                                rewardResult.setState(2);
                                RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                                ToastUtil.makeToast(FApplication.appContext, outTimeMessage);
                                super.finish();
                            } else {
                                final String dialogClickUrl = clickUrl;
                                new AlertDialog.Builder(SnsWebBrowserActivity.this).setTitle("提示").setMessage(message).setPositiveButton("留下", null).setNegativeButton("离开",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (CustomerAdUtils.activityIsActive(SnsWebBrowserActivity.this)) {
                                                    SnsWebBrowserActivity.super.finish();
                                                } else {
                                                    // When the activity is no longer active at that
                                                    // point, a toast shows instead of closing.
                                                    ToastUtil.makeToast(FApplication.appContext, message);
                                                }
                                                AdRewardResult rewardResult = new AdRewardResult();
                                                rewardResult.setUrl(dialogClickUrl);
                                                rewardResult.setState(2);
                                                RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                                            }
                                        }).create().show();
                            }
                        }
                        clearAdNodeCache();
                        return;
                    }
                } else {
                    // A cached node with no click-result rules closes the page and reports state
                    // 3.
                    super.finish();
                    AdRewardResult rewardResult = new AdRewardResult();
                    rewardResult.setUrl(clickUrl);
                    rewardResult.setState(3);
                    RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, rewardResult));
                    clearAdNodeCache();
                    return;
                }
            } else {
                // Plain pages, and ad pages whose position is not in the map, close without any
                // reward event.
                super.finish();
            }
        }
        clearAdNodeCache();
    }

    /**
     * Clears the whole static map, entries for every position, but only when a reward callback is
     * registered.
     */
    private void clearAdNodeCache() {
        if (adRewardCallback != null) {
            ADSConstant.weexH5AdStdNodeMap.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回键
            // A full-screen video player takes the back press first; only when it declines does
            // the press reach onBackPressed.
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When ScreenUtils.isFastClick() reports true, the press skips page history and goes
        // straight to finish.
        if (webView.canGoBack() && !ScreenUtils.isFastClick()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the web view is destroyed, and super.onDestroy runs only after
        // both.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sns_web_browser;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
