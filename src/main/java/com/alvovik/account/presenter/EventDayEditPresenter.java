/*
 * Presenter for the screen that edits one reminder event. Its pickers for first date, loop
 * interval, remind count and cycle write each choice straight into the passed EventDayNode, then
 * ask the view to refresh that field. Nothing is saved until updateEventDay or deleteEventDay
 * runs. Each of those writes through EventDayStorage and AccountBookStorage, starts a full
 * SyncClient sync, posts RxBus event 1062 and finishes the activity. The activity is both the
 * Android context for storages and dialogs and the screen that gets closed.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.dialog.OptionWheelDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.contract.EventDayEditContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;

import java.util.List;

public class EventDayEditPresenter implements EventDayEditContract.IEventDayEditPresenter {

    private Activity activity;

    private EventDayEditContract.IEventDayEditView editView;

    public EventDayEditPresenter(Activity activity, EventDayEditContract.IEventDayEditView editView) {
        this.activity = activity;
        this.editView = editView;
    }

    @Override
    public void addTitleListener(EditText et_title, TextView tv_count) {
        // Shows the live character count of the title as "(n/12)", so a five-character title reads
        // "(5/12)". The watcher only reports the length and does not stop input past 12.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_count.setText("(" + s.length() + "/12)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void updateEventDay(EventDayNode oldNode, EventDayNode node) {
        EventDayStorage storage = new EventDayStorage(activity);
        // The edited node is compared with the unmodified copy. Only a change to first remind
        // time, remind count, loop interval or loop type rebuilds the linked account records.
        // Other edits, such as the title, just update the row.
        if (oldNode.getFirstRemindTime() != node.getFirstRemindTime() ||
                oldNode.getRemindCount() != node.getRemindCount() ||
                oldNode.getLoopInterval() != node.getLoopInterval() ||
                oldNode.getLoopType() != node.getLoopType()) {
            AccountBookStorage accountBookStorage = new AccountBookStorage(activity);
            // Linked records are looked up by the old node's record uuid. A null or empty result
            // skips both the delete and event 1011.
            List<AccountBookNode> accountBookNodes = accountBookStorage.queryForEventDay(oldNode.getRecordNode().getData_uuid());
            if (accountBookNodes != null && accountBookNodes.size() != 0) {
                accountBookStorage.delete(accountBookNodes);
                RxBus.getDefault().send(new RxBusEvent(1011));
            }
            // Runs before storage.update below, so any change initEventDay makes to node is part
            // of what gets stored.
            EventDayUtil.initEventDay(activity, node);
        }
        storage.update(node);
        // The sync starts only after the row is written. Closing the editor is the last step.
        SyncClient.getInstance().model(SyncClient.SyncModel.ALL).startSync();
        RxBus.getDefault().send(new RxBusEvent(1062));
        activity.finish();
    }

    @Override
    public void deleteEventDay(final EventDayNode node) {
        // Nothing is deleted until the user confirms in this dialog, because the delete runs
        // inside the click handler.
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setHintText(R.string.event_day_delete_hint);
        dialog.setType(1);
        dialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountBookStorage storage = new AccountBookStorage(activity);
                // Linked account records, found by the event's record uuid, are deleted first,
                // then the event row itself.
                storage.delete(storage.queryForEventDay(node.getRecordNode().getData_uuid()));
                EventDayStorage dayStorage = new EventDayStorage(activity);
                dayStorage.delete(node);
                SyncClient.getInstance().model(SyncClient.SyncModel.ALL).startSync();
                RxBus.getDefault().send(new RxBusEvent(1062));
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showDateDialog(final EventDayNode node) {
        final CalendarDialog dialog = new CalendarDialog(activity);
        dialog.setAllDate(true);
        dialog.setTitle(activity.getResources().getString(R.string.event_day_first_date));
        // A first remind time of 0 is treated as unset, so the calendar opens on the current time
        // instead.
        if (node.getFirstRemindTime() == 0) {
            dialog.setDate(CalendarUtil.getNowTimeMillis());
        } else {
            dialog.setDate(node.getFirstRemindTime());
        }
        dialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {

            @Override
            public void okDate(long date) {
                dialog.dismiss();
                // Only the in-memory node changes here. It is written to storage later by
                // updateEventDay.
                node.setFirstRemindTime(date);
                editView.updateFirstDate();
            }
        });
        // The dialog is not shown here directly. It is handed to
        // PermissionUtil.getAlertPermission.
        PermissionUtil.getAlertPermission(activity, dialog);
    }

    @Override
    public void showLoopIntervalDialog(final EventDayNode node) {
        OptionWheelDialog wheelDialog = new OptionWheelDialog(activity);
        wheelDialog.setTitle(activity.getString(R.string.event_day_cycle_select));
        wheelDialog.setWheelData(buildOptions1To12());
        // The wheel index is the value minus one. An interval of 3 selects index 2, and picking
        // index 5 stores an interval of 6.
        wheelDialog.setIndex(node.getLoopInterval() - 1);
        wheelDialog.setString(activity.getString(R.string.event_day_cycle_1),
                activity.getString(R.string.event_day_cycle_2));
        wheelDialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String wheelData) {
                node.setLoopInterval(index + 1);
                editView.updateLoopInterval();
            }
        });
        wheelDialog.show();
    }

    @Override
    public void showRemindCountDialog(final EventDayNode node) {
        OptionWheelDialog wheelDialog = new OptionWheelDialog(activity);
        String[] dates = null;
        // OTHER offers 1–99, RENT offers 1–12 and INSTALLMENT offers 1–24. Any other type
        // returns without showing a dialog.
        if (node.getEventType() == EventDayNode.OTHER) {
            dates = buildOptions1To99();
        } else if (node.getEventType() == EventDayNode.RENT) {
            dates = buildOptions1To12();
            wheelDialog.setString("", activity.getResources().getString(R.string.event_day_ci));
        } else if (node.getEventType() == EventDayNode.INSTALLMENT) {
            dates = buildOptions1To24();
            wheelDialog.setString("", activity.getResources().getString(R.string.event_day_qi));
        } else {
            return;
        }
        wheelDialog.setTitle(activity.getResources().getString(R.string.event_day_please_select) +
                EventDayUtil.getEventTypeRemindCount(activity, node.getEventType()));
        wheelDialog.setWheelData(dates);
        // Uses the same value-minus-one mapping as the loop interval. For INSTALLMENT, a remind
        // count of 24 selects the last index, 23.
        wheelDialog.setIndex(node.getRemindCount() - 1);
        wheelDialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String wheelData) {
                node.setRemindCount(index + 1);
                editView.updateRemindCount();
            }
        });
        wheelDialog.show();
    }

    @Override
    public void showCycleDialog(final EventDayNode node) {
        OptionWheelDialog wheelDialog = new OptionWheelDialog(activity);
        String[] dates = null;
        // POCKET and WAGE use string arrays and RENT uses 1–12. getEventTypeCycleIndex and
        // putEventTypeCycleValue must map the index the same way for each type.
        if (node.getEventType() == EventDayNode.POCKET) {
            dates = activity.getResources().getStringArray(R.array.event_day_pocket);
        } else if (node.getEventType() == EventDayNode.WAGE) {
            dates = activity.getResources().getStringArray(R.array.event_day_wage);
        } else if (node.getEventType() == EventDayNode.RENT) {
            dates = buildOptions1To12();
            wheelDialog.setString(activity.getResources().getString(R.string.event_day_cycle_1),
                    activity.getResources().getString(R.string.event_day_cycle_2));
        } else {
            return;
        }
        wheelDialog.setTitle(activity.getResources().getString(R.string.event_day_please_select) +
                EventDayUtil.getEventTypeCycleTitle(activity, node.getEventType()));
        wheelDialog.setWheelData(dates);
        wheelDialog.setIndex(EventDayUtil.getEventTypeCycleIndex(node));
        wheelDialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String wheelData) {
                // The selected index is stored through EventDayUtil, not as index + 1 like the
                // numeric pickers.
                EventDayUtil.putEventTypeCycleValue(node, index);
                editView.updateCycle();
            }
        });
        wheelDialog.show();
    }

    /**
     * Returns the labels "1" to "12" at indices 0 to 11, matching the value-minus-one index the
     * pickers use.
     */
    private String[] buildOptions1To12() {
        String[] dates = new String[12];
        for (int i = 1; i <= 12; i++) {
            dates[i - 1] = i + "";
        }
        return dates;
    }

    /**
     * Returns the labels "1" to "24" at indices 0 to 23, used for installment remind counts.
     */
    private String[] buildOptions1To24() {
        String[] dates = new String[24];
        for (int i = 1; i <= 24; i++) {
            dates[i - 1] = i + "";
        }
        return dates;
    }

    /**
     * Returns the labels "1" to "99" at indices 0 to 98, used for the OTHER remind count.
     */
    private String[] buildOptions1To99() {
        String[] dates = new String[99];
        for (int i = 1; i <= 99; i++) {
            dates[i - 1] = i + "";
        }
        return dates;
    }
}
