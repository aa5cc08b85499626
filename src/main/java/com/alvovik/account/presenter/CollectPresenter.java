/*
 * Restyles a TabLayout by reaching its private tab strip through reflection and giving every tab
 * view an equal-weight layout with matching start and end margins. The Activity is used for
 * dp-to-px conversion; if the strip cannot be read, the tabs are left untouched.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.presenter.contract.CollectContract;
import com.alvovik.account.util.DensityUtils;

import java.lang.reflect.Field;

public class CollectPresenter implements CollectContract.ICollectPresenter {
    private MessageNode messageNode;
    private Activity activity;
    private CollectContract.ICollectView view;

    public CollectPresenter(Activity activity, CollectContract.ICollectView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void setTabLayoutIndicatorWidth(TabLayout tabs) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the support library's private tab-strip field; if it is absent, the stack
            // trace is printed, tabStrip stays null and the method returns before changing
            // anything.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Worked example: if dp2px gives 296 for 148 and 100 for 50, then (296 / 2 - 100) / 2 = 24
        // px of margin on each side of every tab.
        int margin = ((DensityUtils.dp2px(activity, 148) / 2) - DensityUtils.dp2px(activity, 50)) / 2;
        try {
            LinearLayout ll_tab = null;
            if (tabStrip != null) {
                ll_tab = (LinearLayout) tabStrip.get(tabs);
            }
            if (ll_tab == null) {
                return;
            }
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                // Padding is cleared so that the margins alone set the gap; width 0 with weight 1
                // splits the strip evenly among the tabs.
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist only from API 17, so older devices get the
                // equal widths without margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(margin);
                    params.setMarginEnd(margin);
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
