/*
 * Event days list. The presenter queries EventDayNode records, and the view either shows them or
 * shows an empty state.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.db.EventDayNode;

import java.util.List;

public class EventDayContract {

    //IEventDayView
    public interface IEventDayView {
        void updateEventDayNodes(List<EventDayNode>eventDayNodes);

        void updateEmptyData();
    }


    //IEventDayPresenter
    public interface IEventDayPresenter {
        void queryEventDayNodes();
    }
}
