// Stand-in for the Alibaba Baichuan trade SDK: opens Taobao pages. The trade service is not part
// of this build, so every open answers failure through the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;

import java.util.Map;

public class AlibcTrade {
    public static final int ERROR_NO_SERVICE = -1;

    public static void openByUrl(Activity activity, String pageName, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, Object taokeParams, Map<String, String> trackParams,
                                 AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVICE, "Baichuan trade service unavailable: " + url);
        }
    }
}
