/*
 * Defines event-day creation. The presenter's four show dialogs, for date, cycle, loop interval
 * and remind count, each take the EventDayNode and pair with the view's four update methods.
 * createEventDay takes the finished node, and addTitleListener gets the title field and the OK
 * button together.
 */
package com.alvovik.account.presenter.contract;

import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.node.db.EventDayNode;

public class AddEventDayContract {

    //IAddEventDayView
    public interface IAddEventDayView {
        void updateFirstDate();
        void updateCycle();
        void updateLoopInterval();
        void updateRemindCount();
    }


    //IAddEventDayPresenter
    public interface IAddEventDayPresenter {
        void showDateDialog(EventDayNode eventDayNode);
        void showCycleDialog(EventDayNode eventDayNode);
        void showLoopIntervalDialog(EventDayNode eventDayNode);
        void showRemindCountDialog(EventDayNode eventDayNode);
        void createEventDay(EventDayNode eventDayNode);
        void addTitleListener(EditText et_title, TextView tv_ok);
    }
}
