/*
 * Lets the user set a first reminder date, a reminder count and a repeat interval on an event-day
 * node, then hands the node back to the calling screen as a result. onCreate runs initIntent,
 * initTitleBar, initView and initViewData in that order. That order makes the node exist before
 * any click can touch it, and finds the date wheel before it is seeded with today's date. The
 * cycle row opens a wheel dialog that writes the interval into the shared node. The title-bar
 * right image checks the count and returns the node under the "object" extra with RESULT_OK.
 */
package com.alvovik.account.activity.user.eventday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.OptionWheelDialog;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.DateWheelView;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;

public class EventDayTimeActivity extends BaseActivity implements View.OnClickListener {

    private DateWheelView dateWheel;
    private RectangleView remindCount, cycle;
    /**
     * The node edited on this screen; read from the "object" extra or created fresh, and returned
     * to the caller under the same key.
     */
    private EventDayNode eventNode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_day_time;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initView();
        initViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // When the caller passed no node, a new one starts with interval 1, so saving without ever
        // opening the cycle dialog still stores a positive interval.
        eventNode = (EventDayNode) getIntent().getSerializableExtra("object");
        if (eventNode == null) {
            eventNode = new EventDayNode();
            eventNode.setLoopInterval(1);
        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(R.string.event_day_time_set)
                .setRightImage(R.drawable.top_bar_right)
                .setRightImageClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        dateWheel = (DateWheelView) findViewById(R.id.dateWheelView);
        remindCount = (RectangleView) findViewById(R.id.remind_count);
        ((EditText) remindCount.findViewById(R.id.right_edit)).setInputType(InputType.TYPE_CLASS_NUMBER);
        cycle = (RectangleView) findViewById(R.id.cycle);
        cycle.setOnClickListener(this);

        ((TextView) findViewById(R.id.today)).setText(getString(R.string.event_day_today) +
                CalendarUtil.getYear() + getString(R.string.year) +
                CalendarUtil.getMonth() + getString(R.string.month) +
                CalendarUtil.getDay() + getString(R.string.day));
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Every date is selectable and the wheel starts on today, so today is the default first
        // reminder time.
        dateWheel.enableAllDate();
        dateWheel.setInitYmd(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getDay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cycle:
                // The wheel lists the strings "1" to "12"; the two cycle strings are the prefix
                // and suffix shown around the chosen number.
                OptionWheelDialog optionWheelDialog = new OptionWheelDialog(this);
                optionWheelDialog.setTitle(getString(R.string.event_day_cycle_select));
                optionWheelDialog.setWheelData(buildCycleOptions());
                optionWheelDialog.setString(getString(R.string.event_day_cycle_1),
                        getString(R.string.event_day_cycle_2));
                optionWheelDialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
                    @Override
                    public void successSelector(int position, String data) {
                        // position is zero-based, so choosing "1" at position 0 stores interval 1
                        // and choosing "12" at position 11 stores 12.
                        eventNode.setLoopInterval(position + 1);
                        cycle.updateRightTitle(getString(R.string.event_day_cycle_1) +
                                data + getString(R.string.event_day_cycle_2));
                    }
                });
                optionWheelDialog.show();
                break;
            case R.id.title_right:
                // The wheel time is written to the node before the count is checked; when a check
                // fails, the activity stays open and nothing is returned.
                eventNode.setFirstRemindTime(dateWheel.getTimeMilis());
                String str = remindCount.getEditString();
                // An empty field or a count of 0 shows the first hint; text that cannot be parsed
                // as an int or a count above 100 shows the second.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.makeToast(this, R.string.event_day_remind_count_hint);
                    return;
                }
                int count;
                try {
                    count = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    ToastUtil.makeToast(this, R.string.event_day_remind_count_hint2);
                    return;
                }
                if (count == 0) {
                    //不设置自动提醒
                    ToastUtil.makeToast(this, R.string.event_day_remind_count_hint);
                    return;
                }
                if (count > 100) {
                    //最多可设置100次提醒
                    ToastUtil.makeToast(this, R.string.event_day_remind_count_hint2);
                    return;
                }
                eventNode.setRemindCount(count);
                // A node passed in with interval 0 is raised to 1, so the returned node never
                // carries interval 0.
                if (eventNode.getLoopInterval() == 0)
                    eventNode.setLoopInterval(1);
                // The result carries the same node under "object", the key initIntent reads, so
                // the caller gets back the instance it passed, now edited.
                Intent intent = new Intent();
                intent.putExtra("object", eventNode);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Index i-1 holds the text of i, so position p in the dialog maps back to interval p+1 in the
     * selection callback.
     */
    private String[] buildCycleOptions() {
        String[] data = new String[12];
        for (int i = 1; i <= 12; i++) {
            data[i - 1] = i + "";
        }
        return data;
    }
}
