/*
 * Full-screen web page for a fixed help address. After the parent web view activity's own setup,
 * it stores the address in url and loads it, and it routes the back key to onBackPressed.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

public class ALiFeedBackActivity extends TBSWebviewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because the parent creates webView first.
        url = "http://d.diary.example/web/app/helpv1/index.html";
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
