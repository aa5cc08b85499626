/*
 * Builds a fixed weekday header whose seven labels start on Monday, matching CalendarWeekView's
 * Monday-start columns. A vertical LinearLayout holds one full-width horizontal row, 24 dp tall,
 * on a fixed background color. Seven centred 12 sp TextViews are added to that row with equal
 * weight, so they split the width evenly.
 */
package com.alvovik.account.view.calendar2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;

/**
 * 星期标题视图
 */
public class WeekView extends LinearLayout {
    /**
     * Index 0 labels Monday and index 6 Sunday; the loop reads exactly these seven entries.
     */
    String[] weekDayLabels = {"一", "二", "三", "四", "五", "六", "日"};

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /**
         * 布局结构
         * <LinearLayout>
         *   <TextView/>
         * </LinearLayout>
         **/
        setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 24.0f));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width combined with weight 1 lets each label take an equal share of the
        // row's width.
        ViewGroup.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        //创建7个textview
        for (int i = 0; i < 7; i++) {
            // The same layout-params object is shared by all seven labels, so they get identical
            // sizing.
            TextView textView = new TextView(context);
            textView.setText(weekDayLabels[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            linearLayout.addView(textView, linearLayoutParams2);
        }

        setBackgroundColor(getResources().getColor(R.color.color9));
        addView(linearLayout, linearLayoutParams);
    }
}
