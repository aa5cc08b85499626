/*
 * Hosts a time-range picker with four tabs: week, month, year and custom. The first three share a
 * ViewPager fed by TimeIntervalAdapter, and the custom tab shows a from/to date panel. Tab clicks
 * set rangeType and then refresh the pager, while setInitTime seeds the initial type and times and
 * forces the adapter data to be rebuilt. Grid taps return through onValueSelect, and the confirm
 * button builds its own node; both reach the listener given to setOnValueSelect. Tab indices
 * double as the Week, Month, Year and Custom constants, so tabTexts and tabLines must keep that
 * order.
 */
package com.alvovik.account.view.timeinterval;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

//描述：周间隔View

public class TimeIntervalView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, TimeIntervalListener {
    private Activity activity;
    private View rootView;
    private TextView weekText, monthText, yearText, customText; //周，月，年，自定义
    private List<TextView> tabTexts;
    private List<View> tabLines;
    /**
     * selectTab uses this to ignore a click on the tab that is already open.
     */
    private int currentTab = 0;
    /**
     * Starts as Month, so the pager built in the constructor shows months; it is also the type
     * reported on confirm.
     */
    private int rangeType = Month;
    /**
     * These values index tabTexts and tabLines and serve as the mode values shared with both
     * adapters.
     */
    public static final int Week = 0;
    public static final int Month = 1;
    public static final int Year = 2;
    public static final int Custom = 3;
    private RelativeLayout customDateLayout, fromLayout, toLayout;
    private TextView fromLabel, toLabel, fromDateText, toDateText, confirmText;  //时间
    /**
     * Defaulted in bindViews from getCurrentMonth, then overwritten by setInitTime and by each
     * date picked in the dialog.
     */
    private long startTime, endTime; //自定义时间

    private ViewPager viewPager;
    private TimeIntervalAdapter pagerAdapter;
    private TouchEmptyListener touchEmptyListener;
    private TimeIntervalListener valueListener;

    /**
     * refreshAdapter passes initTime and initSelect to the adapter as its start and end.
     */
    private int initType, initTime, initSelect; //初始类，初始时间，可选时间

    public TimeIntervalView(Activity activity) {
        this(activity, null);
    }

    public TimeIntervalView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public TimeIntervalView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        initView(activity);
    }

    /**
     * bindViews must run before refreshAdapter because it creates pagerAdapter and attaches it to
     * viewPager.
     */
    private void initView(Activity activity) {
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.view_time_interval, null);
        bindViews(rootView);
        addView(rootView);
        refreshAdapter(false);
    }

    public void showCustomView(boolean isShow) {
        rootView.findViewById(R.id.customRela).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void dismissDateItem() {
        rootView.findViewById(R.id.dateRela).setVisibility(View.GONE);
    }

    /**
     * Pages 1 to 3 select the matching tab and any other value falls back to tab 0, while
     * rangeType and initType take the raw value. Passing Custom also opens the date panel showing
     * start and end.
     */
    public void setInitTime(int page, int start, int end) {
        int tab = 0;
        switch (page) {
            case 1:
                tab = 1;
                break;
            case 2:
                tab = 2;
                break;
            case 3:
                tab = 3;
                break;
        }

        rangeType = page;
        initType = page;
        initTime = start;
        initSelect = end;

        //初始化时间
        startTime = start;
        endTime = end;

        currentTab = tab;
        resetTabs();
        highlightTab(currentTab);
        // true forces the adapter to rebuild its cached month and week lists so they reflect the
        // new values.
        refreshAdapter(true);

        if (page == Custom) {
            showCustomPicker();
        }

    }

    private void bindViews(View view) {
        weekText = view.findViewById(R.id.time_week);
        monthText = view.findViewById(R.id.time_month);
        yearText = view.findViewById(R.id.time_year);
        customText = view.findViewById(R.id.time_custom);

        view.findViewById(R.id.weekRela).setOnClickListener(this);
        view.findViewById(R.id.monthRela).setOnClickListener(this);
        view.findViewById(R.id.yearRela).setOnClickListener(this);
        view.findViewById(R.id.customRela).setOnClickListener(this);

        tabTexts = new ArrayList<>();
        tabTexts.add(weekText);
        tabTexts.add(monthText);
        tabTexts.add(yearText);
        tabTexts.add(customText);

        tabLines = new ArrayList<>();
        tabLines.add(view.findViewById(R.id.time_week_line));
        tabLines.add(view.findViewById(R.id.time_month_line));
        tabLines.add(view.findViewById(R.id.time_year_line));
        tabLines.add(view.findViewById(R.id.time_custom_line));

        viewPager = view.findViewById(R.id.viewpager);
        pagerAdapter = new TimeIntervalAdapter(activity);
        pagerAdapter.setTimeIntervalListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        view.findViewById(R.id.transparent).setOnClickListener(this);

        //自定义布局
        customDateLayout = view.findViewById(R.id.customDateRela);
        fromLayout = view.findViewById(R.id.fromRela);
        fromLayout.setOnClickListener(this);
        toLayout = view.findViewById(R.id.toRela);
        toLayout.setOnClickListener(this);
        fromLabel = view.findViewById(R.id.from);
        toLabel = view.findViewById(R.id.to);
        fromDateText = view.findViewById(R.id.fromDateTv);
        toDateText = view.findViewById(R.id.toDateTv);

        confirmText = view.findViewById(R.id.confirmTv);
        confirmText.setOnClickListener(this);

        // The default custom range is the two entries of getCurrentMonth.
        long[] currentMonth = CalendarUtil.getCurrentMonth();
        startTime = currentMonth[0];
        endTime = currentMonth[1];
    }

    public void setTouchEmptyListener(TouchEmptyListener touchEmptyListener) {
        this.touchEmptyListener = touchEmptyListener;
    }

    public void setOnValueSelect(TimeIntervalListener listener) {
        this.valueListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transparent:
                if (touchEmptyListener != null) {
                    touchEmptyListener.onTouchEmptyListener();
                }
                break;
            case R.id.fromRela:
                showCalendarDialog(0);
                break;
            case R.id.toRela:
                showCalendarDialog(1);
                break;
            case R.id.confirmTv:
                //确定
                if (valueListener != null) {
                    TimeIntervalNode node = new TimeIntervalNode();
                    // Orders the two dates so minTime never exceeds maxTime; equal dates take the
                    // else branch with the same value in both. The long values are narrowed with
                    // intValue.
                    if (endTime > startTime) {
                        node.minTime = Long.valueOf(startTime).intValue();
                        node.maxTime = Long.valueOf(endTime).intValue();
                    } else {
                        node.minTime = Long.valueOf(endTime).intValue();
                        node.maxTime = Long.valueOf(startTime).intValue();
                    }
                    // The item position is 0 because this node comes from the date panel, not a
                    // grid cell.
                    valueListener.onValueSelect(rangeType, 0, node);
                }
                break;
            case R.id.weekRela:
                rangeType = TimeIntervalView.Week;
                selectTab(TimeIntervalView.Week);
                break;
            case R.id.monthRela:
                rangeType = TimeIntervalView.Month;
                selectTab(TimeIntervalView.Month);
                break;
            case R.id.yearRela:
                rangeType = TimeIntervalView.Year;
                selectTab(TimeIntervalView.Year);
                break;
            case R.id.customRela:
                //自定义日期
                rangeType = TimeIntervalView.Custom;
                showCustomPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 切换选项卡并刷新ViewPager
     *
     * @param index
     */
    private void selectTab(int index) {
        // Re-clicking the open tab does nothing, so the pager is not rebuilt. Leaving Custom still
        // works because showCustomPicker sets currentTab to Custom.
        if (currentTab == index) {
            return;
        }
        currentTab = index;
        // Hides the date panel that showCustomPicker may have shown.
        customDateLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        resetTabs();
        highlightTab(index);
        refreshAdapter(false);
    }

    /**
     * 显示自定义选择日期
     */
    private void showCustomPicker() {
        // Unlike selectTab, this has no early return, so opening Custom again still refreshes the
        // shown dates.
        currentTab = Custom;
        resetTabs();
        highlightTab(Custom);
        customDateLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        refreshDateText();
    }

    /**
     * 0是开始 1是结束
     */
    private void showCalendarDialog(final int tag) {
        // tag is final so the callback can tell whether the picked date replaces startTime or
        // endTime.
        final CalendarDialog dialog = new CalendarDialog(activity);
        dialog.disablePicker();
        long time = tag == 0 ? startTime : endTime;
        // The stored value is converted through date2TimeMilis for the dialog, and okDate converts
        // the picked time back with timeMilis2Ymd.
        dialog.setDate(CalendarUtil.date2TimeMilis(time * 1000*1000));
        dialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {

            @Override
            public void okDate(long time) {
                dialog.dismiss();
                if (tag == 0) {
                    startTime = CalendarUtil.timeMilis2Ymd(time);
                } else {
                    endTime = CalendarUtil.timeMilis2Ymd(time);
                }
                refreshDateText();
            }
        });
        dialog.show();
    }

    private void refreshDateText() {
        fromDateText.setText(CalendarUtil.formatYmd2String(startTime, activity.getResources().getString(R.string.ymd_pattern_slash)));
        toDateText.setText(CalendarUtil.formatYmd2String(endTime, activity.getResources().getString(R.string.ymd_pattern_slash)));
    }

    /**
     * 刷新
     */
    private void refreshAdapter(boolean refreshData) {
        // setType must precede setCustomTime, since the adapter reads the mode while generating
        // nodes to decide which one to flag.
        pagerAdapter.setType(rangeType);
        if (refreshData) {
            // The forced rebuild uses initType and discards the cached lists. The false branch
            // reuses cached month and week lists for rangeType and builds only what is missing.
            pagerAdapter.setCustomTime(true, initType, initTime, initSelect);
        } else {
            pagerAdapter.setCustomTime(false, rangeType, initTime, initSelect);
        }

        // Year mode has a single page at 0, while Week and Month open on page 9, which holds the
        // newest data.
        if (rangeType == Year) {
            viewPager.setCurrentItem(0, false);
        }
        if (rangeType == Month) {
            viewPager.setCurrentItem(9, false);
        }
        if (rangeType == Week) {
            viewPager.setCurrentItem(9, false);
        }
    }

    /**
     * Must follow resetTabs, which clears every tab's colour and underline first.
     */
    private void highlightTab(int index) {
        tabTexts.get(index).setTextColor(getResources().getColor(R.color.colorPrimary));
        tabLines.get(index).setVisibility(View.VISIBLE);
    }

    private void resetTabs() {
        for (TextView tv : tabTexts) {
            tv.setTextColor(getResources().getColor(R.color.color2));
        }
        for (View v : tabLines) {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onValueSelect(int type, int item, TimeIntervalNode node) {
        // Forwards grid taps from the pager adapter to the outer listener, if one is set.
        if (valueListener != null)
            valueListener.onValueSelect(type, item, node);
    }

    /**
     * Fired when the transparent area of the layout is tapped.
     */
    public interface TouchEmptyListener {
        void onTouchEmptyListener();
    }
}
