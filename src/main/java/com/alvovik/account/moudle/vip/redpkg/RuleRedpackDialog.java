/*
 * Transparent dialog that shows rules text downloaded when it is created. onCreate sets the layout
 * and makes a tap on the root view dismiss the dialog. It then starts a worker thread that GETs a
 * text file and, on HTTP 200, posts the joined lines to contentView on the activity's UI thread.
 * Errors are only printed, and the view keeps whatever text its layout gives it.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RuleRedpackDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    /**
     * Held for runOnUiThread, because the download finishes on a worker thread but the TextView
     * may only be changed on the UI thread.
     */
    private Activity activity;

    public RuleRedpackDialog(Activity context) {
        super(context, R.style.dialog_transparent);
        this.activity=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutResId());
        initViews();
        // initViews must run first so contentView is set before the posted Runnable uses it.
        getNewsInfo();
    }

    private void initViews() {
        View rootView = findViewById(R.id.root);
        rootView.setOnClickListener(this);

        contentView = (TextView) findViewById(R.id.tvcontent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:

                this.dismiss();
                break;

        }
    }

    protected int getLayoutResId() {
        return R.layout.dialog_redruler;
    }
    public void getNewsInfo() {
        // A new thread is started on each call, because Android rejects network calls on the main
        // thread with NetworkOnMainThreadException.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(
                            "http://cdn.mall.example/shop/mall/act/faq/envelope_ruler.txt");
                    // url.openConnection()打开网络链接
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setRequestMethod("GET");
                    // The 5-second connect and read limits cap how long the worker waits before
                    // the exception path ends it.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    // Any status other than 200 skips reading, so the content view is left
                    // unchanged.
                    if (urlConnection.getResponseCode() == 200) {
                        // 获取返回的数据
                        InputStream is = urlConnection.getInputStream();
                        BufferedReader buffer = new BufferedReader(
                                new InputStreamReader(is));
                        String line = null;
                        // Declared final so the UI-thread Runnable can read the finished text.
                        final StringBuffer sb = new StringBuffer();
                        try {
                            while ((line = buffer.readLine()) != null) {
                                // A newline goes before each line, so the text starts with a blank
                                // line: lines "a" and "b" become "\na\nb".
                                sb.append("\n");
                                sb.append(line);
                            }
                        } finally {
                            // Closing the reader also closes the underlying input stream, even if
                            // readLine throws.
                            buffer.close();
                        }

                        System.out.println(sb.toString());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                contentView.setText(sb.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The disconnect runs after success, a non-200 status or an exception alike.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        }.start();
    }


}
