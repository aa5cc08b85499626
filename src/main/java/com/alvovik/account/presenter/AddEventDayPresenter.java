/*
 * Drives the add-event-day screen by showing pickers that write the user's choices directly into
 * the EventDayNode passed in, then telling the view which field changed. The node is mutated in
 * place, so the view reads its values back after each update callback. Wheel pickers store
 * one-based counts, which are converted to and from zero-based wheel indices. createEventDay
 * initializes the node, stores it, broadcasts event 1062 and closes the activity.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.dialog.OptionWheelDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.contract.AddEventDayContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;

public class AddEventDayPresenter implements AddEventDayContract.IAddEventDayPresenter{
    private AddEventDayContract.IAddEventDayView view;
    private Activity activity;

    public AddEventDayPresenter(Activity activity, AddEventDayContract.IAddEventDayView view) {
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void addTitleListener(EditText title, final TextView count) {
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count1, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count1) {
                // Only displays the length against 12, for example "(5/12)" for five characters;
                // this listener does not limit input.
                count.setText("("+s.length()+"/12)");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void createEventDay(EventDayNode node) {
        EventDayStorage storage=new EventDayStorage(activity);
        // The node is initialized before it is stored, so the saved row carries the derived
        // fields.
        EventDayUtil.initEventDay(activity,node);
        storage.create(node);
        RxBus.getDefault().send(new RxBusEvent(1062));
        activity.finish();
    }

    @Override
    public void showDateDialog(final EventDayNode node) {
        final CalendarDialog dialog=new CalendarDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.event_day_first_date));
        dialog.setAllDate(true);
        // A first remind time of 0 means not set yet, so the calendar opens on the current time.
        if(node.getFirstRemindTime()==0){
            dialog.setDate(CalendarUtil.getNowTimeMillis());
        }else{
            dialog.setDate(node.getFirstRemindTime());
        }
        dialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {
            @Override
            public void okDate(long date) {
                // Confirming dismisses the dialog, writes the date into the node, and only then
                // asks the view to refresh.
                dialog.dismiss();
                node.setFirstRemindTime(date);
                view.updateFirstDate();
            }
        });
       // The calendar dialog is passed to PermissionUtil.getAlertPermission rather than shown
       // directly.
       PermissionUtil.getAlertPermission(activity,dialog);
    }

    @Override
    public void showLoopIntervalDialog(final EventDayNode node) {
        OptionWheelDialog dialog=new OptionWheelDialog(activity);
        dialog.setTitle(activity.getString(R.string.event_day_cycle_select));
        dialog.setWheelData(getNumbers1To12());
        // The loop interval is one-based. An interval of 3 opens the wheel at index 2, and picking
        // index 5 stores 6.
        dialog.setIndex(node.getLoopInterval()-1);
        dialog.setString(activity.getString(R.string.event_day_cycle_1),activity.getString(R.string.event_day_cycle_2));
        dialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String str) {
                node.setLoopInterval(index+1);
                view.updateLoopInterval();
            }
        });
        dialog.show();
    }

    /**
     * Builds the wheel labels "1" through "12"; the two helpers below do the same for 24 and 99
     * entries.
     */
    private String[]getNumbers1To12(){
        String[]string=new String[12];
        for(int i=1;i<=12;i++){
            string[i-1]=i+"";
        }
        return string;
    }

    private String[]getNumbers1To24(){
        String[]string=new String[24];
        for(int i=1;i<=24;i++){
            string[i-1]=i+"";
        }
        return string;
    }

    private String[]getNumbers1To99(){
        String[]string=new String[99];
        for(int i=1;i<=99;i++){
            string[i-1]=i+"";
        }
        return string;
    }

    @Override
    public void showRemindCountDialog(final EventDayNode node) {
        OptionWheelDialog dialog=new OptionWheelDialog(activity);
        String[]strings;
        // The wheel range depends on the event type: OTHER gives 1..99, RENT gives 1..12,
        // INSTALLMENT gives 1..24. Any other type returns without a dialog.
        if(node.getEventType()==EventDayNode.OTHER){
            strings=getNumbers1To99();
        }else if(node.getEventType()==EventDayNode.RENT){
            strings=getNumbers1To12();
            // The empty first string leaves no prefix, and the resource string is set as the unit
            // after the number.
            dialog.setString("",activity.getResources().getString(R.string.event_day_ci));
        }else if(node.getEventType()==EventDayNode.INSTALLMENT){
            strings=getNumbers1To24();
            dialog.setString("",activity.getResources().getString(R.string.event_day_qi));
        }else{
            return;
        }
        // The title is the generic prompt followed by the type-specific remind-count label.
        dialog.setTitle(activity.getResources().getString(R.string.event_day_please_select)+EventDayUtil.getEventTypeRemindCount(activity,node.getEventType()));
        dialog.setWheelData(strings);
        // The remind count is one-based like the loop interval. A count of 12 for RENT opens at
        // index 11, the last entry.
        dialog.setIndex(node.getRemindCount()-1);
        dialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String str) {
                node.setRemindCount(index+1);
                view.updateRemindCount();
            }
        });
        dialog.show();
    }

    @Override
    public void showCycleDialog(final EventDayNode node) {
        OptionWheelDialog dialog=new OptionWheelDialog(activity);
        String[]strings;
        // POCKET and PHONE_CHARGE share the pocket array, WAGE uses the wage array, and RENT uses
        // 1..12. Other types show nothing.
        if(node.getEventType()==EventDayNode.POCKET){
           strings=activity.getResources().getStringArray(R.array.event_day_pocket);
        }else if(node.getEventType()==EventDayNode.WAGE){
           strings=activity.getResources().getStringArray(R.array.event_day_wage);
        }else if(node.getEventType()==EventDayNode.RENT){
            strings=getNumbers1To12();
            dialog.setString(activity.getResources().getString(R.string.event_day_cycle_1),activity.getResources().getString(R.string.event_day_cycle_2));
        }else if(node.getEventType()==EventDayNode.PHONE_CHARGE){
            strings=activity.getResources().getStringArray(R.array.event_day_pocket);
        }else{
            return;
        }
        dialog.setTitle(activity.getResources().getString(R.string.event_day_please_select)+EventDayUtil.getEventTypeCycleTitle(activity,node.getEventType()));
        dialog.setWheelData(strings);
        // Converting between the node's cycle value and the wheel index is left to EventDayUtil,
        // both when opening the wheel and when storing the pick.
        dialog.setIndex(EventDayUtil.getEventTypeCycleIndex(node));
        dialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String str) {
                EventDayUtil.putEventTypeCycleValue(node,index);
                view.updateCycle();
            }
        });
        dialog.show();
    }


}
