/*
 * Supplies text rows to a LimitScrollerView. setData stores the strings and the scroller, and the
 * scroller builds one row per string through getCount and getView. start and stop forward to the
 * stored scroller, so setData must run before either of them.
 */
package com.alvovik.account.moudle.zone;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.store.view.scrollads.LimitScrollerView;

import java.util.List;

class ZoneTextScrollAdapter implements LimitScrollerView.LimitScrollAdapter {

    /**
     * Default row layout; the only constructor always overwrites it with the id passed in.
     */
    private int itemLayoutId = R.layout.limit_scroller_item;

    private List<String> texts;
    private LimitScrollerView scrollerView;

    public ZoneTextScrollAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setData(List<String> data, LimitScrollerView scrollerView) {
        this.texts = data;
        this.scrollerView = scrollerView;
    }

    public void stop() {
        scrollerView.cancel();
    }

    public void start() {
        scrollerView.startScroll();

    }

    @Override
    public int getCount() {
        // Reports zero rows before setData has run, or when setData was given a null list.
        return null == texts ? 0 : texts.size();
    }

    @Override
    public View getView(int position) {
        // Each call inflates a fresh row from the application context with no parent, so a row
        // view is never reused.
        View view = LayoutInflater.from(FApplication.appContext).inflate(itemLayoutId, null, false);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvText = view.findViewById(R.id.tv_text);

        String text = texts.get(position);
        // The row is tagged with its string, letting a handler map the view back to its text.
        view.setTag(text);

        tvText.setText(text);
        tvText.setTextColor(Color.parseColor("#513A25"));
        return view;
    }

}
