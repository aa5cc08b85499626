/*
 * Date-and-time picker dialog with two modes that share one selection: a wheel mode (pickMode 0)
 * with day, hour and minute wheels, and a month calendar mode (pickMode 1) driven by
 * DateTimePicker. Callers set the date, title, allDate flag and disable flags before the dialog is
 * first shown, because onCreate reads them once through adjustWidth and restoreWheelPositions.
 * Switching modes copies the current day from one view into the other. Calendar callbacks keep
 * selectedYmd and currentYmd up to date. The OK button packs the chosen values into one number
 * that CalendarUtil converts to milliseconds for OnSelectDateListener.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.calender.DateTimePicker;
import com.alvovik.account.view.wheel.aige.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：日历/日程
 */
public class CalendarDialog extends BaseDialog implements View.OnClickListener, DateTimePicker.OnDatePickedListener, DateTimePicker.PageChangeListener {

    private OnSelectDateListener listener;
    private long dateMillis;
    private TextView dateTv;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private DateTimePicker calendarPicker;
    private WheelPicker datePicker;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private TextView mdTv;
    private TextView hmTv;
    private RelativeLayout mdLayout;
    private RelativeLayout hmLayout;
    private Activity activity;
    private String title;
    private TextView titleView;
    /**
     * Day of the month page the calendar currently shows; changeMonth steps from it, and the
     * page-change and date-pick callbacks overwrite it.
     */
    private int currentYmd;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Offset from CalendarUtil.getDiffDayForYmd for the selected day, which restoreWheelPositions
     * turns into a date wheel position.
     */
    private int diffDay;
    /**
     * Day chosen in calendar mode, first taken from setDate; when pickMode is 1, OK uses it alone,
     * without hour and minute.
     */
    private int selectedYmd;
    private boolean allDate = false;//是否显示全部日期
    private int pickMode = 0;// 0：时间模式；1：日期模式
    private boolean calendarEnabled = true;
    private boolean pickerEnabled = true;
    /**
     * Day values parallel to the date wheel's labels: wheel index i maps to ymdList.get(i), so
     * both must come from the same getCalendarDate call.
     */
    private List<String> ymdList;

    public CalendarDialog(Activity context) {
        this(context, R.style.dialog_transparent);
    }

    public CalendarDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    protected View getDataView() {
        // Content and empty views handed to BaseDialog, found by id in the dialog_calendar layout.
        return findViewById(R.id.calendar_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views and wheel data must exist before restoreWheelPositions selects
        // positions in them.
        adjustWidth();
        restoreWheelPositions();
    }

    public void disableCalendar() {
        this.calendarEnabled = false;
    }

    public void disablePicker() {
        this.pickerEnabled = false;
    }

    /**
     * 设置选择的时间
     *
     * @param date
     */
    public void setDate(long date) {
        this.dateMillis = date;
        selectedYmd = CalendarUtil.timeMilis2Ymd(this.dateMillis);
        int[] hourMinute = CalendarUtil.timeMilis2Hm(this.dateMillis);

        selectedHour = hourMinute[0];
        selectedMinute = hourMinute[1];

        // A zero hour or minute is replaced by the current clock value, so a time of exactly 00:00
        // opens the wheels at the present time, and 14:00 opens at hour 14 and the current minute.
        if (selectedHour == 0) selectedHour = CalendarUtil.getHour();
        if (selectedMinute == 0) selectedMinute = CalendarUtil.getMinute();

        if (allDate)
            diffDay = CalendarUtil.getDiffDayForYmd(selectedYmd);
        else
            diffDay = CalendarUtil.getDiffDayForYmd(selectedYmd);

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置是否显示全部日期
     *
     * @param allDate
     */
    public void setAllDate(boolean allDate) {
        this.allDate = allDate;
    }

    /**
     * 设置时间选择监听器
     *
     * @param listener
     */
    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化视图
     */
    private void adjustWidth() {
        titleView = (TextView) findViewById(R.id.titleTv);
        mdTv = (TextView) findViewById(R.id.date_md);
        hmTv = (TextView) findViewById(R.id.date_hm);
        mdTv.setOnClickListener(this);
        hmTv.setOnClickListener(this);
        mdLayout = (RelativeLayout) findViewById(R.id.md);
        hmLayout = (RelativeLayout) findViewById(R.id.hm);
        // A non-empty title takes the place of the two mode tabs, so no mode switch is offered.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            mdTv.setVisibility(View.GONE);
            hmTv.setVisibility(View.GONE);
        }
        dateTv = (TextView) findViewById(R.id.date);
        leftArrow = (ImageView) findViewById(R.id.date_left);
        leftArrow.setOnClickListener(this);
        rightArrow = (ImageView) findViewById(R.id.date_right);
        rightArrow.setOnClickListener(this);
        calendarPicker = (DateTimePicker) findViewById(R.id.calendar_cp);
        calendarPicker.setAllDate(allDate);
        calendarPicker.setOnDatePickedListener(this);
        calendarPicker.setPageChangeListener(this);
        // The calendar starts on the dateMillis day, and the header shows that day's year and
        // month.
        calendarPicker.setDate(CalendarUtil.timeMilis2Ymd(dateMillis));
        dateTv.setText(CalendarUtil.getStringYM2(dateMillis, activity.getString(R.string.ym_pattern)));
        datePicker = (WheelPicker) findViewById(R.id.wheel_d);
        // The map holds the wheel labels under "datas" and the matching day values under "ymds".
        HashMap<String, List<String>> dataLists = CalendarUtil.getCalendarDate(this.activity, allDate);
        datePicker.setData(dataLists.get("datas"));
        ymdList = dataLists.get("ymds");
        hourPicker = (WheelPicker) findViewById(R.id.wheel_h);
        // Hour and minute lists are built so each item's position equals its value, which lets OK
        // read getCurrentItemPosition directly as the hour or minute.
        hourPicker.setData(buildHourList());
        minutePicker = (WheelPicker) findViewById(R.id.wheel_m);
        minutePicker.setData(buildMinuteList());
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        if (!calendarEnabled) mdTv.setVisibility(View.GONE);
        // Without the picker the dialog is fixed in calendar mode: the time tab is hidden and the
        // calendar moves to selectedYmd.
        if (!pickerEnabled) {
            pickMode = 1;
            mdLayout.setVisibility(View.VISIBLE);
            hmLayout.setVisibility(View.GONE);
            mdTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.calendar_date_select_bg));
            mdTv.setTextColor(activity.getResources().getColor(R.color.white));
            hmTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.query_time_normal_bg));
            hmTv.setTextColor(activity.getResources().getColor(R.color.color5_tv));
            hmTv.setVisibility(View.GONE);
            calendarPicker.setDate(selectedYmd);
        }
    }

    private List<String> buildHourList() {

        List<String> hours = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            hours.add(i, "" + i);
        }

        return hours;
    }

    private List<String> buildMinuteList() {

        List<String> minutes = new ArrayList<>();

        for (int i = 0; i < 60; i++) {
            minutes.add(i, "" + i);
        }

        return minutes;
    }

    /**
     * 还原Wheel位置
     */
    private void restoreWheelPositions() {
        // Positions equal the hour and minute values, because of how buildHourList and
        // buildMinuteList fill the wheels.
        hourPicker.setSelectedItemPosition(this.selectedHour, false);
        minutePicker.setSelectedItemPosition(this.selectedMinute, false);

        // When allDate is false, an offset outside 0..size-1 falls back to 0, which selects the last
        // item.
        if (!allDate) {
            if (diffDay < 0 || diffDay >= datePicker.getData().size()) diffDay = 0;
        }

        // With allDate the middle item stands for offset 0; otherwise offset 0 is the last item.
        // For example, with 30 items and diffDay 2, allDate gives position 13 and the other branch
        // gives 27.
        if (allDate)
            datePicker.setSelectedItemPosition(datePicker.getData().size() / 2 - diffDay, false);
        else
            datePicker.setSelectedItemPosition(datePicker.getData().size() - 1 - diffDay, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_md:
                showDateMode();
                break;
            case R.id.date_hm:
                showTimeMode();
                break;
            case R.id.date_left:
                changeMonth(-1);
                break;
            case R.id.date_right:
                changeMonth(1);
                break;
            case R.id.dialog_ok:
                // With no listener the OK button does nothing, and in neither case is the dialog
                // dismissed here.
                if (listener != null) {
                    long date = 0;
                    if (pickMode == 0) {
                        int ymdIndex = datePicker.getCurrentItemPosition();
                        selectedHour = hourPicker.getCurrentItemPosition();
                        selectedMinute = minutePicker.getCurrentItemPosition();
                        // The day value is shifted left by six decimal digits, and hour and minute
                        // fill them as HHmm00. For example, hour 9 and minute 5 add 90000 + 500 to
                        // the day times 1000000. The long literal keeps the product from
                        // overflowing int.
                        date = Integer.parseInt(ymdList.get(ymdIndex)) * 1000000l + selectedHour * 10000 + selectedMinute * 100;
                    } else {
                        // Calendar mode drops the time, so the six trailing digits stay zero.
                        date = selectedYmd * 1000000l;
                    }
                    listener.okDate(CalendarUtil.date2TimeMilis(date));
                }
                break;
        }
    }

    /**
     * 前后月切换
     *
     * @param amount
     */
    private void changeMonth(int amount) {
        // Steps the calendar page by whole months from currentYmd; storing the result back lets
        // repeated arrow taps keep moving from the new month.
        Calendar calendar = CalendarUtil.getCalendar(currentYmd);
        calendar.add(Calendar.MONTH, amount);
        currentYmd = CalendarUtil.getDate(calendar);
        calendarPicker.setDate(CalendarUtil.getYear(currentYmd), CalendarUtil.getMonth(currentYmd));
    }

    /**
     * 显示时分模式
     */
    private void showTimeMode() {
        pickMode = 0;
        mdLayout.setVisibility(View.GONE);
        hmLayout.setVisibility(View.VISIBLE);
        mdTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.query_time_normal_bg));
        mdTv.setTextColor(activity.getResources().getColor(R.color.color5_tv));
        hmTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.calendar_date_select_bg));
        hmTv.setTextColor(activity.getResources().getColor(R.color.white));
        // Re-syncs the date wheel from the day picked on the calendar, using the same offset rules
        // as restoreWheelPositions, so switching back keeps the calendar choice.
        int diffDays = CalendarUtil.getDiffDayForYmd(selectedYmd);
        if (!allDate) {
            if (diffDays < 0 || diffDays >= datePicker.getData().size()) diffDays = 0;
        }
        if (allDate)
            datePicker.setSelectedItemPosition(datePicker.getData().size() / 2 - diffDays, false);
        else
            datePicker.setSelectedItemPosition(datePicker.getData().size() - 1 - diffDays, false);
    }

    /**
     * 显示月份模式
     */
    private void showDateMode() {
        pickMode = 1;
        mdLayout.setVisibility(View.VISIBLE);
        hmLayout.setVisibility(View.GONE);
        mdTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.calendar_date_select_bg));
        mdTv.setTextColor(activity.getResources().getColor(R.color.white));
        hmTv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.query_time_normal_bg));
        hmTv.setTextColor(activity.getResources().getColor(R.color.color5_tv));
        // Copies the wheel's current day into the calendar, the reverse of showTimeMode.
        String ymd = ymdList.get(datePicker.getCurrentItemPosition());
        calendarPicker.setDate(Integer.parseInt(ymd));
    }

    @Override
    public void onDatePicked(Calendar date) {
        // A calendar tap both selects the day and makes it the base for the month arrows.
        selectedYmd = CalendarUtil.getDate(date);
        currentYmd = selectedYmd;
    }

    @Override
    public void onPageChangeListener(Calendar date) {
        this.currentYmd = CalendarUtil.getDate(date);
        // The header follows the page shown, not the selected day.
        dateTv.setText(CalendarUtil.getStringYM(currentYmd, activity.getString(R.string.ym_pattern)));
    }

    /**
     * 时间选择监听接口
     */
    public interface OnSelectDateListener {
        /**
         * Receives the chosen moment in milliseconds, as produced by CalendarUtil.date2TimeMilis.
         */
        void okDate(long date);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_calendar;
    }
}
