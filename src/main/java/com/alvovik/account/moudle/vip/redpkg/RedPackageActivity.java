/*
 * Hosts a two-tab list of red packages: a ViewPager of two RedPackageFragment pages, a
 * MagicIndicator tab strip and a custom title bar. onCreate binds the views, builds the title bar,
 * fills titles and fragments, and then wires the indicator and pager. initView must run before
 * initIndicator, because both adapters read titles and fragments. The position field records the
 * selected page. The page listener updates it along with the title, and both the title-bar back
 * image and the hardware back key use it to return to page 0 before finishing.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RedPackageActivity extends BaseActivity {

    /**
     * Bound fields are package-visible because the generated binding class assigns them directly.
     */
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;

    private TitleBarBuilder titleBar;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    /**
     * Index of the selected page, 0 or 1. Only onPageSelected changes it.
     */
    private int position = 0;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, since initIndicator uses viewpager and magicIndicator.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        initIndicator();
    }


    @Override
    public void initView() {
        super.initView();
        fragments = new ArrayList<>();
        // Creates pages with types 0 and 1. The fragment sends type 1 to the server as 2.
        for (int i = 0; i < 2; i++) {
            fragments.add(RedPackageFragment.newInstance(i));
        }
        titles = new ArrayList<>();
        // Title order must match fragment order. The title at index 1 also becomes the title bar
        // text when page 1 is selected.
        titles.add(getResources().getString(R.string.no_start));
        titles.add(getResources().getString(R.string.yet_unuse_2));
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab title selects its own page on click; index is final so the listener can
                // capture it.
                ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.color6));
                commonPagerTitleView.setTextSize(15);
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line width is fixed: a 16dp by 1.5dp line, offset 3dp, drawn
                // under the selected tab.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, (float) 1.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps position and the title in step with the pager. Page 1 shows titles.get(1), and any
        // other page shows the default title.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RedPackageActivity.this.position = position;
                if (titleBar !=null){
                    if (position == 1){
                        titleBar.setTitle(titles.get(position));
                    }else {
                        titleBar.setTitle(R.string.my_redpackage);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPagerHelper.bind forwards pager scrolling and selection to the tab strip so the
        // indicator follows swipes.
        viewpager.setAdapter(new RedPackagePagerAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The left image finishes the activity on page 0 and otherwise returns to page 0. The
        // right question icon opens the rule dialog.
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setCustomBg(R.color.white)
                .setTitle(R.string.my_redpackage)
                .setLeftImage(R.drawable.top_bar_back)
                .setRightImage(R.drawable.icon_black_ques)
                .setTitleColor(R.color.color2)
                .setLeftImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position == 0){
                            finish();
                        } else {
                            setCheckout(0);
                        }
                    }
                }).setRightImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMoreHandler();
                    }
                });
    }

    /**
     * Builds a new rule dialog on each tap.
     */
    public void showMoreHandler(){
        (new RuleRedpackDialog(this)).show();
    }

    /**
     * Called by the fragments to switch tabs. When the item actually changes, onPageSelected fires
     * and updates position and title. The null check covers calls made before binding.
     */
    public void setCheckout(int position){
        if (viewpager != null){
            viewpager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true): page 1 goes to page 0 and any other page finishes.
        // Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (position == 1){
                setCheckout(0);
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the two prebuilt fragments from fragments, with titles from the same index of titles.
     */
    private class RedPackagePagerAdapter extends FragmentPagerAdapter{

        public RedPackagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fredpkg_layout;
    }
}
