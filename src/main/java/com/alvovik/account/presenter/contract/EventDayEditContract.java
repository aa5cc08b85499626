/*
 * Edit counterpart of AddEventDayContract with the same four dialog and update pairs.
 * updateEventDay keeps the original node apart from the edited one. deleteEventDay removes a node,
 * and addTitleListener ties the title field to the OK button.
 */
package com.alvovik.account.presenter.contract;

import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.node.db.EventDayNode;

public class EventDayEditContract {

    //IEventDayEditView
    public interface IEventDayEditView {
        void updateFirstDate();
        void updateCycle();
        void updateRemindCount();
        void updateLoopInterval();
    }


    //IEventDayEditPresenter
    public interface IEventDayEditPresenter {
        void showDateDialog(EventDayNode node);
        void showCycleDialog(EventDayNode node);
        void showRemindCountDialog(EventDayNode node);
        void showLoopIntervalDialog(EventDayNode node);
        void updateEventDay(EventDayNode originNode,EventDayNode updateNode);
        void deleteEventDay(EventDayNode node);
        void addTitleListener(EditText et_title,TextView tv_ok);
    }
}
