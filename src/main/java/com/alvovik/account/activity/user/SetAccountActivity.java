/*
 * Settings screen for the bookkeeping reminder, the password lock and the bill cycle. It reads the
 * saved reminder time, repeat index and both switch states from per-user preferences to set up the
 * views. Each switch change, row click and picker is handed to SetAccountPresenter, which calls
 * back into startRemind, stopRemind, the picker setters, the lock-edit toggles and
 * setBillCycleData. Each change of time or repeat is saved, and the alarm is armed again from the
 * current hour, minute and repeat.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.AlarmNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.SetAccountPresenter;
import com.alvovik.account.presenter.contract.SetAccountContract;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.view.SwitchButton;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 设置：记账提醒、密码锁、账单周期。 The reminder's state is kept per user ("remind_open_",
 * "remind_hour_", "remind_minute_", "remind_repeat_" + uid), as the presenter keeps the lock and
 * the bill cycle.
 */
public class SetAccountActivity extends BaseActivity implements View.OnClickListener, SetAccountContract.ISetAccountView {

    private SetAccountPresenter presenter;

    private SwitchButton remindSwitch;
    private SwitchButton lockSwitch;
    private RectangleView remindTimeRect;
    private RectangleView remindRepeatRect;
    private RectangleView lockEditRect;
    private RectangleView billCycleRect;

    /**
     * The reminder settings as they stand. initViewData loads them and the picker setters keep
     * them equal to the stored values; every AlarmNode is built from them.
     */
    private int hour;
    private int minute;
    private int repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // The presenter is made before initView and initViewData, because the switch listeners and
        // showBillCycle use it.
        initPresenter();
        initView();
        initViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_account;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.setting);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SetAccountPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        remindSwitch = (SwitchButton) findViewById(R.id.remind_switch);
        lockSwitch = (SwitchButton) findViewById(R.id.lock_switch);
        remindTimeRect = (RectangleView) findViewById(R.id.remind_time);
        remindRepeatRect = (RectangleView) findViewById(R.id.remind_repeat);
        lockEditRect = (RectangleView) findViewById(R.id.lock_edit);
        billCycleRect = (RectangleView) findViewById(R.id.bill_cycle);
        remindTimeRect.setOnClickListener(this);
        remindRepeatRect.setOnClickListener(this);
        lockEditRect.setOnClickListener(this);
        billCycleRect.setOnClickListener(this);
        remindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                presenter.switchRemind(isChecked);
            }
        });
        lockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                presenter.switchLock(isChecked);
            }
        });
    }

    /**
     * A reminder never set rings at 20:00 every day.
     */
    @Override
    public void initViewData() {
        super.initViewData();
        hour = SPUtils.getInt(this, key("remind_hour_"), 20);
        minute = SPUtils.getInt(this, key("remind_minute_"), 0);
        // The repeat value is used as an index into R.array.repeat_time just below, so a stored
        // value must stay within that array.
        repeat = SPUtils.getInt(this, key("remind_repeat_"));
        showTime();
        remindRepeatRect.updateRightTitle(getResources().getStringArray(R.array.repeat_time)[repeat]);
        // stopRemind removes this key instead of storing false, so an absent key reads as
        // getBoolean's default.
        boolean remindOpen = SPUtils.getBoolean(this, key("remind_open_"));
        remindSwitch.setCheckedNotAnimate(remindOpen);
        visable(remindOpen ? View.VISIBLE : View.GONE, remindTimeRect, remindRepeatRect);
        boolean lockOpen = SPUtils.getBoolean(this, key("lock_open_"));
        lockSwitch.setCheckedNotAnimate(lockOpen);
        lockEditRect.setVisibility(lockOpen ? View.VISIBLE : View.GONE);
        presenter.showBillCycle();
    }

    /**
     * Appends the current uid, so each account keeps its own settings. For example, "remind_hour_"
     * with uid 42 gives "remind_hour_42".
     */
    private String key(String name) {
        return name + PeopleNodeManager.getInstance().getUid();
    }

    private void showTime() {
        // Pads both parts to two digits, so hour 8 and minute 5 show as 08:05.
        remindTimeRect.updateRightTitle(String.format("%02d:%02d", hour, minute));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_time:
                presenter.showTimePicker(hour, minute);
                break;
            case R.id.remind_repeat:
                presenter.showWeekPicker(repeat);
                break;
            case R.id.lock_edit:
                // start_type true: leaving SetLockActivity unsaved keeps the lock as it is.
                startActivity(new Intent(this, SetLockActivity.class).putExtra("start_type", true));
                break;
            case R.id.bill_cycle:
                presenter.showBillCycleDialog();
                break;
        }
    }

    @Override
    public void startRemind() {
        SPUtils.put(this, key("remind_open_"), true);
        visable(View.VISIBLE, remindTimeRect, remindRepeatRect);
        // Arms the alarm with the kept time and repeat, so turning the reminder back on restores
        // what was set before.
        presenter.openAlarm(new AlarmNode(hour, minute, repeat));
    }

    @Override
    public void stopRemind() {
        // Only the on flag is dropped; the time and repeat stay stored for the next time the
        // reminder is turned on.
        SPUtils.remove(this, key("remind_open_"));
        visable(View.GONE, remindTimeRect, remindRepeatRect);
        presenter.closeAlarm();
    }

    @Override
    public void setTimePicker(String hour, String minute) {
        // The picker hands over strings; "07" and "30" become 7 and 30. A non-numeric string would
        // throw here.
        this.hour = Integer.parseInt(hour);
        this.minute = Integer.parseInt(minute);
        SPUtils.put(this, key("remind_hour_"), this.hour);
        SPUtils.put(this, key("remind_minute_"), this.minute);
        showTime();
        // The time and repeat rows are visible only while the reminder is on, so arming again here
        // follows a reminder that is running.
        presenter.openAlarm(new AlarmNode(this.hour, this.minute, repeat));
    }

    @Override
    public void setRepeatPicker(int index, String item) {
        // Only the index is stored; item is just the label shown in the row.
        repeat = index;
        SPUtils.put(this, key("remind_repeat_"), index);
        remindRepeatRect.updateRightTitle(item);
        presenter.openAlarm(new AlarmNode(hour, minute, repeat));
    }

    @Override
    public void openLockEdit() {
        lockEditRect.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLockEdit() {
        lockEditRect.setVisibility(View.GONE);
    }

    @Override
    public void setBillCycleData(String data) {
        billCycleRect.updateRightTitle(data);
    }

    /**
     * SetLockActivity sends 1026 when a new pattern is saved (the lock is on) and 1025 when it is
     * left unsaved while turning the lock on (the lock stays off).
     */
    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            case 1025:
                lockSwitch.setCheckedNotAnimate(false);
                closeLockEdit();
                break;
            case 1026:
                lockSwitch.setCheckedNotAnimate(true);
                openLockEdit();
                break;
        }
    }
}
