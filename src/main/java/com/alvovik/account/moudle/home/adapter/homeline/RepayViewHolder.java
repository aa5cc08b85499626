/*
 * Holds the views of a repayment-reminder row and turns taps on its delete and submit views into
 * listener calls that carry a row index. The adapter binds the text and icons into these fields;
 * this class only looks the views up and wires the two clicks.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.intface.CommonListener;

public class RepayViewHolder extends RecyclerView.ViewHolder {
    protected RelativeLayout contentEventDayRela;

    protected TextView eventTitleTv;
    protected TextView eventMoneyTv;

    protected ImageView eventDeleteTv;
    protected TextView eventSubmitTv;
    protected ImageView eventDayTypeImg;
    protected TextView eventContentTv;

    /**
     * The listener is captured here and read on every click, so it must be non-null by the time
     * the row can be tapped.
     */
    public RepayViewHolder(final Context context, View view, final boolean showLine, final CommonListener.RecyclerViewClickListener listener) {
        super(view);
        contentEventDayRela = (RelativeLayout) view.findViewById(R.id.content_event_day);

        eventTitleTv = (TextView) view.findViewById(R.id.event_day_title);
        eventMoneyTv = (TextView) view.findViewById(R.id.event_day_money);
        eventDeleteTv = (ImageView) view.findViewById(R.id.event_day_delete);
        eventSubmitTv = (TextView) view.findViewById(R.id.event_day_submit);
        eventDayTypeImg = (ImageView) view.findViewById(R.id.eventDayTypeImg);
        // The custom application typeface applies only to the amount text.
        FApplication.setTypeface(eventMoneyTv);
        eventContentTv = (TextView) view.findViewById(R.id.event_day_hint);


        eventDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the layout position minus one when showLine is true and unchanged
                // otherwise; for example, layout position 3 with showLine true reports 2.
                listener.repayDateDeleteClick(getLayoutPosition() - (showLine ? 1 : 0));
            }
        });

        eventSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same position adjustment as the delete click, so both callbacks receive
                // the same index for a given row.
                listener.repayDateClick(getLayoutPosition() - (showLine ? 1 : 0));
            }
        });

    }


}
