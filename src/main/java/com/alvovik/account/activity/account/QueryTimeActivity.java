/*
 * Lets the user pick a date range, either from three presets (this year, the budget month, this
 * week) or by setting start and end dates in a date dialog. Each change goes through
 * updateViewData, which redraws both dates and highlights the preset tab that matches the range
 * exactly. The confirm button returns the range, plus the matching preset's index, to the caller
 * as the activity result. initView must run before updateViewData because it computes the preset
 * ranges that the highlight compares against.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.DateSelectorDialog;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

public class QueryTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView yearView, monthView, weekView, startView, endView;


    /**
     * The current range. Presets, the date dialog and the swap on confirm all change it.
     */
    private long startDate, endDate;

    /**
     * Each preset array holds the start at index 0 and the end at index 1.
     */
    private long[] currentMonthRange, currentYearRange, currentWeekRange;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        initView();
        initTitleBar();
        initIntent();
        updateViewData();

    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_query_time;
    }

    @Override
    public int getThemeTitlerColor(){
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.UNNORMAL;
    }


    @Override
    public void initView(){
        super.initView();

        yearView = findViewById(R.id.time_year);
        monthView = findViewById(R.id.time_month);
        weekView = findViewById(R.id.time_week);

        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        weekView.setOnClickListener(this);

        startView = findViewById(R.id.start);
        endView = findViewById(R.id.end);

        startView.setOnClickListener(this);
        endView.setOnClickListener(this);

        currentYearRange = CalendarUtil.getCurrentYear();
        int[] budgetDay = CalendarUtil.getMonthBudgetDay(this);
        // The month preset comes from the budget-day setting rather than the calendar month. The
        // calendar-month default in initIntent therefore highlights the month tab only when the
        // two ranges coincide.
        currentMonthRange = new long[]{budgetDay[0], budgetDay[1]};
        currentWeekRange = CalendarUtil.getCurrentWeek();
    }

    @Override
    public void initTitleBar(){
        super.initTitleBar();
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE);

        // Clicks on the title bar's right control reach onClick, where the title_right case
        // confirms the range.
        titleBarBuilder.setRightTextClick(this);
    }

    @Override
    public void initIntent(){
        super.initIntent();

        // This is used only when the caller sends no range extras.
        long[] currentMonth = CalendarUtil.getCurrentMonth();

        Intent intent = getIntent();
        startDate = intent.getLongExtra("object", currentMonth[0]);
        endDate = intent.getLongExtra("object2", currentMonth[1]);

    }

    @Override
    public void updateViewData(){
        super.updateViewData();

        startView.setText(CalendarUtil.getStringYMD(startDate, getString(R.string.ymd_pattern)));
        endView.setText(CalendarUtil.getStringYMD(endDate, getString(R.string.ymd_pattern)));

        // All tabs are reset first so that at most one is highlighted. The checks run in the order
        // month, year, week, and the first exact match wins.
        resetTabStyles();
        if (startDate == currentMonthRange[0] && endDate == currentMonthRange[1]) {
            monthView.setBackgroundResource(R.drawable.query_time_select_bg);
            monthView.setTextColor(getResources().getColor(R.color.white));
        } else if (startDate == currentYearRange[0] && endDate == currentYearRange[1]) {
            yearView.setBackgroundResource(R.drawable.query_time_select_bg);
            yearView.setTextColor(getResources().getColor(R.color.white));
        } else if (startDate == currentWeekRange[0] && endDate == currentWeekRange[1]) {
            weekView.setBackgroundResource(R.drawable.query_time_select_bg);
            weekView.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.time_year:
                applyRange(currentYearRange);

                break;
            case R.id.time_month:
                applyRange(currentMonthRange);
                break;
            case R.id.time_week:
                applyRange(currentWeekRange);

                break;
            case R.id.title_right:
                // A reversed range is swapped and shown, and the click returns without finishing,
                // so confirming again sends the swapped dates.
                if (startDate > endDate) {
                    long temp = startDate;
                    startDate = endDate;
                    endDate = temp;
                    updateViewData();
                    return;
                }

                // The "object" extra is 1 for month, 0 for year and 2 for week. A custom range
                // adds no "object" extra, only the two dates.
                Intent intent = new Intent();
                if (startDate == currentMonthRange[0] && endDate == currentMonthRange[1]) {
                    intent.putExtra("object", 1);
                } else if (startDate == currentYearRange[0] && endDate == currentYearRange[1]) {
                    intent.putExtra("object", 0);
                } else if (startDate == currentWeekRange[0] && endDate == currentWeekRange[1]) {
                    intent.putExtra("object", 2);
                }
                intent.putExtra("object2", startDate);
                intent.putExtra("object3", endDate);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.start:
                showDateDialog(0, startDate);
                break;
            case R.id.end:
                showDateDialog(1, endDate);
                break;

        }
    }


    /**
     * A type of 0 edits the start date; any other value edits the end date.
     */
    private void showDateDialog(final int type, long time){
        DateSelectorDialog dialog = new DateSelectorDialog(this);
        dialog.setType(2);
        dialog.setInitYmd(CalendarUtil.getYear(time), CalendarUtil.getMonth(time), CalendarUtil.getDay(time));
        dialog.setListener(new DateSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int year, int month, int day, int hour, int minute){
                if (type == 0) {
                    // The date is packed as year*10000 + month*100 + day. For example, month 7 and
                    // day 5 add 705 to year*10000. The string round trip yields the same value as
                    // the int sum.
                    startDate = Long.parseLong(("" + (year * 10000 + month * 100 + day)));
                } else {
                    endDate = Long.parseLong(("" + (year * 10000 + month * 100 + day)));
                }
                updateViewData();
            }
        });

        dialog.show();

    }

    /**
     * range must have at least two entries: the start, then the end.
     */
    private void applyRange(long[] range){
        startDate = range[0];
        endDate = range[1];
        updateViewData();
    }

    /**
     * Puts all three tabs back to the unselected background and text colour before a match is
     * highlighted.
     */
    private void resetTabStyles(){
        monthView.setBackgroundResource(R.drawable.query_time_normal_bg);
        monthView.setTextColor(getResources().getColor(R.color.color5_tv));

        yearView.setBackgroundResource(R.drawable.query_time_normal_bg);
        yearView.setTextColor(getResources().getColor(R.color.color5_tv));

        weekView.setBackgroundResource(R.drawable.query_time_normal_bg);
        weekView.setTextColor(getResources().getColor(R.color.color5_tv));
    }

}
