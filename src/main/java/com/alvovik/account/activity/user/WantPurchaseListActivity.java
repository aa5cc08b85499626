/*
 * Hosts a PurchaseFragment under a white-on-color6 title bar, showing the list titled by
 * R.string.ygqd.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.PurchaseFragment;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * @info: 我的想要购买
 */
public class WantPurchaseListActivity extends BaseActivity {

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding runs before the title bar and the fragment are set up.
        ButterKnife.bind(this);
        initTitleBar();
        updateViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_want_purchase_list;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.color6;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.color6)
                .setTitle(R.string.ygqd)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Each call puts a new PurchaseFragment into R.id.content, replacing whatever was there.
        replaceFragment(R.id.content, new PurchaseFragment());
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        // The status bar takes the same background as the color6 title bar.
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }
}
