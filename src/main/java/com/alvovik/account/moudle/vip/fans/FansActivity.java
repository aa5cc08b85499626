/*
 * Shows three fan-list pages in a ViewPager under a MagicIndicator tab bar, with two count labels
 * and a title-bar popup that picks a filter. onCreate binds the views, builds the title bar, reads
 * the locally stored MallUserNode to choose the first tab title, then wires the pager. The filter
 * lives in selectedType and the visible page in currentPosition, and both are pushed to the
 * current FansFragment whenever the page or the filter changes. rebuTitle, rebuDown and
 * reloadDownAlone are public hooks that refresh the title, the counts and the bottom bar from the
 * current fragment's data.
 */
package com.alvovik.account.moudle.vip.fans;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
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

public class FansActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.count_level1)
    TextView count_level1;
    @BindView(R.id.count_level0)
    TextView count_level0;

    /**
     * Holds one fragment per page, indexed 0 to 2. pageTitles holds the matching labels, so both
     * lists must keep the same size and order.
     */
    private ArrayList<FansFragment> fansFragments;
    private ArrayList<String> pageTitles;
    private TitleBarBuilder titleBarBuilder;

    /**
     * Index of the page last reported by onPageSelected. It starts at 0, the pager's first page.
     */
    private int currentPosition = 0;
    private MallUserNode mallUserNode;
    @BindView(R.id.rlbtpt)
    RelativeLayout rlbtpt;
    @BindView(R.id.lldown)
    LinearLayout lldown;

    @BindView(R.id.rlptbt)
    RelativeLayout rlptbt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initViewPager and the page listener use viewpager,
        // magicIndicator and the count labels.
        ButterKnife.bind(this);

        // The title bar is built before the pager, so titleBarBuilder is already set by the time
        // rebuTitle uses it.
        initTitleBar();
        initView();
        initViewPager();
    }

    /**
     * Filter chosen in the popup, set to -1, 2, 1 or 0 by its four entries. The starting value of
     * -1 matches the first entry.
     */
    private int selectedType = -1;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_fans;
    }

    @Override
    public void initView() {
        super.initView();

        // The stored user decides the first tab title here and the popup layout in
        // showMoreHandler. An agent_level of 2 selects the alternative label in both places.
        mallUserNode = MallUserNode.getMallUserLocalInfo(FApplication.appContext);
        fansFragments = new ArrayList<>();
        // Each fragment is created with its page index as its argument.
        for (int i = 0; i < 3; i++) {
            fansFragments.add(FansFragment.newInstance(i));
        }

        pageTitles = new ArrayList<>();

        if (mallUserNode.result.agent_level == 2) {
            pageTitles.add(getResources().getString(R.string.fans_tea));
        } else {
            pageTitles.add(getResources().getString(R.string.all_store));
        }
        pageTitles.add(getResources().getString(R.string.haoyou));
        pageTitles.add(getResources().getString(R.string.rejesthaoyou));
    }

    private void initViewPager() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        // Builds one title per entry in pageTitles. Clicking a title moves the pager to that
        // index, and the indicator follows scrolling through ViewPagerHelper.bind below.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView indicator = new ScaleTransitionPagerTitleView(context);
                indicator.setNormalColor(getResources().getColor(R.color.color_commonnavigator));
                indicator.setSelectedColor(getResources().getColor(R.color.color6));
                indicator.setTextSize(15);
                indicator.setText(pageTitles.get(position));
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(position);
                    }
                });
                return indicator;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (16dp) instead of the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context, 1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.color6));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // A limit of 3 covers every other page of the three, so no page is destroyed while swiping
        // and each fragment keeps its loaded list.
        viewpager.setOffscreenPageLimit(3);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The fragment's title is reset only once the title bar exists.
                if (titleBarBuilder != null) {
                    fansFragments.get(position).resetParentTitle();
                }
                // Re-applies the current filter so that the newly shown page matches a popup
                // choice made on another page.
                fansFragments.get(currentPosition).notifyUI(selectedType);
                // Counts come from the newly selected fragment and are shown as label, space,
                // number and a fixed suffix.
                count_level1.setText(getResources().getString(R.string.suvip_num) + " " + fansFragments.get(position).getSuperNum()+"位");
                count_level0.setText(getResources().getString(R.string.norvip_num) + " " + fansFragments.get(position).getNormalNum()+"位");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPagerHelper.bind runs after the adapter is set, so the indicator follows an already
        // populated pager.
        viewpager.setAdapter(new FansPagerAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // RIGHT_IMAGE mode shows the more icon, and clicking it opens the filter popup anchored to
        // that icon.
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setCustomBg(R.color.white)
                .setTitle(R.string.ie_all)
                .setLeftImage(R.drawable.top_bar_back)
                .setRightImage(R.drawable.top_bar_more_black)
                .setTitleColor(R.color.color2)
                .setRightImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMoreHandler(v);
                    }
                });
    }

    /**
     * Serves the fragments straight from fansFragments and takes each title from the same index in
     * pageTitles.
     */
    private class FansPagerAdapter extends FragmentPagerAdapter {

        public FansPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fansFragments.get(position);
        }

        @Override
        public int getCount() {
            return fansFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    public void showMoreHandler(View view) {
        View popupWindowView = View.inflate(this, R.layout.popup_fans_more, null);
        TextView textView = popupWindowView.findViewById(R.id.moreQueryTv);
        TextView ceoQueryTv = popupWindowView.findViewById(R.id.ceoQueryTv);
        int height;
        // Level-2 users get the extra ceoQueryTv row, so the popup is four 48dp rows plus 6dp
        // (198dp) tall instead of three rows (150dp).
        if (mallUserNode.result.agent_level == 2) {
            textView.setText(getString(R.string.fans_tea));
            ceoQueryTv.setVisibility(View.VISIBLE);
            height = DensityUtils.dp2px(this, 4 * 48 + 6);
        } else {
            textView.setText(getString(R.string.all_store));
            ceoQueryTv.setVisibility(View.GONE);
            height = DensityUtils.dp2px(this, 3 * 48 + 6);

        }

        final PopupWindow popupWindow = createPopupWindow(
                popupWindowView,
                DensityUtils.dp2px(this, 128),
                height);

        // Each entry stores its filter code in selectedType so later page switches reuse it,
        // pushes the code to the visible fragment, and closes the popup.
        popupWindowView.findViewById(R.id.moreQueryTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = -1;
                fansFragments.get(currentPosition).notifyUI(selectedType);
                popupWindow.dismiss();
            }
        });

        ceoQueryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 2;
                fansFragments.get(currentPosition).notifyUI(selectedType);
                popupWindow.dismiss();
            }
        });

        popupWindowView.findViewById(R.id.moreHistoryBillTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                fansFragments.get(currentPosition).notifyUI(selectedType);
                popupWindow.dismiss();
            }
        });
        popupWindowView.findViewById(R.id.moreShareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 0;
                fansFragments.get(currentPosition).notifyUI(selectedType);
                popupWindow.dismiss();
            }
        });
        // The popup drops below the more icon, shifted 80dp left and 6dp down.
        popupWindow.showAsDropDown(view, -DensityUtils.dp2px(this, 80), DensityUtils.dp2px(this, 6));
    }

    /**
     * Builds a focusable popup of the given size, where the weight argument is the width.
     */
    private PopupWindow createPopupWindow(View popupWindowView, int weight, int height) {
        // 创建一个PopuWidow对象
        PopupWindow popupWindow = new PopupWindow(popupWindowView
                , weight
                , height
                , true);

        popupWindow.setTouchable(true);
        // A transparent, non-null background is set because some platform versions need one before
        // a focusable popup closes on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        return popupWindow;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {

        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Appends a count to the current page's title, so size 12 gives the title followed by (12).
     * titleBarBuilder must already exist, so call this only after onCreate.
     */
    public void rebuTitle(int size) {
        titleBarBuilder.setTitle(pageTitles.get(currentPosition) + "(" + size + ")");
    } public void rebuDown() {
        // Refreshes both counts from the page the pager currently shows, reading the index from
        // viewpager rather than from currentPosition.
        count_level1.setText(getResources().getString(R.string.suvip_num) + " " + fansFragments.get(viewpager.getCurrentItem()).getSuperNum()+"位");
        count_level0.setText(getResources().getString(R.string.norvip_num) + " " + fansFragments.get(viewpager.getCurrentItem()).getNormalNum()+"位");
    }

    /**
     * Shows or hides the bottom bar and its two parts based on the filter and the current
     * fragment's list size. For example, filter 1 with 5 items shows only rlptbt, 0 shows only
     * rlbtpt, and -1 shows both. Filter 2, or an empty list, hides lldown entirely.
     */
    public void reloadDownAlone(int selectedTypeIndex) {
        // Skips the work once unbinding has set the bound views to null.
        if (rlbtpt != null) {
            int size = fansFragments.get(currentPosition).getListSize();
            if (1 == selectedTypeIndex && size != 0) {
                rlbtpt.setVisibility(View.GONE);
                rlptbt.setVisibility(View.VISIBLE);
                lldown.setVisibility(View.VISIBLE);
            } else if (0 == selectedTypeIndex && size != 0) {
                rlptbt.setVisibility(View.GONE);
                rlbtpt.setVisibility(View.VISIBLE);
                lldown.setVisibility(View.VISIBLE);
            } else if (selectedTypeIndex==2){
                lldown.setVisibility(View.GONE);
            } else if (-1==selectedTypeIndex&&size != 0) {
                rlptbt.setVisibility(View.VISIBLE);
                rlbtpt.setVisibility(View.VISIBLE);
                lldown.setVisibility(View.VISIBLE);
            } else {
                lldown.setVisibility(View.GONE);
            }
        }
    }
}
