/*
 * Labels each week-bill row with its week number within the month, a seven-day date range and the
 * week_time date. All dates are handled in the int form from CalendarUtil.timeMilis2Ymd and moved
 * by days with getDiffDay.
 */
package com.alvovik.account.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.WeekBillDateNode;
import com.alvovik.account.util.CalendarUtil;

import java.util.Calendar;
import java.util.List;

public class BillWeekAdapter extends BaseQuickAdapter<WeekBillDateNode.WeekBean, BaseViewHolder> {

    private String[] weekNums;
    private Activity activity;

    public BillWeekAdapter(Activity activity, List<WeekBillDateNode.WeekBean> data) {
        super(R.layout.item_bill_history_month, data);
        this.activity = activity;
        this.weekNums = activity.getResources().getStringArray(R.array.week_num);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekBillDateNode.WeekBean week) {

        // The range ends the day before week_time and starts six days before that end. For
        // example, if week_time falls on a Monday, tempTime is the Sunday before, and the range
        // runs from the Monday a week earlier to that Sunday.
        int tempTime = CalendarUtil.timeMilis2Ymd(week.getWeek_time());
        tempTime = CalendarUtil.getDiffDay(tempTime, -1); // 减去一天
        Calendar tempCalendar = CalendarUtil.getCalendar(tempTime);
        // Only the week number uses this shifted day: a Sunday is moved back to Saturday so it is
        // counted with the days before it, while the date range still uses the unshifted tempTime.
        if (tempCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            tempCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        helper.setText(R.id.weekNumTv, tempCalendar.get(Calendar.WEEK_OF_MONTH) + ""); // 获取当月的周数
        helper.setText(R.id.dateIntervalTv, CalendarUtil.getStringYMD(CalendarUtil.getDiffDay(tempTime, -6), activity.getResources().getString(R.string.md_pattern_slash)) + activity.getResources().getString(R.string.time_go) + CalendarUtil.getStringYMD(tempTime, activity.getResources().getString(R.string.md_pattern_slash)));

        // The right-hand date is week_time itself, not the shifted end of the range.
        helper.setText(R.id.dateTv, CalendarUtil.getStringYMD(CalendarUtil.timeMilis2Ymd(week.getWeek_time()), activity.getResources().getString(R.string.md_pattern)));
    }
}
