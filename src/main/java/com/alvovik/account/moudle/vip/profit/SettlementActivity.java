/*
 * Shows a two-tab screen of settlement details, with one SettlementFragment per tab, a
 * MagicIndicator tab strip kept in step with a ViewPager, and a year-and-month picker whose choice
 * is pushed to every fragment. onCreate binds views, reads the "type" extra, builds the title bar,
 * then the pager, then calls initData, which sets yearMonth to the current month as yyyyMM. The
 * fragments list is shared between the activity and its pager adapter. The adapter writes back the
 * instances the FragmentManager really hands out, so refreshFragments reaches the fragments on
 * screen. Picking a month in the date dialog replaces yearMonth and resets every fragment's data.
 */
package com.alvovik.account.moudle.vip.profit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.OptionDateDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.moudle.vip.redpkg.NoticeDialog;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.ScaleTransitionPagerTitleView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.Calendar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SettlementActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private String yearMonth;
    private ArrayList<String> monthTitles;
    private ArrayList<SettlementFragment> fragments;

    /**
     * Comes from the launching intent and is passed to each fragment as its storeType argument,
     * not as the fragment's type.
     */
    private int type;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // Without the extra this is 0, which the fragment maps to request store type 1.
        type=getIntent().getIntExtra("type",0);
        initTitleBar();
        initViewPager();
        initData();
    }

    /**
     * Must run after ButterKnife.bind, because it uses magicIndicator and viewpager.
     */
    private void initViewPager(){
        monthTitles = new ArrayList<>();
        monthTitles.add(getResources().getString(R.string.jsvip));
        monthTitles.add(getResources().getString(R.string.wqvip));
        fragments = new ArrayList();
        int size = monthTitles.size();
        // With the two titles above, a takes 0 and 1, so the first tab's fragment gets type 2 and
        // the second gets type 3. Both share this activity's type as their storeType.
        for (int a = 0; a < size; a++) {
            fragments.add(SettlementFragment.newInstance(a + 2,type));
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return monthTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                 simplePagerTitleView.setNormalColor(SettlementActivity.this.getResources().getColor(R.color.color_commonnavigator));
                 simplePagerTitleView.setSelectedColor(SettlementActivity.this.getResources().getColor(R.color.color6));
                simplePagerTitleView.setTextSize(15.0f);
                simplePagerTitleView.setText(monthTitles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击变化位置
                        viewpager.setCurrentItem(position);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 16dp width set below rather than
                // at the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(DensityUtils.dp2px(context,1.5f));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setYOffset(DensityUtils.dp2px(context,3));
                indicator.setColors(SettlementActivity.this.getResources().getColor(R.color.color6));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A limit of 3 is more than the two pages, so once both fragments are created neither is
        // torn down while the user swipes between them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setAdapter(new SettlementPagerAdapter(getSupportFragmentManager()));
        // Forwards the pager's scroll and selection events to the indicator so the tab strip
        // follows swipes as well as title clicks.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }
    /**
     * Serves pages straight from the shared fragments list, so the page count and order follow
     * monthTitles as built in initViewPager.
     */
    private class SettlementPagerAdapter extends FragmentPagerAdapter {

        public SettlementPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int postion) {

            return fragments.get(postion);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager can return a fragment it
            // already holds instead of calling getItem. Writing that instance back makes
            // fragments, and so refreshFragments, point at the fragment actually on screen and not
            // at a detached copy.
            SettlementFragment fragment = (SettlementFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return monthTitles.get(position);
        }
    }

    /**
     * Starting the screen through this helper is what sets the "type" extra that onCreate reads.
     */
    public static void intoInstance(Activity activity,int type){
        Intent intent=new Intent(activity,SettlementActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        initCurrentDate();
    }

    /**
     * Zero-pads the 1-based month, so month 3 becomes "03" and yearMonth is the four-digit year
     * followed by "03".
     */
    private void initCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        int the_year = calendar.get(Calendar.YEAR);
        int the_month = calendar.get(Calendar.MONTH) + 1;

        String month = the_month + "";
        if(month.length() == 1){
            month = "0" + month;
        }
        yearMonth = the_year+month;
    }
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // The first right icon opens the month picker and the second shows a notice dialog
        // explaining what the settlement details contain. The left icon uses the back drawable.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE_TWO).
                setCustomBg(R.color.white).
                setTitle(R.string.mxyongjin).
                setRightImage(R.drawable.icon_vip_calend).
                setRightTwoImage(R.drawable.icon_black_ques).
                setLeftImage(R.drawable.top_bar_back).
                setTitleColor(R.color.color2)
                .setRightImageTwoClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NoticeDialog noticeDialog = new NoticeDialog(SettlementActivity.this);
                        noticeDialog.show();
                        noticeDialog.setContent("这里的结算明细记录是确认收货的订单佣金和红包收益");
                        noticeDialog.setTitleView("什么是结算明细?");
                    }
                })
                .setRightImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker();
                    }
                });
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Fills a two-wheel dialog with the last four years and the twelve months and preselects the
     * year and month that CalendarUtil reports as current.
     */
    private void showDatePicker(){

        OptionDateDialog optionDateDialog = new OptionDateDialog(SettlementActivity.this);

        optionDateDialog.setTitle(getResources().getString(R.string.calendar_show_date));
        int current_year = CalendarUtil.getYear();
        int target_year = CalendarUtil.getYear(CalendarUtil.getCurrentDate());
        int target_month = CalendarUtil.getMonth(CalendarUtil.getCurrentDate());
        int index_year = 0;//起始默认选择年份
        int index_month = 0;//起始月份默认选择

        // years is filled from the end, so for current year C the wheel reads C-3, C-2, C-1, C,
        // oldest first. index_year points at the entry equal to target_year, or stays 0 if none of
        // the four matches.
        String[] years = new String[4];
        for(int i=0; i<4; i++){
            years[3-i] = (current_year-i) + "年";
            if(current_year -i == target_year){
                index_year = 3 -i;
            }
        }

        String[] months = new String[12];
        // Labels run from "1月" to "12月", and index_month becomes target_month - 1 when
        // target_month is between 1 and 12.
        for(int i=0; i < 12; i++){
            months[i] = (i+1) + "月";
            if((i+1) == target_month){
                index_month = i;
            }

        }
        optionDateDialog.setWheelData(years, months);
        optionDateDialog.setIndex(index_year,index_month);
        optionDateDialog.setSelector(new CommonListener.OptionDateListener() {
            @Override
            public void onOptionDateSuccess(String year, String month) {
                // Builds a yyyyMMdd number with day 1 and keeps only its first six digits. For
                // example, a four-digit year with "7月" gives year*10000 + 701, whose first six
                // digits are the year followed by "07". The result is a six-character yyyyMM only
                // while the year has four digits.
                int since_date = Integer.parseInt(year.replace("年","")) * 10000 +  Integer.parseInt(month.replace("月","")) * 100 + 1;
                yearMonth = String.valueOf(since_date).substring(0,6);
                refreshFragments();

            }
        });
        optionDateDialog.show();
    }

    /**
     * Each fragment clears its list, goes back to its first page and reloads for the new
     * yearMonth.
     */
    private void refreshFragments(){
        int size = fragments.size();
        for(int i=0; i< size; i++){
            fragments.get(i).resetData(yearMonth);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settandguard;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
