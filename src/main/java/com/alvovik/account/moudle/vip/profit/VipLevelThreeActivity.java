/*
 * Shows the activity_share_profit layout with the UNNORMAL page style and a title color value of
 * 0. These are the only three values it supplies to BaseActivity.
 */
package com.alvovik.account.moudle.vip.profit;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.widget.statusbar.BarConfig;

public class VipLevelThreeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_profit;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
