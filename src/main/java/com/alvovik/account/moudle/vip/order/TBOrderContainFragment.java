/*
 * Builds a four-page order list with a tab strip on top. The first onCreateView inflates the
 * layout, binds the views, creates one VipOrderFragment per page with this fragment's queryType,
 * and wires the MagicIndicator titles and the ViewPager to the same pages; later calls return the
 * same cached root view. The titles and fragments lists are both indexed by page position, so they
 * must keep the same length and order. resetFragments forwards a date value to every page and
 * relies on initView having filled the list first.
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

public class TBOrderContainFragment extends BaseFragment {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Handed to every page in initView, so any new value must be in place before the first
     * onCreateView.
     */
    protected int queryType=1;
    private View view;
    private ArrayList<String> titles;
    private ArrayList<VipOrderFragment> fragments;
    private int level;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view, its pages and the tab strip are built only once; later calls, such as
        // after the fragment's view was torn down, reuse them.
        if(view==null){
            view = inflater.inflate(R.layout.activity_vip_order, container, false);
            ButterKnife.bind(TBOrderContainFragment.this, view);
            initView();
            initTabs();
            level = MallUserNode.getLevel(activity);

        }
        // A cached view may still sit in the container it was last attached to; it is detached
        // first, since Android refuses to add a view that already has a parent.
        ViewGroup parent= (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        fragments = new ArrayList<>();
        // Each page gets its index (0 to 3) and queryType: 1 here, 3 in JDOrderContainFragment.
        for (int i = 0; i < 4; i++) {
            fragments.add(VipOrderFragment.newInstance(i,queryType));
        }
        // Titles follow page order, so title 0 labels fragments.get(0), and so on for each
        // position.
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all_store));
        titles.add(getResources().getString(R.string.recharge_pay));
        titles.add(getResources().getString(R.string.recharge_js));
        titles.add(getResources().getString(R.string.recharge_sx));
    }

    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the four titles evenly across the strip width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                titleView.setSelectedColor(getResources().getColor(R.color.color6));
                titleView.setTextSize(15);
                titleView.setText(titles.get(position));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so the listener can capture it; tapping a title moves
                        // the pager, and the pager then moves the indicator through the
                        // ViewPagerHelper binding.
                        viewpager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 16 dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3f));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewpager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // Binding after both the navigator and the adapter are set lets page swipes drive the
        // title highlight and underline.
        ViewPagerHelper.bind(magicIndicator, viewpager);
        // A limit of 4 covers more than the three other pages, so no page is dropped while the
        // user swipes between them.
        viewpager.setOffscreenPageLimit(4);
    }
    /**
     * Serves pages straight from the fragments list; FragmentPagerAdapter calls getItem only for
     * positions it has not yet created in the child fragment manager.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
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
    /**
     * date goes unchanged to each page's resetData; fragments stays null until initView has run,
     * so this must not be called before the first onCreateView.
     */
    public void resetFragments(int date){
        for (int i=0;i<fragments.size();i++){
           fragments.get(i).resetData(date);
        }
    }
}
