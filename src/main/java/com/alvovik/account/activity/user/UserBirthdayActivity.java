/*
 * Lets the user pick a birthday on three wheels for year, month and day, and saves it when the
 * title bar's right image is tapped. Wheel listeners keep the year, month and day in fields and
 * shrink the month and day ranges to fit the chosen year and month. They also mirror each change
 * into a DatePicker built in code, and the save reads its value from that DatePicker. The wheels
 * start at the stored birthday, or at the field defaults when none is stored. Saving sends a
 * request only when the value differs from the stored one, then refreshes the user info and closes
 * the screen.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.view.wheel.NumericWheelAdapter;
import com.alvovik.account.view.wheel.OnWheelChangedListener;
import com.alvovik.account.view.wheel.TimeUtil;
import com.alvovik.account.view.wheel.WheelView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.Arrays;

public class UserBirthdayActivity extends BaseActivity implements View.OnClickListener {

    private WheelView             yearWheel;
    private WheelView             monthWheel;
    private WheelView             dayWheel;
    private int year;
    private int month;
    private int day;
    /**
     * The day count of the currently selected month, as computed by getMaxDay.
     */
    private int dayCountOfMonth;
    /**
     * Set only by the year listener, and read by getMaxDay when the month is February.
     */
    private boolean leapYear;
    private NumericWheelAdapter   dayAdapter;
    private NumericWheelAdapter   monthAdapter;
    private int                   minMonth = 1;
    private int                   maxMonth = 12;
    private int                   minDay   = 1;
    private int                   maxDay   = 31;
    /**
     * isLongMonth uses a binary search, so this array must stay in ascending order.
     */
    private int[]   longMonths       = new int[]{1, 3, 5, 7, 8, 10, 12};      // 一般月份的长月有1，3，5，7，8，10，12
    private DatePicker datePicker;
    /**
     * These defaults position the wheels when the stored birthday is 0.
     */
    private int birthYear = 1990;
    private int birthMonth = 1;
    private int birthDay =1;
    private RectangleView                              constellationView;
    private String[]                              constellations;
    private UserNode.UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        initData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
         return R.layout.activity_user_birthday;}

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this,TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE).setTitle(R.string.user_birthday).setRightImage(R.drawable.top_bar_right).setRightImageClick(this);
    }
    @Override
    public void initView() {
        super.initView();
        yearWheel  = (WheelView) findViewById(R.id.wheel_year);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dayWheel   = (WheelView) findViewById(R.id.wheel_day);
        constellationView   = (RectangleView) findViewById(R.id.constellation);
    }

    @Override
    public void initData() {
        super.initData();
        constellations   = getResources().getStringArray(R.array.constellation);
        // year, month and day start at today's date; the listeners overwrite them as the wheels
        // move.
        year  = CalendarUtil.getYear();
        month = CalendarUtil.getMonth();
        day   = CalendarUtil.getDay();
        datePicker = new DatePicker(this);
        // Year items run from 1900 upward, so item index i stands for year 1900 + i. The year
        // listener and updateViewData both rely on that offset.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, TimeUtil.MAX_YEAR, getString(R.string.wheel_year)));// 设置"年"的显示数据
        yearWheel.addChangingListener(yearChangeListener);
        monthWheel.addChangingListener(monthChangeListener);
        // The month and day wheels are cyclic. Their upper bounds start at 12 and 31 and are later
        // lowered by adjustMonthWheel and adjustDayWheel.
        monthAdapter = new NumericWheelAdapter(minMonth,maxMonth,getString(R.string.wheel_month));
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);

        dayAdapter = new NumericWheelAdapter(minDay,maxDay,getString(R.string.wheel_day));// 设置"日"的显示数据
        dayWheel.addChangingListener(dayChangeListener);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);
    }

    @Override
    public void updateViewData() {
        userModel = PeopleNodeManager.getInstance().getUserNode();
        if(userModel.getBirthday()!=0){
            // The stored value is converted before its year, month and day are read out; a stored
            // 0 keeps the defaults.
            long bir = CalendarUtil.timeMilis2Ymd(userModel.getBirthday());
            birthYear = CalendarUtil.getYear(bir);
            birthMonth = CalendarUtil.getMonth(bir);
            birthDay = CalendarUtil.getDay(bir);
        }
        // Wheel items are zero-based, so year 1900 is item 0 and month or day n is item n - 1.
        int year_item = birthYear-1900;
        yearWheel.setCurrentItem(year_item);
        monthWheel.setCurrentItem(birthMonth-1);
        dayWheel.setCurrentItem(birthDay-1);
    }

    private OnWheelChangedListener yearChangeListener  = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changing the year can change February's length and, for the current year, the last
            // selectable month. So both ranges are recomputed, month first, because the day range
            // depends on the month.
            year = newValue + 1900;
            leapYear = CalendarUtil.isLeapYear(year);
            adjustMonthWheel();
            adjustDayWheel();
            // DatePicker months are zero-based, hence month - 1; the guard keeps a month of 0 from
            // becoming -1.
            datePicker.updateDate(year,month-1>=0?month-1:month,day);
        }
    };
    private OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            month = newValue + 1;

            adjustDayWheel();
            datePicker.updateDate(year,month-1>=0?month-1:month,day);
            // The constellation label is refreshed on month and day changes but not on year
            // changes, since it is computed from month and day only.
            updateConstellation(month,day);
        }
    };
    private OnWheelChangedListener dayChangeListener     = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            day = newValue + 1;
            datePicker.updateDate(year,month-1>=0?month-1:month,day);
            updateConstellation(month,day);
        }
    };


    /**
     * 调整月份滚动
     */
    private void adjustMonthWheel() {
        // For the current year, the last month is today's month. If the selected month lies beyond
        // it, the wheel and the field are clamped to it; for example, a selected 11 with a limit
        // of 5 becomes 5.
        int maxMonth = getMaxMonth();
        monthAdapter.setMaxValue(maxMonth);
        if (month > maxMonth) {
            monthWheel.setCurrentItem(maxMonth - 1);
            month = maxMonth;
        } else {
            monthWheel.setCurrentItem(month - 1);
            monthWheel.refresh(month - 1);
        }
    }

    private int getMaxMonth() {
        int maxMonth = 12;
        if (year == CalendarUtil.getYear()) {
            maxMonth  = CalendarUtil.getMonth();     // 如果选中了今年，需要动态设置最大月
        }
        return maxMonth;
    }

    /**
     * 调整日滚动
     */
    private void adjustDayWheel() {
        // Days are clamped the same way: a selected 31 in a month with 30 days moves the wheel to
        // item 29 and sets day to 30.
        dayCountOfMonth = getMaxDay();
        dayAdapter.setMaxValue(dayCountOfMonth);
        if (day > dayCountOfMonth) {
            dayWheel.setCurrentItem(dayCountOfMonth - 1);
            day = dayCountOfMonth;
        } else {
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    /**
     * 获取最大的天数
     */
    private int getMaxDay() {
        int maxDay = 28;
        // For the current year and month, the limit is today's day, so later days cannot be
        // picked. Otherwise February gets 29 or 28 depending on leapYear, months listed in
        // longMonths get 31, and the rest get 30; for example, month 4 gives 30.
        if (year == CalendarUtil.getYear() && month == CalendarUtil.getMonth()) {
            maxDay = CalendarUtil.getDay();     // 如果选中了今年和这个月，需要动态设置最大天
        }else{
            if (month == 2) {
                if (leapYear) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
            } else {
                if (isLongMonth(month)) {
                    maxDay = 31;
                } else {
                    maxDay = 30;
                }
            }
        }

        return maxDay;
    }
    /**
     * 是否是长月
     */
    private boolean isLongMonth(int month) {
        return Arrays.binarySearch(longMonths, month) >= 0;
    }

    private void updateConstellation(int month, int day) {
        // The returned id indexes the constellation string array loaded in initData.
        int constellationId = CalendarUtil.getConstellation(month, day);
        String content = constellations[constellationId];
        constellationView.updateRightTitle(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right:
                // The save value is built from the DatePicker, not from the wheel fields. If it
                // equals the stored birthday, nothing is sent and the screen just closes.
                long date = CalendarUtil.date2TimeMilis(CalendarUtil.getDate(datePicker)*1000000L);
                if(userModel.getBirthday()!=date)
                updateBirthday(date);
                else finish();
                break;
        }
    }

    private void updateBirthday(final long bir){
        HttpClient.getInstance().enqueue(UserInfoBuild.updateBirthday(bir), new BaseResponseHandler<String>(this, String.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // After the server accepts the change, the user info is fetched again before the
                // screen closes.
                new OAuthClient(UserBirthdayActivity.this).getUserInfo(false);
                UserBirthdayActivity.this.finish();
            }

            @Override
            public void onFailure(int httpErrorCode, ErrorNode errorNode) {
                // Nothing beyond the base handling happens on failure, so the screen stays open.
                super.onFailure(httpErrorCode, errorNode);
            }
        });
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
