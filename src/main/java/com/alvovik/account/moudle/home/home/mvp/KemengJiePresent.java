/*
 * Loads one page of home data, keeps the returned ResultBean, and pushes its sections to a
 * KemengJieUIControl. It also builds the tab strip and pager for a list of specials, and shows or
 * hides a toolbar overlay as the app bar scrolls. getMainData must succeed before converStatus
 * runs, because result is set only in the success callback and converStatus dereferences it. The
 * tab indicator and the pager adapter are built from the same specials list, so titles and
 * fragments line up by position. The fragments and appBarState fields are written by adapter
 * construction and by the offset listener.
 */
package com.alvovik.account.moudle.home.home.mvp;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.home.home.UIStoreFragment;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.MAnimationUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class KemengJiePresent implements KemengJieViewControl {

    private KemengJieUIControl uiControl;
    private FragmentActivity activity;
    /**
     * Last successful result; null until the first getMainData succeeds, and replaced on each
     * later success.
     */
    private KeMengJieNode.ResultBean result;
    /**
     * Rebuilt by each new TabPagerAdapter, with one fragment per special in list order.
     */
    private List<UIStoreFragment> fragments;
    /**
     * Starts null, so the first offset callback always applies one of the three states.
     */
    private AppBarState appBarState;

    public KemengJiePresent(FragmentActivity activity, KemengJieUIControl uiControl) {
        this.uiControl = uiControl;
        this.activity = activity;
    }

    @Override
    public void getLabelO() {
        uiControl.updateLabel(null);
    }

    @Override
    public void getMainData(int page) {
        // page is passed unchanged to the query; onSucccess fires only for a non-null response
        // with code 0, and any other response reaches onBorn with a null node.
        KeMengJieNode.query(page, activity, new BNode.Transit(activity) {
            @Override
            public void onBorn(Serializable serializable, int code, String msg) {
                showError((KeMengJieNode) serializable, code, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int code, String msg) {
                handleResult((KeMengJieNode) serializable, code, msg);
            }

            public void showError(KeMengJieNode serializable, int code, String msg) {
                // Only msg is used, because the node is null on this path.
                ToastUtil.makeToast(activity, msg);
            }

            // The result is stored before the UI is notified, so converStatus can read it when
            // called from success.
            public void handleResult(KeMengJieNode serializable, int code, String msg) {
                result = serializable.result;
                uiControl.success(result);
            }
        });
    }

    @Override
    public void converStatus() {
        // Fans the cached result out to the header sections, with activity passed twice: alone,
        // and paired with tools. If no load has succeeded yet, result is null and this throws
        // NullPointerException.
        uiControl.success_headTopActiv(result.activity);
        uiControl.succcess_headTop(result.tools,result.activity);
        uiControl.succcess_headSpec(result.special);
        uiControl.succcess_headBnaner(result.banner);
        uiControl.succcess_headBrand(result.brand);
        uiControl.succcess_headHotSale(result.posted);
        uiControl.succcess_headChannel(result.sift_special);
    }

    @Override
    public void initIndicator(final List<KeMengJieNode.ResultBean.SpecialBean> specials, final ViewPager viewPager, MagicIndicator indicator, FragmentManager fragmentManager) {
        // Count, titles and click targets all index into specials, and the pager gets a
        // TabPagerAdapter over the same list, so tab i and page i refer to the same special.
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return specials.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(activity.getResources().getColor(R.color.color_commonnavigator));
                simplePagerTitleView.setSelectedColor(activity.getResources().getColor(R.color.color6));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setText(specials.get(position).title);
                // Tapping a title selects the matching page; the indicator then follows through
                // the ViewPagerHelper binding.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set below rather than at the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3));
                indicator.setColors(activity.getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new TabPagerAdapter(fragmentManager, specials));
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // underline too.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void initMagent(View composeStatusBar, AppBarLayout appbar, final RelativeLayout toolbarLayout, Toolbar toolbar) {
        // 设置 composeStatusBar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) composeStatusBar.getLayoutParams();
        // The spacer takes exactly the status bar height, so the views below it start under the
        // bar.
        params.height = ScreenUtils.getStatusHeight(activity);
        composeStatusBar.setLayoutParams(params);
        // 设置 Toolbar
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Toolbar height is 56dp plus the status bar; at density 3 with a 72px bar that is 168 +
        // 72 = 240px.
        params1.height = DensityUtils.dp2px(activity, 56) + ScreenUtils.getStatusHeight(activity);
        toolbar.setLayoutParams(params1);

        // Width of the band at the end of the scroll range that counts as collapsed; 132px at
        // density 3.
        final int collapseHeight = DensityUtils.dp2px(activity, 44);


        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With a total scroll range of 600px and collapseHeight 132px the threshold is
                // 468: offset 0 is EXPANDED, -500 is COLLAPSED and -300 is INTERNEDIATE. Each
                // branch acts only when the state changes, so repeated callbacks in the same state
                // do not restart animations.
                if (verticalOffset == 0) {
                    // 完全展开
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        // Hidden without animation, even when jumping straight from COLLAPSED.
                        toolbarLayout.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - collapseHeight) {
                    // 滑动折叠
                    if (appBarState != AppBarState.COLLAPSED) {
                        appBarState = AppBarState.COLLAPSED;
                        // Fades the overlay in from alpha 0 to 1 as it becomes visible.
                        toolbarLayout.setAnimation(MAnimationUtils.setAlphaAnimation(0, 1));
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 中间状态
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        // The overlay fades out only when leaving COLLAPSED; coming from EXPANDED
                        // it is already gone.
                        if (appBarState == AppBarState.COLLAPSED) {
                            toolbarLayout.setAnimation(MAnimationUtils.setAlphaAnimation(1, 0));
                            toolbarLayout.setVisibility(View.GONE);
                        }
                        appBarState = AppBarState.INTERNEDIATE;// 修改状态标记为中间
                    }
                }
            }
        });
    }

    /**
     * The last state applied by the offset listener, so that each transition runs once.
     */
    private enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Pages are created in the constructor and stored in the outer fragments field; getItem
     * returns those same instances rather than making new ones.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<KeMengJieNode.ResultBean.SpecialBean> specials;

        public TabPagerAdapter(FragmentManager fm, List<KeMengJieNode.ResultBean.SpecialBean> specials) {
            super(fm);
            this.specials = specials;
            fragments = new ArrayList<>();
            for (int i = 0; i < specials.size(); i++) {
                // Each page is a UIStoreFragment built from its special's id.
                fragments.add(UIStoreFragment.newInstance(specials.get(i).id));
            }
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
            // Titles come from specials, which is the same size as fragments.
            return specials.get(position).title;
        }
    }


}
