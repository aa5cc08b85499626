/*
 * Edits or deletes an existing event-day entry that arrives as a Serializable extra. The received
 * node is kept untouched as originalNode, and every change goes into editNode, a copy of it.
 * Saving hands both nodes to EventDayEditPresenter.updateEventDay, while deleting passes only
 * originalNode. As on the add screen, the event type chooses between the OTHER rows and the preset
 * rows, and the other group's fields remain null. updateViewData fills the rows from editNode and
 * scrolls the remind timeline to the next reminder once layout reports a position.
 */
package com.alvovik.account.activity.user.eventday;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.EventDayEditPresenter;
import com.alvovik.account.presenter.contract.EventDayEditContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.EventDayRemindView;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 编辑任务Activity
 */
public class EventDayEditActivity extends BaseActivity implements View.OnClickListener, EventDayEditContract.IEventDayEditView {


    /**
     * 自定义View
     */
    private RectangleView titleRect;
    /**
     * OTHER-layout rows; assigned only when editNode's type is OTHER, otherwise null.
     */
    private RectangleView firstDateRect;
    private RectangleView moneyRect;
    private RectangleView loopIntervalRect;
    private RectangleView remindCountRect;


    /**
     * 提醒情况
     */
    private EventDayRemindView remindView;

    private EventDayEditPresenter presenter;

    /**
     * 传递的参数
     */
    private EventDayNode editNode;


    /**
     * Preset-layout rows; assigned only for non-OTHER types, otherwise null.
     */
    private RectangleView eventTypeMoneyRect;
    private RectangleView eventDayFirstDateRect;
    private RectangleView eventDayCycleRect;
    private RectangleView eventDayRemindCountRect;
    private RectangleView eventDayTitleRect;

    private TextView deleteButton;


    /**
     * 编辑前的备忘录
     */
    private EventDayNode originalNode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView uses the presenter and editNode, updateViewData writes into the
        // rows found by initView, and updateSkin runs last on the built views. Unlike the add
        // screen, there is no initData step.
        super.onCreate(savedInstanceState);
        initIntent();
        initPresenter();
        initTitleBar();
        initView();
        updateViewData();
        updateSkin();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // The "object" extra must hold an EventDayNode, which EventDayActivity sends. Copying it
        // keeps edits off originalNode, so a save can pass the before and after states and a
        // delete uses the node as received.
        originalNode = (EventDayNode) intent.getSerializableExtra("object");
        editNode = originalNode.copy();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Created before initView, which registers the title listener through it.
        presenter = new EventDayEditPresenter(this, this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Save is the right-hand text; onClick handles its title_right id.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setPinkBg()
                .setTitle(R.string.event_day_edit_title)
                .setRightText(R.string.event_day_save)
                .setRightTextClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        remindView = (EventDayRemindView) findViewById(R.id.eventDayRemindView);
        deleteButton = (TextView) findViewById(R.id.deleteTv);
        // The delete button is wired for both layout groups.
        deleteButton.setOnClickListener(this);
        //编辑其他
        if (editNode.getEventType() == EventDayNode.OTHER) {
            titleRect = (RectangleView) findViewById(R.id.titleRect);
            firstDateRect = (RectangleView) findViewById(R.id.firstDateRect);
            firstDateRect.setOnClickListener(this);
            moneyRect = (RectangleView) findViewById(R.id.moneyRect);
            loopIntervalRect = (RectangleView) findViewById(R.id.loopIntervalRect);
            loopIntervalRect.setOnClickListener(this);
            remindCountRect = (RectangleView) findViewById(R.id.remindCountRect);
            // The title EditText and the hint TextView of the same row go to the presenter
            // together.
            presenter.addTitleListener((EditText) titleRect.findViewById(R.id.right_edit), (TextView) titleRect.findViewById(R.id.title_hint));
            EditText editText1 = (EditText) moneyRect.findViewById(R.id.right_edit);
            KeyBoardUtils.setInputFilter(editText1);
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            EditText editText2 = (EditText) remindCountRect.findViewById(R.id.right_edit);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            remindCountRect.setOnClickListener(this);
        } else {//编辑预设类型
            // Hides the OTHER rows and shows the preset group that the following lookups use.
            findViewById(R.id.eventTypeOther).setVisibility(View.GONE);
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
            // INSTALLMENT relabels money and hides the cycle row; the label on the next line is
            // still set on that hidden row.
            if (editNode.getEventType() == EventDayNode.INSTALLMENT) {
                eventTypeMoneyRect.setLeftTitle(getString(R.string.event_day_money_installment));
                eventDayCycleRect.setVisibility(View.GONE);
            }

            eventDayCycleRect.setLeftTitle(EventDayUtil.getEventTypeCycleTitle(this, editNode.getEventType()));
            //提醒次数的名称
            if (editNode.getEventType() == EventDayNode.POCKET || editNode.getEventType() == EventDayNode.WAGE || editNode.getEventType() == EventDayNode.PHONE_CHARGE) {
                // POCKET, WAGE and PHONE_CHARGE get no visible remind count row, which matches
                // updateRemindCount returning early for them.
                eventDayRemindCountRect.setVisibility(View.GONE);
            } else {
                eventDayRemindCountRect.setLeftTitle(EventDayUtil.getEventTypeRemindCount(this, editNode.getEventType()));
            }
            eventDayRemindCountRect.setOnClickListener(this);

            //提醒内容
            if (editNode.getEventType() == EventDayNode.RENT) {
                // RENT has no description row, and updateViewData skips filling its title for the
                // same reason.
                eventDayTitleRect.setVisibility(View.GONE);
            } else {
                eventDayTitleRect.updateRightEditHint(EventDayUtil.getEventTypeDesc(this, editNode.getEventType()));
            }
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The remind timeline is drawn from editNode.
        remindView.setParams(editNode);
        remindView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the view reports a nonzero x for the next reminder, then smoothly
                // scrolls the enclosing HorizontalScrollView there and removes itself. While the
                // value stays 0, the listener remains and is checked on every layout pass.
                if (remindView.getNextRemindX() != 0) {
                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizonScroView);
                    horizontalScrollView.smoothScrollTo(remindView.getNextRemindX(), 0);
                    remindView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Date and remind count are written for both layout groups; the per-type rows follow.
        updateFirstDate();
        updateRemindCount();
        if (editNode.getEventType() == EventDayNode.OTHER) {
            titleRect.setRightEdit(editNode.getTitle());
            moneyRect.setRightEdit(editNode.getMoney());
            updateLoopInterval();
        } else {
            // The stored money string goes straight into the edit field, unformatted.
            eventTypeMoneyRect.setRightEdit(editNode.getMoney());
            // INSTALLMENT has its cycle row hidden and RENT its description row, so those rows are
            // not filled.
            if (editNode.getEventType() != EventDayNode.INSTALLMENT) {
                updateCycle();
            }
            if (editNode.getEventType() != EventDayNode.RENT) {
                eventDayTitleRect.setRightEdit(editNode.getTitle());
            }
        }
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // Adds remind_date with color5 to the base skin map, then applies the whole map.
        mapSkin.put(R.id.remind_date, "color5");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        // Every dialog receives editNode; only delete receives originalNode, so unsaved edits do
        // not affect what gets deleted.
        switch (v.getId()) {
            case R.id.title_right:
                saveEventDay();
                break;
            case R.id.firstDateRect:
            case R.id.eventDayFirstDate:
                presenter.showDateDialog(editNode);
                break;
            case R.id.loopIntervalRect:
                presenter.showLoopIntervalDialog(editNode);
                break;
            case R.id.remindCountRect:
                presenter.showRemindCountDialog(editNode);
                break;
            case R.id.eventDayCycle:
                presenter.showCycleDialog(editNode);
                break;
            case R.id.eventDayRemindCount:
                presenter.showRemindCountDialog(editNode);
                break;
            case R.id.deleteTv:
                presenter.deleteEventDay(originalNode);
                break;
        }

    }

    /**
     * 保存备忘录
     */
    private void saveEventDay() {
        // Same checks as the add screen: a blank OTHER title or an unset first remind time (0)
        // ends the method with no feedback, and blank OTHER money is stored as "0". The OTHER
        // title is written to editNode before the date check.
        if (editNode.getEventType() == EventDayNode.OTHER) {
            String title = titleRect.getEditString().trim();
            if (TextUtils.isEmpty(title)) {
                return;
            }
            editNode.setTitle(title);
            if (editNode.getFirstRemindTime() == 0) {
                return;
            }
            String money = moneyRect.getEditString().trim();
            if (TextUtils.isEmpty(money)) {
                money = "0";
            }
            editNode.setMoney(money);
        } else {
            // Preset money is mandatory; an empty string after trim stops the save.
            String money = eventTypeMoneyRect.getEditString().trim();
            if (TextUtils.isEmpty(money)) {
                return;
            }
            editNode.setMoney(money);

            if (editNode.getFirstRemindTime() == 0) {
                return;
            }
            String title = eventDayTitleRect.getEditString().trim();
            // A blank description keeps the title copied from originalNode.
            if (!TextUtils.isEmpty(title)) {
                editNode.setTitle(title);
            }
        }
        // The presenter receives both the entry as it arrived and the edited copy.
        presenter.updateEventDay(originalNode, editNode);
    }


    @Override
    public void updateFirstDate() {
        // Writes the date, two spaces and the hour-minute for the active group, with no zero check
        // and, unlike the add screen, no colour change.
        if (editNode.getEventType() == EventDayNode.OTHER) {
            firstDateRect.updateRightTitle(CalendarUtil.format2String(editNode.getFirstRemindTime()
                    , getString(R.string.md_pattern_slash), getString(R.string.ymd_pattern_slash))
                    + "  " + CalendarUtil.getDateHm(editNode.getFirstRemindTime()));
        } else {
            eventDayFirstDateRect.updateRightTitle(CalendarUtil.format2String(editNode.getFirstRemindTime()
                    , getString(R.string.md_pattern_slash), getString(R.string.ymd_pattern_slash))
                    + "  " + CalendarUtil.getDateHm(editNode.getFirstRemindTime()));
        }
    }

    @Override
    public void updateLoopInterval() {
        // For an interval of 2, the row reads event_day_cycle_1 + "2" + event_day_cycle_2; only
        // OTHER has this row.
        loopIntervalRect.updateRightTitle(getString(R.string.event_day_cycle_1)
                + editNode.getLoopInterval() + getString(R.string.event_day_cycle_2));
    }

    /**
     * Only RENT and INSTALLMENT have a remind-count unit. Other preset types return without
     * writing, since their row is hidden.
     */
    @Override
    public void updateRemindCount() {
        if (editNode.getEventType() == EventDayNode.OTHER) {
            // A count of 4 shows as "4". For RENT the same count shows as "4" followed by the
            // event_day_ci string.
            remindCountRect.updateRightTitle(editNode.getRemindCount() + "");
        } else {
            String unit;
            if (editNode.getEventType() == EventDayNode.RENT) {
                unit = getString(R.string.event_day_ci);
            } else if (editNode.getEventType() == EventDayNode.INSTALLMENT) {
                unit = getString(R.string.event_day_qi);
            } else {
                return;
            }
            eventDayRemindCountRect.updateRightTitle(editNode.getRemindCount() + unit);
        }
    }

    @Override
    public void updateCycle() {
        // The text comes from EventDayUtil using type, loop type and interval; it writes to the
        // preset cycle row, so it applies only to non-OTHER types.
        eventDayCycleRect.updateRightTitle(EventDayUtil.getEventTypeCycleValue(this, editNode.getEventType()
                , editNode.getLoopType(), editNode.getLoopInterval()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_day_edit;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }


}
