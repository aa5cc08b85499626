/*
 * Hosts EnjoyCardFragment in the single container of a shared layout, with a
 * transparent-over-image status bar style and a title color of 0.
 */
package com.alvovik.account.moudle.enjoy;

import android.os.Bundle;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.widget.statusbar.BarConfig;

public class EnjoyCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // R.id.contain comes from activity_replace, the layout returned by getLayoutResId, so the
        // two must stay in step.
        replaceFragment(R.id.contain,new EnjoyCardFragment());
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replace;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


}
