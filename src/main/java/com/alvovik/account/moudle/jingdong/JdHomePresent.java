/*
 * Sets up the tabbed store pages of the JD home screen. initMagin builds a MagicIndicator tab
 * strip whose titles come from the label types, gives the ViewPager an adapter over the prebuilt
 * store fragments, and links the two. Both lists are held by reference. The tab count follows
 * types and the page count follows fragments, so the two lists must have the same length and
 * order. Tapping a tab moves the pager. Swiping the pager moves the indicator through
 * ViewPagerHelper.
 */
package com.alvovik.account.moudle.jingdong;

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

public class JdHomePresent implements JdConstract.PresentControl {
    /**
     * Supplies the colors and, when the view is not a Fragment, the fragment manager that hosts
     * the pages.
     */
    private FragmentActivity activity;
    /**
     * Its runtime type decides which FragmentManager owns the page fragments.
     */
    private JdConstract.ViewControl view;

    public JdHomePresent(FragmentActivity activity, JdConstract.ViewControl view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void initMagin(ArrayList<JdStoreFragment> fragments, ArrayList<JdLableNode.ResultBean.TypesBean> types, ViewPager viewpager, MagicIndicator magicIndicator) {
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read each time the navigator asks, so a later change to types only shows after
                // the adapter is notified.
                return types.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                // Title i is drawn in color4 normally and color8 when selected, with text size 15.
                ScaleTransitionPagerTitleView p = new ScaleTransitionPagerTitleView(context);
                p.setNormalColor(activity.getResources().getColor(R.color.color4));
                p.setSelectedColor(activity.getResources().getColor(R.color.color8));
                p.setTextSize(15);
                p.setText(types.get(i).title);
                p.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping title i moves the pager to page i, the same index used for types
                        // and fragments.
                        viewpager.setCurrentItem(i);
                    }
                });
                return p;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the underline uses the fixed 16dp width set below instead of
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line is 1.5dp thick, sits 3dp up from the bottom and uses the same color8 as
                // the selected title.
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3));
                indicator.setColors(activity.getResources().getColor(R.color.color8));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // When the view is a fragment, its child manager holds the pages; otherwise the activity's
        // fragment manager does.
        FragmentManager fm = view instanceof Fragment
                ? ((Fragment) view).getChildFragmentManager()
                : activity.getSupportFragmentManager();
        viewpager.setAdapter(new MaginPagerAdapter(fm, fragments, types));

        // Called after the adapter is set, so the indicator tracks swipes and page changes from
        // then on.
        ViewPagerHelper.bind(magicIndicator, viewpager);

    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the given manager, so getItem
     * runs only the first time a position is shown.
     */
    public static class MaginPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<JdStoreFragment> fragments;
        private ArrayList<JdLableNode.ResultBean.TypesBean> titles;

        public MaginPagerAdapter(FragmentManager fm, ArrayList<JdStoreFragment> fragments,
                                 ArrayList<JdLableNode.ResultBean.TypesBean> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt instance. Replacing an entry later does not swap a page that
            // has already been created.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The count comes from fragments, while getPageTitle indexes titles at the same
            // position: if titles is shorter, get throws for the trailing pages.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).title;
        }
    }
}
