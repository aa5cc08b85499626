/*
 * Supplies the calendar screen with money totals and bill lists read from local storage.
 * queryDateNodes sums expense and income over the budget period for a given month. queryDayNodes
 * loads one day's bills, puts expected event-day bills at the front, sums only the ordinary bills,
 * and keeps the list in dayNodes. clickItem reads dayNodes to open the page that fits the tapped
 * entry, so queryDayNodes must run first. The class also offers a year/month picker and reports
 * the lunar-calendar preference.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.activity.user.eventday.EventDayEditActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.dialog.OptionDateDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.contract.CalendarContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 日历
 */

public class CalendarPresenter implements CalendarContract.ICalendarPresenter {
    private CalendarContract.ICalendarView calendarView;
    private AccountBookStorage accountBookStorage;

    /**
     * The list shown for the selected day, with expected bills first; its indices are one less
     * than list positions because position 0 is the add-entry row.
     */
    private List<AccountBookNode> dayNodes;

    private Activity activity;

    public CalendarPresenter(Activity activity, CalendarContract.ICalendarView calendarView) {
        this.activity = activity;
        this.calendarView = calendarView;
        accountBookStorage = new AccountBookStorage(activity);
    }

    @Override
    public void queryDateNodes(Context context, int ymd) {
        // Start and end days of the budget period for this month. Multiplying by 1000000 appends
        // six zero digits for hours, minutes and seconds, so from is the first moment of the start
        // day.
        int[] budgetTime = CalendarUtil.getMonthBudgetDay(context, CalendarUtil.getYear(ymd), CalendarUtil.getMonth(ymd));
        long from = CalendarUtil.date2TimeMilis(budgetTime[0] * 1000000L);
        // The end bound is one millisecond before the day after the period's last day, so that
        // whole last day is included.
        long to = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(budgetTime[1], 1) * 1000000L) - 1L;

        //找出 账本的所有账目
        String sumExpense = accountBookStorage.getSumMoneyTime(0, from, to);
        String sumIncome = accountBookStorage.getSumMoneyTime(1, from, to);

        double sumTotal = ArithUtil.subDouble(sumIncome, sumExpense, 2);
        String totalStr = "";
        // Only a positive balance gets a plus sign; zero and negative balances are formatted
        // without one being added.
        if (sumTotal > 0) {
            totalStr = "+" + ArithUtil.showMoney(sumTotal + "");
        } else {
            totalStr = sumTotal + "";
            totalStr = ArithUtil.showMoney(totalStr);
        }

        sumExpense = ArithUtil.showMoney(sumExpense);
        sumIncome = ArithUtil.showMoney(sumIncome);

        calendarView.setTotalText(sumExpense, sumIncome, totalStr);
    }

    @Override
    public void queryDayNodes(int ymd) {
        long from = CalendarUtil.date2TimeMilis(ymd * 1000000L);
        // Same one-day window as above: from midnight of ymd to one millisecond before the next
        // day starts.
        long to = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(ymd, 1) * 1000000L) - 1L;

        //找出 账本的所有账目 从小到大
        dayNodes = accountBookStorage.queryForTimeForCalendar(from, to);
        // Storage may return null; an empty list keeps clickItem and the sums below working.
        if (dayNodes == null) dayNodes = new ArrayList<>();
        //添加预期账单
        List<AccountBookNode> eventDayFutureBills = EventDayUtil.getEventDayFutureBill(activity, from, to);
        if (eventDayFutureBills != null) {
            // Inserted at index 0, so expected bills appear before the day's recorded bills.
            dayNodes.addAll(0, eventDayFutureBills);
        }

        String sumExpense = "0";
        String sumIncome = "0";
        String sumTotal = "0";

        // An empty day leaves all three sums at "0".
        if (dayNodes != null && dayNodes.size() != 0) {
            for (AccountBookNode node : dayNodes) {
                //只选出账本数据
                if (node.getRecordNode().getAccountBookType() == 0) {
                    if (node.getMoney_type() == 0) {
                        sumExpense = ArithUtil.add(sumExpense, node.getMoney(), 2) + "";
                    } else {
                        sumIncome = ArithUtil.add(sumIncome, node.getMoney(), 2) + "";
                    }

                }
            }
            sumTotal = ArithUtil.sub(sumIncome, sumExpense, 2) + "";
        }
        //参数回调view
        calendarView.setParams(dayNodes, sumExpense, sumIncome, sumTotal);
    }

    @Override
    public void clickItem(int position) {
        // Taps on position 0, and taps before any day has loaded, are ignored.
        if (dayNodes == null) return;
        if (position == 0) return;
        //去除第一项 添加账目
        AccountBookNode node = dayNodes.get(position - 1);
        // A type-1 entry dated after now opens the event-day editor for its source event instead
        // of a bill page.
        if (node.getRecordNode().getYmd_hms() > CalendarUtil.getNowTimeMillis()
                && node.getRecordNode().getAccountBookType() == 1) {
            //目前点击 预记录的item，执行编辑预记录页面
            EventDayNode eventDayNode = node.getEventDayNode();
            Intent intent = new Intent(activity, EventDayEditActivity.class);
            intent.putExtra("object", eventDayNode);
            activity.startActivity(intent);
        } else {
            //编辑账单
            if (node.getRecordNode().getAccountBookType() == 0) {
                //普通item
                Intent intent = new Intent(activity, BillDetailActivity.class);
                intent.putExtra("object", node);
                activity.startActivity(intent);
            } else if (node.getRecordNode().getAccountBookType() == 1) {
                //预期账单item
                if (node.getRecordNode().getEventBillStatus() == 2) {
                    //已经作为真实的item存在
                    return;
                }
                //添加为账单
                AccountBookNode bookNode = EventDayUtil.eventDayBill2Normal(node);
                Intent intent = new Intent(activity, AddAccountActivity.class);
                intent.putExtra("object", bookNode);
                intent.putExtra("object2", node);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void showDateDialog(int ymd) {
        OptionDateDialog dialog = new OptionDateDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.calendar_show_date));
        int now_year = CalendarUtil.getYear();
        int ymd_year = CalendarUtil.getYear(ymd);
        // Seven years ending with the current year, oldest at index 0 and the current year at
        // index 6. If ymd's year falls outside that range, the wheel starts at index 0.
        String[] years = new String[7];
        int defaultYear = 0;
        for (int i = 0; i < 7; i++) {
            int year = now_year - i;
            years[6 - i] = String.valueOf(year);
            if (year == ymd_year) {
                defaultYear = 6 - i;
            }
        }

        int ymd_month = CalendarUtil.getMonth(ymd);
        String[] months = new String[12];
        int defaultMonth = 0;
        // The month wheel holds 1 to 12, and the default index is ymd's month minus one.
        for (int i = 0; i < 12; i++) {
            int month = i + 1;
            months[i] = String.valueOf(month);
            if (month == ymd_month) {
                defaultMonth = i;
            }
        }
        dialog.setWheelData(years, months);
        dialog.setIndex(defaultYear, defaultMonth);

        dialog.setSelector(new CommonListener.OptionDateListener() {
            @Override
            public void onOptionDateSuccess(String year, String month) {
                // The picked values become a ymd integer for the first day of that month: year
                // times 10000, plus month times 100, plus 1.
                int newYMD = Integer.parseInt(year) * 10000 + Integer.parseInt(month) * 100 + 1;
                calendarView.updateYmd(newYMD);
            }
        });
        dialog.show();
    }

    @Override
    public void isCalendarLunar() {
        // Lunar display stays off unless the preference was saved as true; when it is off, the
        // view is not called.
        boolean isLunar = SPUtils.getBoolean(activity, "calendar_is_lunar", false);
        if (isLunar) {
            calendarView.showCalendarLunar();
        }
    }
}
