/*
 * Binds each EventDayNode to an item_event_day row through BaseQuickAdapter's convert callback. A
 * row shows the event icon, the title (falling back to the event type's title when empty), a
 * signed amount hidden when empty or zero, and reminder progress. A completed event (status 1) is
 * greyed and its next-reminder text is replaced by the complete string; otherwise colors follow
 * the money type and the next reminder date is shown. When remindCount is not -1, the row shows
 * "done/total" and animates the spring view to that percentage.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.SpringProgressView;

import java.math.BigDecimal;
import java.util.List;

public class EventDayAdapter extends BaseQuickAdapter<EventDayNode, BaseViewHolder> {

    private Context context;

    public EventDayAdapter(Context context, List<EventDayNode> data) {
        super(R.layout.item_event_day, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventDayNode item) {
        helper.setImageResource(R.id.eventDayIcon, ImgColorResArray.getEventDayIcon(item));
        String name = TextUtils.isEmpty(item.getTitle()) ?
                EventDayUtil.getEventTypeTitle(context, item.getEventType()) : item.getTitle();
        helper.setText(R.id.nameTv, name);
        // The money must be empty or numeric for BigDecimal; empty or zero hides the amount,
        // otherwise the raw string gets a "-" for money type 0 and "+" for any other type.
        if (TextUtils.isEmpty(item.getMoney()) || new BigDecimal(item.getMoney()).floatValue() == 0) {
            helper.setVisible(R.id.moneyTv, false);
        } else {
            helper.setText(R.id.moneyTv, (item.getMoneyType() == 0 ? "-" : "+") + item.getMoney());
            helper.setVisible(R.id.moneyTv, true);
        }
        // Computed once and used both for the spring view's visibility and for the progress text
        // and percentage.
        int count = EventDayUtil.getRemindedCount(item);
        if (item.getStatus() == 1) {
            helper.setTextColor(R.id.nameTv, context.getResources().getColor(R.color.color5_tv));
            helper.setTextColor(R.id.moneyTv, context.getResources().getColor(R.color.color5_tv));
            helper.setText(R.id.nextRemindTv, context.getString(R.string.event_day_complete));
            helper.setVisible(R.id.spring_view, false);
        } else {
            // A count of -1 from EventDayUtil.getRemindedCount hides the spring view.
            if (count == -1) {
                helper.setVisible(R.id.spring_view, false);
            } else {
                helper.setVisible(R.id.spring_view, true);
            }
            if (item.getMoneyType() == 0) {
                helper.setTextColor(R.id.moneyTv, context.getResources().getColor(R.color.color5));
            } else {
                helper.setTextColor(R.id.moneyTv, context.getResources().getColor(R.color.income_tv));
            }
            // This runs after the money-type color, so an empty or zero amount always ends up in
            // the muted color.
            if (TextUtils.isEmpty(item.getMoney()) || new BigDecimal(item.getMoney()).floatValue() == 0) {
                helper.setTextColor(R.id.moneyTv, context.getResources().getColor(R.color.color5_tv));
            }
            helper.setTextColor(R.id.nameTv, context.getResources().getColor(R.color.color2));
            // The date goes through CalendarUtil.format2String with both a month/day and a
            // year/month/day pattern, so that call decides which one is used.
            helper.setText(R.id.nextRemindTv, context.getString(R.string.event_day_next_remind) + CalendarUtil.format2String(
                    item.getNextRemindTime(), context.getString(R.string.md_pattern_slash), context.getString(R.string.ymd_pattern_slash)));
        }
        if (item.getRemindCount() != -1) {
            helper.setVisible(R.id.scaleTv, true);
            helper.setText(R.id.scaleTv, count + "/" + item.getRemindCount());
            SpringProgressView progressView = helper.getView(R.id.spring_view);
            if (item.getMoneyType() == 0) {
                progressView.setColor(context.getResources().getColor(R.color.add_bill_cost_top_bg));
            } else {
                progressView.setColor(context.getResources().getColor(R.color.add_bill_income_top_bg));
            }
            // Multiplying by 1.0f first makes the division floating point, e.g. 3 of 12 reminders
            // gives 25, while integer division would give 0.
            progressView.setCurrentCountAnimator(count * 1.0f / item.getRemindCount() * 100);
        } else {
            helper.setVisible(R.id.scaleTv, false);
        }

    }
}
