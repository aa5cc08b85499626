/*
 * X5 web page used for authorization and payment flows, launched with a page url and an optional
 * Taobao link. onCreate runs checkChannel, initIntent, initViews, initTitleBar and updateViewData
 * in that order, because the error flag, url and views must exist before the page loads and the
 * top bar is offset. While loading, WeChat pay links open the WeChat app, other non-http schemes
 * are swallowed, and Alipay's H5 interceptor may take over payment pages. Ping++ results are
 * answered on the JS callback, and RxBus events 1087 and 1088 close the page, with 1087 first
 * opening any Taobao link.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.store.tbk.ResultTradeCallback;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.Constant;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.pingplusplus.android.Pingpp;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class AuthWebviewActivity extends BaseActivity implements View.OnClickListener, TBWebInterface {
    public String url;//链接地址
    private String linkUrl; //跳转淘宝的链接
    public X5WebView webView;
    private boolean showErrorPage = true;
    /**
     * Static, so it is shared by every instance and read once when the title bar is built; later
     * page titles arrive through onMessage or setWebActivityTitle.
     */
    public static String title = "";
    private View errorView;
    private TitleBarBuilder titleBarBuilder;
    /**
     * Set by setCallback. The Ping++ branches of onActivityResult reply on it, so it must be set
     * before a payment result returns.
     */
    private TBJsResponseCallback jsResponseCallback;
    public Map callbackMap;
    /**
     * Read only in initTitleBar, so its value when the bar is built decides whether the refresh
     * button appears.
     */
    public boolean RefreshVisible = false;
    private RelativeLayout topBar;

    /**
     * Created once and reused by every Taobao open, across all instances.
     */
    private static ResultTradeCallback tradeCallback;


    public static void startActivity(Context context, String url, String link) {
        startActivitys(context, url, link);
    }

    /**
     * NEW_TASK lets callers launch this from a non-Activity context such as the application.
     */
    public static void startActivitys(Context context, String url, String link) {
        Intent intent = new Intent(context, AuthWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("link", link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        checkChannel();
        initIntent();
        initViews();
        initTitleBar();
        updateViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // The link may be empty or absent: call() treats an empty link as no Taobao jump, and
        // openTaobaoDetail treats both empty and null that way.
        linkUrl = intent.getStringExtra("link");
    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBarBuilder = new TitleBarBuilder(this)
                .setTitle(title)
                .setLeftImageClick(this);
        if (RefreshVisible) {
            // The refresh button is wired to this activity's onClick, which reloads the page.
            titleBarBuilder.setModel(TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE).setRightImage(R.drawable.top_bar_refresh).setRightImageClick(this);
        }
        // Uses topBar, so initViews must already have run.
        initMargin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras, such as a picked file or a cancel, skip the Ping++ check.
        if (data == null || data.getExtras() == null) {
            webView.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only a successful Ping++ activity result is read, and each known pay_result shows its
        // toast and answers "0" on the JS callback. fail, cancel and invalid return early, so the
        // web view never sees them, while success and unknown values fall through to the web view.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if ("fail".equals(result)) {
                ToastUtil.makeToast(this, R.string.pay_fail);
                jsResponseCallback.apply("0");
                return;
            } else if ("cancel".equals(result)) {
                ToastUtil.makeToast(this, R.string.pay_cancle);
                jsResponseCallback.apply("0");
                return;
            } else if ("invalid".equals(result)) {
                ToastUtil.makeToast(this, R.string.pay_invalid);
                jsResponseCallback.apply("0");
                return;
            } else if ("success".equals(result)) {
                ToastUtil.makeToast(this, R.string.paysuccess);
                jsResponseCallback.apply("0");
            }
        }
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        webView = (X5WebView) this.findViewById(R.id.webview_pink_x5);
        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are on, and wide viewport plus overview mode scales the page
        // to fit the screen width.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        //init 传入当前的activity实例
        webView.init(this, this);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The first failure adds the error view to the web view's parent RelativeLayout,
                // filling it; later failures only unhide it. The web view becomes INVISIBLE so it
                // keeps its space. The parameter shadows the field, so the field is reached as
                // AuthWebviewActivity.this.webView.
                if (showErrorPage) {
                    if (errorView == null) {
                        ((RelativeLayout) AuthWebviewActivity.this.webView.getParent()).addView(getErrorView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    AuthWebviewActivity.this.webView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // A new load, including a retry, shows the web view again (the parameter here) and
                // hides the error view.
                if (showErrorPage) {
                    webView.setVisibility(View.VISIBLE);
                    if (errorView != null) {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            /**
             *防止加载网页时调起系统浏览器
             *
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // WeChat pay links go to the system as a VIEW intent, and the web view stays on
                // the current page.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Any other non-http scheme is blocked by returning true, and nothing is opened.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                // Alipay's interceptor checks the URL, and when it claims the page the load is
                // cancelled. Its callback later loads the return URL, posted to the UI thread,
                // where the web view is driven.
                PayTask task = new PayTask(AuthWebviewActivity.this);
                boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 支付中断，获取中断后的URL
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                return intercepted || super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    private void checkChannel() {
        // On this channel the error view is never shown, and failed loads leave the web view as it
        // is.
        if (FApplication.channel_pink == Constant.PINK_GOOGLE) {
            showErrorPage = false;

        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        webView.loadUrl(url);
    }

    private View getErrorView() {
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.view_web_error, null);
            // Retry hides the error view and reloads; onPageStarted then brings the web view back.
            errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    if (null != webView) {
                        webView.reload();
                    }

                }
            });
        }
        return errorView;

    }


    public void initMargin() {
        // New params keep the bar's current width and height and get a top margin equal to the
        // status bar height, so the bar sits below the status bar.
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(topBar.getLayoutParams());
        rLayoutParams.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
        topBar.setLayoutParams(rLayoutParams);
    }

    @Override
    public Object onMessage(final String message, Object obj) {
        // Only a non-null "onReceivedTitle" message, with a title bar already built, updates the
        // title and is echoed back; everything else returns null.
        if (message.equals("onReceivedTitle") && obj != null && titleBarBuilder != null) {
            titleBarBuilder.setTitle((String) obj);
            return obj;
        }
        return null;
    }

    @Override
    public void setWebActivityTitle(String title) {
        if (titleBarBuilder != null) {
            titleBarBuilder.setTitle(title);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fullscreen_back:
                onBackPressed();
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                if (webView != null) {
                    webView.reload();
                }
                break;

        }
    }

    @Override
    public void goBack(JSONObject data) {
    }

    /**
     * Steps back in the web history when possible, otherwise closes the activity.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public Activity getWebActivity() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        if (null != webView) {
            webView.destroy();
        }
        super.onDestroy();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_x5web;
    }

    @Override
    public void setCallbackResult(JSONObject params) {

    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1087://webview关闭
                // An empty link just closes the page. A null link reaches openTaobaoDetail, which
                // returns at once, and the page then closes too. Errors inside the Taobao open are
                // caught there, so finish still runs.
                if ("".equals(linkUrl)) {
                    finish();
                } else {
                    openTaobaoDetail(this, linkUrl);//跳转淘宝
                    finish();
                }
                break;
            case 1088://webview关闭
                finish();
                break;
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    public void setCallback(TBJsResponseCallback tbJsResponseCallback) {
        this.jsResponseCallback = tbJsResponseCallback;
    }

    public void setCallbackResultMap(Map map) {
        callbackMap = map;
    }



    /**
     * Opens the link as a Taobao detail page via AlibcTrade.openByUrl, using the automatic open
     * type and the shared tradeCallback. A null or empty link returns before the SDK is touched,
     * and any exception is printed rather than thrown.
     */
    private static void openTaobaoDetail(Activity activity, String url) {
        try {
            Map<String, String> exParams = new HashMap<String, String>();
            exParams.put("type", "show_by_h5");
            exParams.put("uid", PeopleNodeManager.getInstance().getUid() + "");

            if (url == null || "".equals(url)) {
                return;
            } else {
                if (tradeCallback == null) {
                    tradeCallback = new ResultTradeCallback();
                }
                AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Auto); // 选择唤起方式
                showParams.setClientType("taobao"); // 设置使用taobao的ClientType
                showParams.setBackUrl("alisdk://");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD); // 打开失败时唤起下载页
                AlibcTrade.openByUrl(activity, "detail", url, null, new android.webkit.WebViewClient(),
                        new WebChromeClient(), showParams, null, null, tradeCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
