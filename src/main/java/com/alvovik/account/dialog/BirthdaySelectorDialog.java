/*
 * Lets the user pick a birth date on three wheels for year, month and day, shows the constellation
 * name for the chosen month and day, and sends a changed birthday to the server. In the current
 * year, months stop at the current month, and in the current month, days stop at today. The wheel
 * listeners keep the year, month and day fields in step and copy them into a DatePicker created in
 * code, whose date is read on confirm. onCreate binds views, sets up the wheels from today's date,
 * and then moves the wheels to the stored birthday or 1990-01-01.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.wheel.NumericWheelAdapter;
import com.alvovik.account.view.wheel.OnWheelChangedListener;
import com.alvovik.account.view.wheel.TimeUtil;
import com.alvovik.account.view.wheel.WheelView;

import java.util.Arrays;

/**
 * 生日选择器
 */

public class BirthdaySelectorDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private WheelView yearWheel, monthWheel, dayWheel;

    /**
     * Initial wheel ranges; the month and day maxima are later narrowed through setMaxValue.
     */
    private int minMonth = 1;
    private int maxMonth = 12;
    private int minDay = 1;
    private int maxDayLimit = 31;
    private int month;
    private int year;
    private int day;
    private String[] constellations;
    /**
     * Last valid day for the current year and month, as computed by getMaxDay.
     */
    private int maxDay;
    private boolean leapYear;   // 是否闰年

    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter dayAdapter;

    private DatePicker datePicker;

    /**
     * Must stay sorted ascending, because isLongMonth searches it with Arrays.binarySearch.
     */
    private int[] longMonths = new int[]{1, 3, 5, 7, 8, 10, 12};

    /**
     * Defaults used when the user has no stored birthday, which is a stored value of 0.
     */
    private int birthYear = 1990;
    private int birthMonth = 1;
    private int birthDay = 1;
    private UserNode.UserModel userModel;

    private OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue is the wheel index, and the year adapter starts at 1900, so index 90 gives
            // 1990. The month is clamped before the day, because getMaxDay depends on the month.
            year = newValue + 1900;
            leapYear = CalendarUtil.isLeapYear(year);
            adjustMonthWheel();
            adjustDayWheel();
            // DatePicker months are 0-based, so month 3 (March) is passed as 2.
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };
    private OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Index 0 is January. The day is clamped before the DatePicker and title are updated;
            // for example, day 31 becomes 30 when switching to April.
            month = newValue + 1;
            adjustDayWheel();
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            updateConstellation(month, day);
        }
    };
    private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The day is taken as given here, since adjustDayWheel already capped the wheel's
            // range.
            day = newValue + 1;
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            updateConstellation(month, day);
        }
    };

    public BirthdaySelectorDialog(Activity context) {
        super(context);
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWidth();
        setupWheels();
        loadBirthday();
    }

    private void adjustWidth() {
        titleView = (TextView) findViewById(R.id.leftTitleTv);
        findViewById(R.id.successTv).setOnClickListener(this);
        yearWheel = (WheelView) findViewById(R.id.wheel_year);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dayWheel = (WheelView) findViewById(R.id.wheel_day);
    }

    private void setupWheels() {
        constellations = context.getResources().getStringArray(R.array.constellation);
        year = CalendarUtil.getYear();
        month = CalendarUtil.getMonth();
        day = CalendarUtil.getDay();
        datePicker = new DatePicker(context);
        // The year range begins at 1900, matching the +1900 in yearListener and the -1900 in
        // loadBirthday.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, TimeUtil.MAX_YEAR, context.getString(R.string.wheel_year)));
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        monthAdapter = new NumericWheelAdapter(minMonth, maxMonth, context.getString(R.string.wheel_month));
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        dayAdapter = new NumericWheelAdapter(minDay, maxDayLimit, context.getString(R.string.wheel_day));
        dayWheel.addChangingListener(dayListener);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);
    }

    private void loadBirthday() {
        userModel = PeopleNodeManager.getInstance().getUserNode();
        // A stored value of 0 means no birthday, and the 1990-01-01 defaults are kept.
        if (userModel.getBirthday() != 0) {
            long timestamp = CalendarUtil.timeMilis2Ymd(userModel.getBirthday());
            birthYear = CalendarUtil.getYear(timestamp);
            birthMonth = CalendarUtil.getMonth(timestamp);
            birthDay = CalendarUtil.getDay(timestamp);
        }
        // Example: birth year 1995 selects index 95, and birth month 6 selects month index 5.
        int yearIndex = birthYear - 1900;
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(birthMonth - 1);
        dayWheel.setCurrentItem(birthDay - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.successTv:
                // 确定
                long birthday = CalendarUtil.date2TimeMilis(CalendarUtil.getDate(datePicker) * 1000000L);
                if (userModel.getBirthday() != birthday) {
                    updateBirthday(birthday);
                    closeDialog();
                } else {
                    closeDialog();
                }
                break;
        }
    }

    /**
     * The request is queued asynchronously. On success the user info is fetched again so the
     * stored user model can pick up the new birthday; failures are handled only by the base
     * handler.
     */
    private void updateBirthday(long birthday) {
        HttpClient.getInstance().enqueue(UserInfoBuild.updateBirthday(birthday),
                new BaseResponseHandler<String>(context, String.class) {
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        super.onSuccess(httpResponse);
                        // 更新用户资料
                        OAuthClient oAuthClient = new OAuthClient(BirthdaySelectorDialog.this.context);
                        oAuthClient.getUserInfo(false);
                    }

                    @Override
                    public void onFailure(int retCode, ErrorNode node) {
                        super.onFailure(retCode, node);
                    }
                });
    }

    /**
     * 调整月份的滚轮的数字，主要是服务于年份选择
     */
    private void adjustMonthWheel() {
        // Example: if the current month is 5 and month 8 was chosen while moving to the current
        // year, the wheel jumps to index 4 and month becomes 5.
        int newMaxMonth = getMaxMonth();
        monthAdapter.setMaxValue(newMaxMonth);
        if (month > newMaxMonth) {
            monthWheel.setCurrentItem(newMaxMonth - 1);
            month = newMaxMonth;
        } else {
            monthWheel.setCurrentItem(month - 1);
            // The same item is set again and refreshed because the adapter's range has just
            // changed.
            monthWheel.refresh(month - 1);
        }
    }

    private int getMaxMonth() {
        int newMaxMonth;
        // Only the current year is capped; every other year allows all 12 months.
        if (year == CalendarUtil.getYear()) {
            newMaxMonth = CalendarUtil.getMonth();
        } else {
            newMaxMonth = 12;
        }
        return newMaxMonth;
    }

    /**
     * 调整天数的滚轮的数字，主要是服务于年份选择和月份选择
     * 需要依赖 leapYear month
     */
    private void adjustDayWheel() {
        // Example: moving from March 31 to February in a non-leap year caps the range at 28 and
        // moves the wheel to index 27.
        int newMaxDay;
        newMaxDay = getMaxDay();
        this.maxDay = newMaxDay;
        dayAdapter.setMaxValue(maxDay);
        if (day > newMaxDay) {
            dayWheel.setCurrentItem(newMaxDay - 1);
            day = newMaxDay;
        } else {
            // 主要是支持二月情况
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    private int getMaxDay() {
        int newMaxDay;
        // The current year and month cap the range at today's day, ahead of the normal month
        // lengths.
        if (year == CalendarUtil.getYear() && month == CalendarUtil.getMonth()) {
            newMaxDay = CalendarUtil.getDay();
        } else {
            if (month == 2) {
                // 2月
                if (leapYear) {
                    // leapYear is assigned only in yearListener, so this branch relies on that
                    // listener having run for the current year.
                    newMaxDay = 29;
                } else {
                    newMaxDay = 28;
                }
            } else {
                // 不是2月，则只关心一点，这月是30天还是31天的，如果是，则填入31，否则填入30
                if (isLongMonth(month)) {
                    newMaxDay = 31;
                } else {
                    newMaxDay = 30;
                }
            }
        }
        return newMaxDay;
    }

    /**
     * binarySearch returns a non-negative index only when the month is in longMonths; for example,
     * 7 is found and 6 is not.
     */
    private boolean isLongMonth(int month) {
        // 长月份这样算，省得if if if
        return Arrays.binarySearch(longMonths, month) >= 0;
    }

    /**
     * 通过已经修正好的month day再算星座
     */
    private void updateConstellation(int month, int day) {
        // The index from CalendarUtil is used directly on the constellation string array, so the
        // array's order must match that index.
        int position = CalendarUtil.getConstellation(month, day);
        String constellation = constellations[position];
        titleView.setText(constellation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_birthday_selector;
    }
}
