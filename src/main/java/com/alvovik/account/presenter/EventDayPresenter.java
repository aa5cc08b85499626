/*
 * Loads all reminder events for the list screen. Unfinished events come first, ordered by their
 * next remind time, followed by completed ones in the order EventDayStorage returns them. If both
 * queries come back empty, the empty state is shown instead of the list.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.contract.EventDayContract;

import java.util.ArrayList;
import java.util.List;

public class EventDayPresenter implements EventDayContract.IEventDayPresenter {

    private EventDayContract.IEventDayView view;

    private EventDayStorage storage;

    private Context context;

    public EventDayPresenter(Context context, EventDayContract.IEventDayView view) {
        this.context = context;
        this.view = view;
        storage = new EventDayStorage(context);
    }

    @Override
    public void queryEventDayNodes() {
        List<EventDayNode> list = new ArrayList<>();
        List<EventDayNode> listNotComplete = storage.queryNotCompleteNode();
        List<EventDayNode> listComplete = storage.queryCompleteNode();
        if (listComplete != null && listComplete.size() != 0) {
            list.addAll(listComplete);
        }
        if (listNotComplete != null && listNotComplete.size() != 0) {
            // Bubble sort in place, ascending by next remind time. Equal times keep their order,
            // since only a strictly greater value swaps. For times 30, 10, 20, the first pass
            // swaps twice and gives 10, 20, 30.
            for (int i = 0; i < listNotComplete.size() - 1; i++) {
                //每次确定一个最大值
                for (int j = 0; j < listNotComplete.size() - i - 1; j++) {
                    if (listNotComplete.get(j).getNextRemindTime() >
                            listNotComplete.get(j + 1).getNextRemindTime()) {
                        EventDayNode node = listNotComplete.get(j);
                        listNotComplete.set(j, listNotComplete.get(j + 1));
                        listNotComplete.set(j + 1, node);
                    }
                }
            }
            // Inserting at index 0 puts the sorted unfinished events ahead of the completed ones
            // already in list.
            list.addAll(0, listNotComplete);
        }
        if (list.size() == 0) {
            view.updateEmptyData();
            return;
        }
        view.updateEventDayNodes(list);
    }
}
