/*
 * Shows a progress bar for data packaging that advances on its own and ends when the caller
 * invokes success(). A background thread raises progress by one every 30 ms and posts a message at
 * each step. handleMessage runs on the Handler's thread and copies the value to the bar.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.util.skin.SkinResourceUtil;

/**
 * 数据打包中对话框
 */
public class DataPackageDialog extends Dialog implements Handler.Callback {
    private ProgressBar progressBar;
    private Context context;
    private int progress = 0;
    private Handler handler;

    public DataPackageDialog(final Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DataPackageDialog(Context context) {
        this(context, R.style.dialog_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_package);
        ((TextView) findViewById(R.id.package_ing_tv)).setTextColor(new SkinResourceUtil(context).getNewColor1());
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Created in onCreate, so it is tied to the looper of the thread that creates the dialog,
        // where the progress bar may be updated.
        handler = new Handler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 81 updates, for values 0 through 80, over about 2.4 s; the bar then holds
                // near 80 until success() fills it.
                while (progress <= 80) {
                    handler.sendEmptyMessage(WhatConstants.What.DATA_PACKAGE_ING);
                    try {
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progress += 1;
                }
            }
        }).start();
    }

    public void success() {
        progressBar.setProgress(100);
        dismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WhatConstants.What.DATA_PACKAGE_ING) {
            progressBar.setProgress(progress);
        }
        // Returning false also lets the Handler's own handleMessage run, which adds nothing here
        // because it is not overridden.
        return false;
    }
}
