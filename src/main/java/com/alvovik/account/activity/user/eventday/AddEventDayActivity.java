/*
 * Builds a new scheduled event-day entry from the launching Intent and lets the user fill it in
 * before handing it to AddEventDayPresenter for creation. The node's event type chooses one of two
 * layout groups. OTHER uses the free-form rows, and every preset type hides eventTypeOther and
 * shows the eventType group. Each group's fields stay null in the other case. Row taps open
 * presenter dialogs that all receive the shared eventDayNode, and the update callbacks redraw rows
 * from that same node. Setup must run intent, title bar, presenter, views, then data, because each
 * step reads what the earlier ones set.
 */
package com.alvovik.account.activity.user.eventday;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.AddEventDayPresenter;
import com.alvovik.account.presenter.contract.AddEventDayContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 添加定时任务Activity
 */
public class AddEventDayActivity extends BaseActivity implements View.OnClickListener, AddEventDayContract.IAddEventDayView {

    /**
     * 自定义View
     */
    private RectangleView titleRect;
    /**
     * Rows of the OTHER layout; initView assigns them only when the event type is OTHER, so they
     * are null for every preset type.
     */
    private RectangleView firstDateRect;
    private RectangleView moneyRect;
    private RectangleView loopIntervalRect;
    private RectangleView remindCountRect;

    /**
     * 控制器
     */
    private TitleBarBuilder titleBarBuilder;

    /**
     * Created in initPresenter, which must run before initView because initView registers the
     * title listener through it.
     */
    private AddEventDayPresenter presenter;

    /**
     * 传递的参数
     */
    private EventDayNode eventDayNode;

    /**
     * Rows of the preset-type layout; assigned only in initView's non-OTHER branch, so null when
     * the event type is OTHER.
     */
    private RectangleView eventTypeMoneyRect;
    private RectangleView eventDayFirstDateRect;
    private RectangleView eventDayCycleRect;
    private RectangleView eventDayRemindCountRect;
    private RectangleView eventDayTitleRect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initTitleBar reads the event type from the node that initIntent builds,
        // initView calls into the presenter, and updateViewData writes into the rows that initView
        // looks up.
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initPresenter();
        initView();
        initData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // Both extras default to 0 when absent; the node built from the "object" value is the only
        // model this screen edits.
        int id = intent.getIntExtra("object", 0);
        int moneyType = intent.getIntExtra("object2", 0);
        eventDayNode = new EventDayNode(id);
        eventDayNode.setMoneyType(moneyType);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title text depends on the node's event type, so initIntent must already have run;
        // onClick treats the right-hand text's title_right id as the save action.
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(EventDayUtil.getEventTypeTitle(this, eventDayNode.getEventType()))
                .setRightText(R.string.dialog_ok)
                .setRightTextColor(R.color.color4)
                .setRightTextClick(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AddEventDayPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        //添加其他
        if (eventDayNode.getEventType() == EventDayNode.OTHER) {
            titleRect = (RectangleView) findViewById(R.id.titleRect);
            firstDateRect = (RectangleView) findViewById(R.id.firstDateRect);
            firstDateRect.setOnClickListener(this);
            moneyRect = (RectangleView) findViewById(R.id.moneyRect);
            loopIntervalRect = (RectangleView) findViewById(R.id.loopIntervalRect);
            loopIntervalRect.setOnClickListener(this);
            remindCountRect = (RectangleView) findViewById(R.id.remindCountRect);
            // The presenter receives the title EditText together with the hint TextView of the
            // same row.
            presenter.addTitleListener((EditText) titleRect.findViewById(R.id.right_edit), (TextView) titleRect.findViewById(R.id.title_hint));
            EditText editText1 = (EditText) moneyRect.findViewById(R.id.right_edit);
            // Money field gets the shared input filter and a decimal number keyboard; the remind
            // count field below accepts whole numbers only.
            KeyBoardUtils.setInputFilter(editText1);
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            EditText editText2 = (EditText) remindCountRect.findViewById(R.id.right_edit);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            remindCountRect.setOnClickListener(this);
        } else {//添加预设类型
            //使布局装换
            findViewById(R.id.eventTypeOther).setVisibility(View.GONE);
            // Switches to the preset layout group, which holds all the rows looked up below.
            findViewById(R.id.eventType).setVisibility(View.VISIBLE);
            eventTypeMoneyRect = (RectangleView) findViewById(R.id.eventDayTypeMoney);
            EditText editText1 = (EditText) eventTypeMoneyRect.findViewById(R.id.right_edit);
            KeyBoardUtils.setInputFilter(editText1);
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            eventDayFirstDateRect = (RectangleView) findViewById(R.id.eventDayFirstDate);
            eventDayFirstDateRect.setOnClickListener(this);
            eventDayCycleRect = (RectangleView) findViewById(R.id.eventDayCycle);
            eventDayCycleRect.setOnClickListener(this);
            eventDayRemindCountRect = (RectangleView) findViewById(R.id.eventDayRemindCount);
            eventDayTitleRect = (RectangleView) findViewById(R.id.eventDayTitle);

            // INSTALLMENT relabels the money row and hides the cycle row. The cycle title on the
            // next line is still set on the hidden row.
            if (eventDayNode.getEventType() == EventDayNode.INSTALLMENT) {
                eventTypeMoneyRect.setLeftTitle(getString(R.string.event_day_money_installment));
                eventDayCycleRect.setVisibility(View.GONE);
            }
            eventDayCycleRect.setLeftTitle(EventDayUtil.getEventTypeCycleTitle(this, eventDayNode.getEventType()));

            //提醒次数的名称
            if (eventDayNode.getEventType() == EventDayNode.POCKET || eventDayNode.getEventType() == EventDayNode.WAGE || eventDayNode.getEventType() == EventDayNode.PHONE_CHARGE) {
                // POCKET, WAGE and PHONE_CHARGE show no remind count row; every other preset type
                // gets a type-specific label.
                eventDayRemindCountRect.setVisibility(View.GONE);
            } else {
                eventDayRemindCountRect.setLeftTitle(EventDayUtil.getEventTypeRemindCount(this, eventDayNode.getEventType()));
            }
            // Only INSTALLMENT gets its remind count filled here, because updateViewData calls
            // only updateCycle for preset types.
            if (eventDayNode.getEventType() == EventDayNode.INSTALLMENT) {
                updateRemindCount();
            }

            // The listener is attached even when the row was hidden above; a GONE view receives no
            // taps.
            eventDayRemindCountRect.setOnClickListener(this);

            //提醒内容
            if (eventDayNode.getEventType() == EventDayNode.RENT) {
                // RENT hides the description row; other preset types get a type-specific hint in
                // its edit field.
                eventDayTitleRect.setVisibility(View.GONE);
            } else {
                eventDayTitleRect.updateRightEditHint(EventDayUtil.getEventTypeDesc(this, eventDayNode.getEventType()));
            }
        }
    }

    /**
     * For OTHER, a first remind time of 0 means no date chosen yet, so the row keeps its default
     * text. Preset types call updateCycle even for INSTALLMENT, whose cycle row is hidden.
     */
    @Override
    public void updateViewData() {
        super.updateViewData();
        if (eventDayNode.getEventType() == EventDayNode.OTHER) {
            titleRect.updateRightTitle(eventDayNode.getTitle());
            if (eventDayNode.getFirstRemindTime() != 0) {
                // Only the date part is shown here; updateFirstDate appends the hour and minute as
                // well.
                firstDateRect.updateRightTitle(CalendarUtil.format2String(eventDayNode.getFirstRemindTime()
                        , getString(R.string.md_pattern_slash), getString(R.string.ymd_pattern_slash)));
            }
        } else {
            updateCycle();
        }
    }


    @Override
    public void onClick(View v) {
        // Both first-date ids share one handler, and both remind-count ids open the same dialog;
        // every dialog receives the shared node.
        switch (v.getId()) {
            case R.id.title_right:
                saveEventDay();
                break;
            case R.id.firstDateRect:
            case R.id.eventDayFirstDate:
                presenter.showDateDialog(eventDayNode);
                break;
            case R.id.loopIntervalRect:
                presenter.showLoopIntervalDialog(eventDayNode);
                break;
            case R.id.remindCountRect:
                presenter.showRemindCountDialog(eventDayNode);
                break;
            case R.id.eventDayCycle:
                presenter.showCycleDialog(eventDayNode);
                break;
            case R.id.eventDayRemindCount:
                presenter.showRemindCountDialog(eventDayNode);
                break;
        }

    }

    /**
     * 保存备忘录
     */
    private void saveEventDay() {
        // Each failed check returns silently, with no save and no message. For OTHER, a title and
        // a first remind time are required, and blank money becomes "0". The title is written to
        // the node before the date check, so it stays set after that early return.
        if (eventDayNode.getEventType() == EventDayNode.OTHER) {
            String title = titleRect.getEditString().trim();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            eventDayNode.setTitle(title);
            if (eventDayNode.getFirstRemindTime() == 0) {
                return;
            }
            String money = moneyRect.getEditString().trim();
            if (TextUtils.isEmpty(money)) {
                money = "0";
            }
            eventDayNode.setMoney(money);
        } else {
            // Preset types require money but not a title. If "  " is entered, trim yields an empty
            // string and nothing is saved, whereas OTHER would store "0".
            String money = eventTypeMoneyRect.getEditString().trim();
            if (TextUtils.isEmpty(money)) {
                return;
            }
            eventDayNode.setMoney(money);

            if (eventDayNode.getFirstRemindTime() == 0) {
                return;
            }
            String title = eventDayTitleRect.getEditString().trim();
            // A blank description leaves whatever title the node already had.
            if (!TextUtils.isEmpty(title)) {
                eventDayNode.setTitle(title);
            }
        }
        // Reached only when every required field passed.
        presenter.createEventDay(eventDayNode);
    }


    @Override
    public void updateFirstDate() {
        if (eventDayNode.getEventType() == EventDayNode.OTHER) {
            // Recolours the row with color2, then writes the formatted date, two spaces and the
            // hour-minute from CalendarUtil.getDateHm; format2String receives both the md and ymd
            // pattern strings.
            firstDateRect.setRightTitleColor(getResources().getColor(R.color.color2));
            firstDateRect.updateRightTitle(CalendarUtil.format2String(eventDayNode.getFirstRemindTime()
                    , getString(R.string.md_pattern_slash), getString(R.string.ymd_pattern_slash))
                    + "  " + CalendarUtil.getDateHm(eventDayNode.getFirstRemindTime()));
        } else {
            eventDayFirstDateRect.setRightTitleColor(getResources().getColor(R.color.color2));
            eventDayFirstDateRect.updateRightTitle(CalendarUtil.format2String(eventDayNode.getFirstRemindTime()
                    , getString(R.string.md_pattern_slash), getString(R.string.ymd_pattern_slash))
                    + "  " + CalendarUtil.getDateHm(eventDayNode.getFirstRemindTime()));
        }
    }

    @Override
    public void updateLoopInterval() {
        // Text is event_day_cycle_1, the interval number, then event_day_cycle_2, so an interval
        // of 3 gives cycle_1 + "3" + cycle_2. It writes to loopIntervalRect, which initView
        // assigns only for OTHER.
        loopIntervalRect.updateRightTitle(getString(R.string.event_day_cycle_1)
                + eventDayNode.getLoopInterval() + getString(R.string.event_day_cycle_2));
    }

    /**
     * RENT gets the event_day_ci unit and INSTALLMENT gets event_day_qi. Other preset types get no
     * unit and write into their hidden row.
     */
    @Override
    public void updateRemindCount() {
        if (eventDayNode.getEventType() == EventDayNode.OTHER) {
            // Appending "" turns the int into text: a count of 5 shows as "5".
            remindCountRect.updateRightTitle(eventDayNode.getRemindCount() + "");
        } else {
            String unit = "";
            if (eventDayNode.getEventType() == EventDayNode.RENT) {
                unit = getString(R.string.event_day_ci);
            } else if (eventDayNode.getEventType() == EventDayNode.INSTALLMENT) {
                unit = getString(R.string.event_day_qi);
            }
            // An INSTALLMENT count of 12 shows as "12" followed by the event_day_qi string.
            eventDayRemindCountRect.updateRightTitle(eventDayNode.getRemindCount() + unit);
        }
    }

    @Override
    public void updateCycle() {
        // EventDayUtil builds the text from the event type, loop type and loop interval; the
        // target is the preset cycle row, so this applies only to non-OTHER types.
        eventDayCycleRect.updateRightTitle(EventDayUtil.getEventTypeCycleValue(this, eventDayNode.getEventType()
                , eventDayNode.getLoopType(), eventDayNode.getLoopInterval()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_event_day;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


}
