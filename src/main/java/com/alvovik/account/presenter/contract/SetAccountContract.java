/*
 * ISetAccountView lists what the settings screen can be told to show. ISetAccountPresenter lists
 * the actions the screen passes on: the reminder switch, its time and repeat pickers, setting or
 * clearing the alarm, the app lock, and the bill cycle.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.AlarmNode;

/**
 * The settings screen: bookkeeping reminder, app lock and bill cycle.
 */
public class SetAccountContract {

    public interface ISetAccountView {
        void startRemind();

        void stopRemind();

        /**
         * Hour and minute come zero-padded to two digits.
         */
        void setTimePicker(String hour, String minute);

        void setRepeatPicker(int index, String item);

        void openLockEdit();

        void closeLockEdit();

        void setBillCycleData(String data);
    }

    public interface ISetAccountPresenter {
        void switchRemind(boolean isOpen);

        void showTimePicker(int hour, int minute);

        void showDayPicker(int dayPick);

        void showWeekPicker(int i);

        /**
         * The alarm is set from the whole AlarmNode: its hour, minute and repeat index.
         */
        void openAlarm(AlarmNode alarmNode);

        void closeAlarm();

        void switchLock(boolean isOpen);

        void showBillCycle();

        void showBillCycleDialog();
    }
}
