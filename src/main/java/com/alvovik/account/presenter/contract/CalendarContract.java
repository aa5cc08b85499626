/*
 * Calendar screen where a day is passed around as a single int. The presenter loads that day's
 * bills and totals and sends them to setParams, or just the totals to setTotalText. income, pay
 * and budget are Strings. isCalendarLunar on the presenter pairs with showCalendarLunar on the
 * view.
 */
package com.alvovik.account.presenter.contract;

import android.content.Context;

import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class CalendarContract {

    //ICalendarView
    public interface ICalendarView {
        void setParams(List<AccountBookNode> list, String income, String pay,String
                budget);
        void setTotalText(String income, String pay,String budget);
        void updateYmd(int calendar);
        void showCalendarLunar();

    }
    //ICalendarPresenter
    public interface ICalendarPresenter {

        void queryDayNodes(int calendar);

        void clickItem(int calendarInt);

        void showDateDialog(int calendarInt);

        void queryDateNodes(Context ctx,int calendarInt);

        void isCalendarLunar();
    }
}
