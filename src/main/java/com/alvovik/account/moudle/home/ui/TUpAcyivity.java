/*
 * Hosts an UpVipFragment inside the R.id.contain container and gives a back image that closes the
 * screen. The fragment is created and placed once in onCreate, and every onResume, including the
 * first, calls its setMargin. The page style is IMAGE_TRANS and the title color is 0.
 */
package com.alvovik.account.moudle.home.ui;

import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.vip.activ.UpVipFragment;
import com.alvovik.account.widget.statusbar.BarConfig;

public class TUpAcyivity extends BaseActivity {

    private UpVipFragment vipFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vipFragment = new UpVipFragment();
        replaceFragment(R.id.contain,vipFragment);
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // vipFragment is assigned in onCreate, which always runs before onResume, so it is
        // non-null here.
        vipFragment.setMargin();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replace_upvip;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
