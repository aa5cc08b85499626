/*
 * Shows a screen with two swipeable pages, a task page and a welfare page, each labelled by a tab.
 * onCreate binds the views with ButterKnife and then initData connects the pager to its adapter
 * and the tab strip, selects the first page and fetches user info through OAuthClient.
 * setIndicator respaces the tabs by reading the tab strip through reflection, and the back button
 * closes the screen. Other screens open it through intoActivity.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.fragment.BeansTaskFragment;
import com.alvovik.account.fragment.BeansWelfareFragment;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 赚取账豆（做任务）
 */
public class AccessBeansActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initData, which uses viewPager and tablayout; those fields
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void initData() {

        // Both fragments are created when the adapter is built, not when their page is first
        // shown.
        viewPager.setAdapter(new TaskPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager takes each tab's label from the adapter's getPageTitle, so the
        // adapter has to be set first, as on the line above.
        tablayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // A new OAuthClient tied to this activity is created each time initData runs.
        new OAuthClient(this).getUserInfo(false);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_access_beans;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.medal_titlebac;
    }

    /**
     * Tasks and welfare pages. fragments and titles are parallel lists: entry n of titles labels page
     * n, so add to both in the same order.
     */
    private class TaskPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page order is fixed here: position 0 is the task page and position 1 is the welfare
         * page.
         */
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles;

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new BeansTaskFragment());
            fragments.add(new BeansWelfareFragment());
            titles = new ArrayList<>();
            titles.add(getResources().getString(R.string.beans_task));
            titles.add(getResources().getString(R.string.beans_welfare));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes only from fragments, so titles needs at least as many entries or
            // getPageTitle throws for the extra page.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


    }

    /**
     * Starts the screen with no extras, so it needs no input from the caller.
     */
    public static void intoActivity(Activity activity) {
        Intent intent = new Intent(activity, AccessBeansActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 按 dp 设置每个标签的左右外边距
     */
    public void setIndicator(TabLayout mTabs, int leftDip, int rightDip) {

        // getDeclaredField searches only the exact runtime class, so a field declared on a
        // superclass would not be found here.
        Class<?> tabLayout = mTabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(mTabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics. For example, 10 dp at density 2.0
        // gives 20 px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Clearing the padding leaves the margins set below as the only gap between tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip's width after
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({R.id.back, R.id.viewpager})
    public void onViewClicked(View view) {
        // Only the back id has a case. Clicks routed here from the pager match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
