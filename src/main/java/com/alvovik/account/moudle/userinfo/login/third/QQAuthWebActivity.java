/*
 * Runs QQ's OAuth token login inside a full-screen WebView and turns the token returned in the
 * redirect into an AuthData event. onCreate builds the authorize URL, creates and loads the
 * WebView, and shows a loading dialog. AuthWebViewClient checks each page start. Once the URL
 * begins with redirecturl, it stops loading, parses the fragment through parseAuthBundle and
 * parseResult, sends RxBusEvent 1018 with an AuthData built from a QQLoginInfo, and finishes. Load
 * errors and the back key set RESULT_CANCELED instead. The single progressDialog field is shared
 * by showProgress and the client callbacks.
 */
package com.alvovik.account.moudle.userinfo.login.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.moudle.userinfo.login.third.model.QQLoginInfo;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;

public class QQAuthWebActivity extends Activity {

    public static final int REQUEST_AUTH_CODE = 899;

    public String TAG = "AuthWebActivity";
    /**
     * These three keys name both the fragment parameters read from the redirect and the Bundle
     * keys the values are stored under.
     */
    public String KEY_ACCESS_TOKEN = "access_token";
    public String KEY_OPEN_ID = "openid";
    public String KEY_EXPIRES_IN = "expires_in";

    private WebView webView;

    /**
     * Sent as redirect_uri in the authorize request and also used as the prefix that marks the
     * redirect in onPageStarted, so both uses must match.
     */
    protected String redirecturl = "auth://tauth.qq.com/";

    private ProgressDialog progressDialog;

    private String scope = "all";
    /**
     * Ends with "?" so buildAuthUrl can append the first parameter without a separator.
     */
    private String authorizeUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?";
    private String authHost = "openmobile.qq.com/oauth2.0";
    private String appId = ThirdId.QQ_APP_ID;
    private String authUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildAuthUrl();

        initWebView();
        showProgress("正在加载....");
    }

    /**
     * Dismisses any earlier dialog first so only one is tracked at a time. For example, the "授权中"
     * dialog shown on the authorize page replaces the loading one, and onPageFinished or the
     * redirect then dismisses whichever dialog is current.
     */
    private void showProgress(String msg){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void buildAuthUrl(){
        StringBuffer buffer = new StringBuffer();
        // Parameters are joined with '&' in a fixed order. response_type=token asks for the token
        // in the redirect fragment rather than a code, and that fragment is what parseResult
        // reads.
        buffer.append(authorizeUrl)
                .append("sdkv").append("=").append("1.4")
                .append("&").append("status_userip").append("=").append("127.0.0.1")
                .append("&").append("response_type").append("=").append("token")
                .append("&").append("scope").append("=").append(scope)
                .append("&").append("redirect_uri").append("=").append(redirecturl)
                .append("&").append("status_machine").append("=").append(Build.MODEL)
                .append("&").append("switch").append("=").append("1")
                .append("&").append("display").append("=").append("mobile")
                .append("&").append("sdkp").append("=").append("a")
                .append("&").append("client_id").append("=").append(appId)
                .append("&").append("status_version").append("=").append(Build.VERSION.SDK_INT)
                .append("&").append("status_os").append("=").append(Build.VERSION.RELEASE);
        authUrl = buffer.toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(authUrl);
        webView.setWebViewClient(new AuthWebViewClient());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(webView, params);
    }

    // Drops the fragment, which carries the access token, before logging
    private static String stripFragment(String url) {
        if (url == null) {
            return null;
        }
        // For example, "p#access_token=T" becomes "p"; a URL without '#' is returned unchanged.
        int index = url.indexOf("#");
        return index == -1 ? url : url.substring(0, index);
    }

    class AuthWebViewClient extends WebViewClient {
        private final static String LOG_TAG = "QQWebviewClient";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(LOG_TAG, "Redirect URL: " + stripFragment(url));
            // Only logs; deferring to super lets the WebView load every URL itself, and the
            // redirect is caught in onPageStarted instead.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load only marks the result as cancelled; the activity stays open.
            setResult(Activity.RESULT_CANCELED);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(LOG_TAG, "onPageStarted URL: " + stripFragment(url));
            // The redirect is detected by prefix match, and loading is halted so the custom scheme
            // is never fetched before the token fields are read from the fragment.
            if (url.startsWith(redirecturl)) {
                view.stopLoading();
                progressDialog.dismiss();
                Bundle values = parseAuthBundle(view, url);
                if (values == null) {
                    return;
                }
                String accessToken = values.getString(KEY_ACCESS_TOKEN);
                String openId = values.getString(KEY_OPEN_ID);
                String expiresIn = values.getString(KEY_EXPIRES_IN);
                // Missing keys leave the matching fields null, since Bundle.getString returns null
                // for absent keys.
                QQLoginInfo qqLoginInfo = new QQLoginInfo(accessToken, openId, expiresIn);

                AuthData authData = new AuthData(qqLoginInfo);
                // Listeners of event 1018 receive the AuthData; the activity finishes right after
                // without setting a result.
                RxBus.getDefault().send(new RxBusEvent(1018, authData));
                finish();
                return;
            }else if(url.startsWith("https://openmobile.qq.com/oauth2.0/m_authorize")){
                showProgress("授权中....");
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Dismisses the current dialog after every page load; any exception thrown here is
                // only printed.
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onPageFinished(view, url);
        }
    }

    private Bundle parseAuthBundle(WebView view, String url){
        Bundle values = parseResult(url);
        if (values == null) {
            return null;
        }
        dumpBundle(values);
        return values;
    }

    private Bundle parseResult(String url) {
        Bundle values = new Bundle();
        // Takes the text after the first '#'; with no '#', indexOf gives -1, so the whole URL is
        // parsed.
        String result_frg = url.substring(url.indexOf("#") + 1, url.length());
        String[] kv_arr = result_frg.split("&");
        for (int i = 0; i < kv_arr.length; i++) {
            String kv_pair_str = kv_arr[i];
            int index = kv_pair_str.indexOf("=");
            // Parsing stops at the first piece without '=', so "access_token=T&x&openid=O" keeps
            // only access_token.
            if (index == -1) {
                return values;
            }
            String k = kv_pair_str.substring(0, index);
            String v = kv_pair_str.substring(index + 1, kv_pair_str.length());

            // Unrecognised keys are skipped, and a repeated key overwrites its earlier value;
            // "a=b=c" splits at the first '=' into key "a" and value "b=c".
            if (k.equals(KEY_ACCESS_TOKEN)) {
                values.putString(KEY_ACCESS_TOKEN, v);
            } else if (k.equals(KEY_OPEN_ID)) {
                values.putString(KEY_OPEN_ID, v);
            } else if (k.equals(KEY_EXPIRES_IN)) {
                values.putString(KEY_EXPIRES_IN, v);
            }
        }
        return values;
    }

    private void dumpBundle(final Bundle values) {
        for (String key : values.keySet()) {
            Object obj = values.get(key);
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back reports cancellation to a caller that started this activity for a result.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

}
