/*
 * Shows three step pictures under the remind_hint title, loading each remote image into its own
 * view in the layout.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

public class RemindStepActivity extends BaseActivity{
    private ImageView stepOneImage;
    private ImageView stepTwoImage;
    private ImageView stepThreeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // The views are looked up right after super.onCreate and the title setup. This activity
        // has no initView override, so binding happens here.
        stepOneImage = (ImageView) findViewById(R.id.img_step_1);
        stepTwoImage = (ImageView) findViewById(R.id.img_step_2);
        stepThreeImage = (ImageView) findViewById(R.id.img_step_3);
        // ImageLoadUtil fetches each step image from a fixed remote address, one per view and in
        // step order, with this activity as the load context.
        ImageLoadUtil.load(this, "http://images.example/remind/step/1.png", stepOneImage);
        ImageLoadUtil.load(this, "http://images.example/remind/step/2.png", stepTwoImage);
        ImageLoadUtil.load(this, "http://images.example/remind/step/3.png", stepThreeImage);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.remind_hint);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind_step;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
