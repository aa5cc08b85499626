/*
 * Builds a tabbed store browser: a MagicIndicator strip of scaling title tabs above a ViewPager of
 * store fragments. initMagin wires the pieces in order. First comes a CommonNavigator whose
 * adapter makes one title per entry in types. Next the pager gets a MaginPagerAdapter serving the
 * fragments. Last, ViewPagerHelper.bind makes page swipes move the indicator. Both adapters read
 * the same types list, and tab i and page i are matched purely by index.
 */
package com.alvovik.account.moudle.pdd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The activity supplies colour resources and the support FragmentManager that owns the pager's
 * fragments.
 */
public class PddHomePresent implements PddConstract.PresentControl {
     private FragmentActivity activity;
     private PddConstract.ViewControl viewControl;

    public PddHomePresent(FragmentActivity activity, PddConstract.ViewControl viewControl) {
        this.activity = activity;
        this.viewControl = viewControl;
    }

    @Override
    public void initMagin(final ArrayList<PddStoreFragment> fragments, final ArrayList<PddLableNode.ResultBean.TypesBean> types, final ViewPager viewPager, MagicIndicator mpIndicator) {

        // The navigator's tab count follows types.size(), while the pager's page count follows
        // fragments.size().
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(activity.getResources().getColor(R.color.color4));
                simplePagerTitleView.setSelectedColor(activity.getResources().getColor(R.color.color8));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(types.get(i).title);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY gives the underline a fixed width of 16dp whatever the title width,
                // with a height of 1.5dp and a 3dp Y offset. Each dp value is converted to pixels
                // for the given context before it is set.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3f));
                indicator.setColors(activity.getResources().getColor(R.color.color8));
                return indicator;
            }
        });
        // The navigator, and with it the tab views, is attached to the indicator before the pager
        // receives its adapter and is bound.
        mpIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new MaginPagerAdapter(activity.getSupportFragmentManager(), fragments, types));
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swiping
        // pages moves the underline and the selected colour.
        ViewPagerHelper.bind(mpIndicator, viewPager);
    }


    /**
     * Pages are returned straight from the fragments list by position, and titles come from types
     * at the same position. So types needs at least as many entries as fragments, or getPageTitle
     * throws IndexOutOfBoundsException.
     */
    public static class MaginPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<PddStoreFragment> fragments;
        private ArrayList<PddLableNode.ResultBean.TypesBean> types;

        public MaginPagerAdapter(FragmentManager fm, ArrayList<PddStoreFragment> fragments, ArrayList<PddLableNode.ResultBean.TypesBean> types) {
            super(fm);
            this.fragments = fragments;
            this.types = types;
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
            return types.get(position).title;
        }
    }
}
