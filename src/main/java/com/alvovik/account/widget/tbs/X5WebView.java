/*
 * Tencent X5 WebView subclass that sets its settings in the constructor and installs its own web
 * and chrome clients with a JS bridge built on TBJsCallHandlers. The host supplies a
 * TBWebInterface through init(context, interface). postMessage forwards client events to it, and
 * loadUrlIntoView uses its activity and thread pool. Activity results go first to the chrome
 * client, then, for the bridge's JS data code, to a one-shot callback. A timeout is found by
 * comparing loadUrlTimeout with the value captured when the load began.
 */
package com.alvovik.account.widget.tbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;

import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.util.LogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class X5WebView extends WebView {

    private Context context;
    public TBJsBridge bridge;

    private TBWebViewClientt webViewClient;
    private TBChromeClient chromeClient;
    private TBWebInterface webInterface;

    private TBJsResponseCallback onActivityResultCallback;

    private final String initialUrl = "";


    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings and clients are set up in the constructor. The host's init(context, interface)
        // comes later and only replaces the context and adds the interface.
        init(context);
    }


    public void init(Context context,TBWebInterface t){
        this.context = context;
        this.webInterface = t;
    }
    public void init(Context context) {
        this.context = context;
        initWebSettings();
        this.getView().setClickable(true);
    }

    private void initWebSettings() {

        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true); // multiple windows
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);

        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache size effectively unbounded.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_NO_CACHE sends every load to the network even though app cache and DOM storage are
        // enabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDatabaseEnabled(true);

        setBridge(new TBJsBridge(this, TBJsCallHandlers.class));
    }



    public void setBridge(TBJsBridge jsBridge){
        this.bridge = jsBridge;
        // Each call builds new clients, so setting a bridge also replaces both clients. The
        // context must already be set, because TBWebViewClientt casts it to Activity.
        webViewClient = new TBWebViewClientt(this,this.context);
        chromeClient = new TBChromeClient(this,this.context);
        this.setWebChromeClient(chromeClient);
        this.setWebViewClient(webViewClient);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        Log.d("","onActivityResult:->requestCode="+requestCode);
        Log.d("","onActivityResult:->resultCode="+resultCode);
        this.chromeClient.onActivityResult(requestCode,resultCode,intent);

        // Only results with the bridge's JS data code and an intent are parsed. If the result
        // extra is not JSON, the exception is swallowed and the callback stays registered. On
        // success the callback runs once and is then cleared, so each registration answers one
        // result.
        if(resultCode == TBJsBridge.RESULT_CODE_JSDATA && intent !=null){
            String json = intent.getStringExtra("result");
            LogUtil.d("","json->="+json);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(json);
                if(this.onActivityResultCallback !=null){
                    this.onActivityResultCallback.apply(jsonObject);
                    setOnActivityResultCallback(null);
                }
            } catch (JSONException e) {

            }
        }

    }

    public void setOnActivityResultCallback(TBJsResponseCallback onActivityResultCallback) {
        if(onActivityResultCallback!=null)
            Log.d("","setOnActivityResultCallback:"+onActivityResultCallback.toString());
        this.onActivityResultCallback = onActivityResultCallback;
    }


    /**
     * Captures the current loadUrlTimeout and starts a 20-second watcher on a background thread.
     * If the count is unchanged when the wait ends, the watcher stops loading and reports an error
     * through the web client on the UI thread. Example: a load starts at count 3 and an error
     * bumps it to 4, so the watcher stays silent; if it is still 3 after 20 seconds, the timeout
     * fires.
     */
    public void loadUrlIntoView(final String url) {
        final int loadUrlTimeout2 = this.loadUrlTimeout;
        final X5WebView x5WebView = this;
        // Timeout error method
        Runnable runnable = new Runnable() {
            public void run() {
                x5WebView.stopLoading();
                Log.e("", "CordovaWebView: TIMEOUT ERROR!");

                if (webViewClient != null) {
                    webViewClient.onReceivedError(x5WebView, -6, "The connection to the server was unsuccessful.", url);
                }
            }
        };
        final Runnable runnable2 = runnable;
        // Waits for the timeout, then reports an error if the load has not progressed
        final Runnable runnable3 = new Runnable() {
            public void run() {
                try {
                    synchronized (this) {
                        // wait on the runnable's own monitor serves as a 20-second delay; an
                        // interrupt ends it early, and the count check still runs.
                        wait(20000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (x5WebView.loadUrlTimeout == loadUrlTimeout2) {
                    x5WebView.webInterface.getWebActivity().runOnUiThread(runnable2);
                }
            }
        };

        // On the UI thread, the watcher is handed to the host's thread pool so its wait blocks
        // neither thread, and then the load starts.
        webInterface.getWebActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Start the timeout watcher
                webInterface.getThreadPool().execute(runnable3);

                // Load URL
                x5WebView.loadUrlSafely(url);
            }
        });

    }

    void loadUrlSafely(String url) {
        // Only file, javascript, http and https URLs are loaded; any other scheme is silently
        // ignored.
        if (url.startsWith("file://") || url.startsWith("javascript:") || url.startsWith("http://") || url.startsWith("https://")) {
            super.loadUrl(url);
        }
    }

    /**
     * Incremented by TBWebViewClientt.onReceivedError and read by loadUrlIntoView's watcher.
     */
    public int loadUrlTimeout = 0;

    /**
     * Dropped when no interface is set; the value onMessage returns is ignored.
     */
    public void postMessage(String id, Object data) {
        if(webInterface!=null){
            webInterface.onMessage(id, data);
        }
    }

    /**
     * Does nothing if the web client has not been created.
     */
    public void setClkRes(PinkAdNode.ClkRes clkRes, String clkResKey) {
        if (this.webViewClient != null) {
            this.webViewClient.setClkRes(clkRes, clkResKey);
        }

    }
}
