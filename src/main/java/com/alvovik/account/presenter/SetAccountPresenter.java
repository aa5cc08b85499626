/*
 * Drives the account settings screen by turning switch and picker actions into view callbacks,
 * alarm registration and values kept in SPUtils. Those values are stored under keys ending in the
 * current user's uid, so the lock and bill-cycle settings are per user. showBillCycle loads the
 * stored cycle into two fields, and showBillCycleDialog later uses them to seed its dialog, so the
 * dialog shows the saved choice only after showBillCycle has run. Every dialog is built with the
 * context cast to Activity, so the presenter needs an Activity context.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.SetLockActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.dialog.BillCycleDialog;
import com.alvovik.account.dialog.DateSelectorDialog;
import com.alvovik.account.dialog.OptionWheelDialog;
import com.alvovik.account.node.AlarmNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.contract.SetAccountContract;
import com.alvovik.account.util.AlarmUtil;
import com.alvovik.account.util.SPUtils;

public class SetAccountPresenter implements SetAccountContract.ISetAccountPresenter {

    private SetAccountContract.ISetAccountView view;
    private Context context;
    /**
     * Filled by showBillCycle; 0 selects the monthly display, and any other value selects the
     * weekly one.
     */
    private int billCycleType;//账单周期类型
    /**
     * Monthly cycle value shown to the user; showBillCycle resets it to 0 on each call and raises
     * it to 1 when the stored value is 0.
     */
    private int billCycleMonth;

    public SetAccountPresenter(Context context, SetAccountContract.ISetAccountView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void switchRemind(boolean isOpen) {
        if (isOpen) {
            view.startRemind();
        } else {
            view.stopRemind();
        }
    }

    @Override
    public void showTimePicker(int hour, int minute) {
        //记账提醒日期选择器
        DateSelectorDialog dateSelectorDialog = new DateSelectorDialog((Activity) context);
        dateSelectorDialog.setType(1);
        dateSelectorDialog.setTitle(context.getResources().getString(R.string.remind_date));
        // The dialog opens on the hour and minute the caller passes in.
        dateSelectorDialog.setInitHm(hour, minute);
        dateSelectorDialog.setListener(new DateSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int year, int month, int day, int hour, int minute) {
                // Pads to two digits, so the view gets 7 as "07" and 15 as "15"; these parameters
                // shadow the enclosing method's hour and minute.
                String hourStr;
                if (hour < 10) {
                    hourStr = new StringBuilder().append("0").append(hour).toString();
                } else {
                    hourStr = new StringBuilder().append(hour).append("").toString();
                }

                String minuteStr;
                if (minute < 10) {
                    minuteStr = new StringBuilder().append("0").append(minute).toString();
                } else {
                    minuteStr = new StringBuilder().append(minute).append("").toString();
                }
                view.setTimePicker(hourStr, minuteStr);
            }
        });
        dateSelectorDialog.show();
    }

    @Override
    public void showDayPicker(int dayPick) {
    }

    @Override
    public void showWeekPicker(int i) {
        final String[] wallBookReminderCycleItems = context.getResources().getStringArray(R.array.repeat_time);
        OptionWheelDialog optionWheelDialog = new OptionWheelDialog((Activity) context);
        optionWheelDialog.setTitle(context.getResources().getString(R.string.repeat_cycle));
        optionWheelDialog.setWheelData(wallBookReminderCycleItems);
        // Preselects the wheel entry at i, an index into the repeat_time array.
        optionWheelDialog.setIndex(i);
        optionWheelDialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String item) {
                // Hands back both the index and its label, so the view can show the text and keep
                // the index for the next call.
                view.setRepeatPicker(index, item);
            }
        });
        optionWheelDialog.show();
    }

    @Override
    public void openAlarm(AlarmNode alarmNode) {
        // This action string must match the one in closeAlarm for the two calls to refer to the
        // same alarm.
        AlarmUtil.registAlarm(context, "net.ffrj.pinkwallet.remind", alarmNode);
    }

    @Override
    public void closeAlarm() {
        AlarmUtil.closeAlarm(context, "net.ffrj.pinkwallet.remind");
    }

    @Override
    public void switchLock(boolean isOpen) {
        if (isOpen) {
            // A stored lock value means a lock was set up before. Without one, the user is sent to
            // SetLockActivity and the open flag is not written here.
            String lockValue = SPUtils.getString(context, "lock_" + PeopleNodeManager.getInstance().getUid());
            if (TextUtils.isEmpty(lockValue)) {
                Intent intent = new Intent(context, SetLockActivity.class);
                context.startActivity(intent);
            } else {
                SPUtils.put(context, "lock_open_" + PeopleNodeManager.getInstance().getUid(), true);
                view.openLockEdit();
            }
        } else {
            // Turning the switch off removes only the open flag; the lock value stored under the
            // lock_ key is kept.
            SPUtils.remove(context, "lock_open_" + PeopleNodeManager.getInstance().getUid());
            view.closeLockEdit();
        }
        // Runs after every branch, including the one that only launches SetLockActivity.
        FApplication.restoreLock();
    }

    @Override
    public void showBillCycle() {
        billCycleType = SPUtils.getInt(context, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());//获取账单周期类型
        // Reset so that a weekly cycle leaves the month at 0, which is the value the dialog then
        // receives.
        billCycleMonth = 0;
        if (billCycleType == 0) {
            billCycleMonth = SPUtils.getInt(context, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid());
            // A stored value of 0 is treated as 1 both for display and for seeding the dialog.
            if (billCycleMonth == 0) {
                billCycleMonth = 1;
            }
            view.setBillCycleData(context.getResources().getString(R.string.bill_cycle_month_data, billCycleMonth));
        } else
            view.setBillCycleData(context.getResources().getString(R.string.bill_cycle_week));
    }

    @Override
    public void showBillCycleDialog() {/*弹出选择周期dialog*/
        BillCycleDialog dialog = new BillCycleDialog((Activity) context);
        // Relies on showBillCycle having filled these fields; before that, both are 0.
        dialog.setParams(billCycleType, billCycleMonth);
        dialog.setListener(new BillCycleDialog.BillCycleTypeListener() {
            @Override
            public void onBillTypeClickListener(int type, int data) {
                //保存周期设置信息
                SPUtils.put(context, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid(), type);
                SPUtils.put(context, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), data);
                // Broadcasts event code 1079 on the bus so that subscribers learn the cycle
                // changed.
                RxBus.getDefault().send(new RxBusEvent(1079));
                // Re-reads the values just saved, which refreshes both the cached fields and the
                // displayed text.
                showBillCycle();
            }
        });
        dialog.show();
    }
}
