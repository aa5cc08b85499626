/*
 * Hosts four order-list pages in a ViewPager with a tab strip above it. onCreateView inflates the
 * layout once and keeps it for reuse. initView builds the four VipOrderFragment pages, each given
 * its index and type 4, plus one title per page. initNavigator then connects the tabs and the
 * pager. resetFragments pushes a new level into every page.
 */
package com.alvovik.account.moudle.vip.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.moudle.mine.node.MallUserNode;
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

public class PddOrderContainFragment extends BaseFragment {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    private ArrayList<VipOrderFragment> fragments;
    private ArrayList<String> titles;
    private View rootView;
    private int level;
    /**
     * Passed to each page as its type when the pages are created.
     */
    private int fragmentType = 4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and its pages are built only on the first call; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_vip_order, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            initNavigator();
            level = MallUserNode.getLevel(activity);
        }
        // A reused rootView may still be attached to its previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
       // titles and fragments must stay the same length, because the tab count comes from titles
       // and the page count comes from fragments.
       fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            fragments.add(VipOrderFragment.newInstance(i,fragmentType));
        }
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all_store));
        titles.add(getResources().getString(R.string.recharge_pay));
        titles.add(getResources().getString(R.string.recharge_js));
        titles.add(getResources().getString(R.string.recharge_sx));
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color6));
                clipPagerTitleView.setTextSize(15);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; ViewPagerHelper.bind below carries swipes
                        // back to the indicator.
                        viewpager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 16dp width instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3.0f));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewpager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        ViewPagerHelper.bind(magicIndicator, viewpager);
        // A limit of 4 covers every other page, so none of the four fragments has its view
        // destroyed when off screen.
        viewpager.setOffscreenPageLimit(4);
    }

    /**
     * Reads fragments, so it only works after onCreateView has run initView.
     */
    public void resetFragments(int level) {
        for (int i = 0; i < fragments.size(); i++) {
            VipOrderFragment fragment = fragments.get(i);
            fragment.resetData(level);
        }
    }

    /**
     * Returns the prebuilt page instances rather than creating new ones, so resetFragments reaches
     * the same objects the pager shows.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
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
}
