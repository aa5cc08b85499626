/*
 * Hosts an UpVipFragment in the container of its replace layout and passes every activity result
 * on to that fragment.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.widget.statusbar.BarConfig;

public class OneKeyVipActivity extends BaseActivity {


    private UpVipFragment upVipFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onActivityResult can reach the same instance.
        upVipFragment = new UpVipFragment();
        replaceFragment(R.id.contain, upVipFragment);



    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on without filtering; the fragment decides which request codes it
        // handles.
        upVipFragment.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replace;
    }
}
