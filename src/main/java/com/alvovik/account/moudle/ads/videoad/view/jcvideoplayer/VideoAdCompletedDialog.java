/*
 * Shows a finished video ad's landing content in a dialog whose body is an X5 WebView, loading
 * either a URL or an inline HTML string depending on the htmlContent flag. The constructor stores
 * the context, ad node and flag, then builds the view with initContainerView, which reads those
 * fields. Page titles reported by the web chrome client are copied into the header text, and the
 * back icon closes the dialog. When the page starts a download, showDownloadPrompt asks the user
 * before handing the URL and ad node to PinkSSPManager.
 */
package com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class VideoAdCompletedDialog extends Dialog {
    private Context context;
    private PinkSSPAdStdNode adNode;
    private boolean htmlContent;

    /**
     * When htmlContent is true, url holds the HTML markup itself rather than an address.
     */
    public VideoAdCompletedDialog(@NonNull Context context, boolean htmlContent, String url, String encoding, PinkSSPAdStdNode adNode) {
        super(context, R.style.payment_custom_Dialog);
        this.context = context;
        this.adNode = adNode;
        this.htmlContent = htmlContent;
        // The fields above must be assigned before this call, because initContainerView reads
        // htmlContent and the download callback reads context and adNode.
        setContentView(initContainerView(url, encoding));
        setCanceledOnTouchOutside(true);
    }

    public View initContainerView(String url, String encoding) {
        // Inflates with the dialog's own context, which carries the payment_custom_Dialog theme,
        // rather than the raw constructor context.
        View view = LayoutInflater.from(super.getContext()).inflate(R.layout.dialog_video_ad_completed, null);
        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.layoutTop);
        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setDatabaseEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The constructor context is treated as an Activity here, since the prompt needs
                // one for its activity check and to start an intent.
                Activity activity = (Activity) context;
                showDownloadPrompt(activity, downloadUrl, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Setting a client, even one with no overrides, keeps link navigation inside this WebView
        // instead of handing it to an external browser.
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        // A null or empty encoding falls back to UTF-8, giving a MIME type such as
        // "text/html;charset=UTF-8". The value only matters for the loadData branch, because
        // loadUrl ignores it.
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        if (htmlContent) {
            webView.loadData(url, "text/html;charset=" + encoding, null);
        } else {
            webView.loadUrl(url);
        }

        return view;
    }

    /**
     * 用弹窗的形式提示用户点击
     */
    private void showDownloadPrompt(final Activity activity, final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Returns without showing anything when CustomerAdUtils reports the activity as no longer
        // active.
        if (!CustomerAdUtils.activityIsActive(activity)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("这里有个应用可供下载~")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download request and the click report run in order inside one try
                        // block. If either throws, the URL is opened with ACTION_VIEW instead, so
                        // a failing report after a successful download also opens the URL.
                        try {
                            PinkSSPManager.getInstance(activity).downloadApk(activity, adNode, url);
                            PinkSSPManager.getInstance(activity).clickReport(adNode, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }
}
