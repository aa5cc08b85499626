/*
 * Fills an empty-state row for today: the header shows today with zero expense and zero income,
 * the body text comes from GuideCurrentDayUtil, and the other block is stretched to fill the
 * screen below the fixed parts.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.GuideCurrentDayUtil;
import com.alvovik.account.util.ScreenUtils;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(Context context, View view, String[] month, String[] day) {
        super(view);

        TextView groupMonth = view.findViewById(R.id.empty_group_month);
        TextView groupDay = view.findViewById(R.id.empty_group_data);
        TextView emptyTv = view.findViewById(R.id.emptyTv);
        groupMonth.setText(context.getString(R.string.today));
        groupDay.setText(context.getString(R.string.calendar_expense) + "0" + "  " + context.getString(R.string.calendar_income) + "0");
        emptyTv.setText(new GuideCurrentDayUtil(context).getGuideData());
        View other = view.findViewById(R.id.other);
        ViewGroup.LayoutParams layoutParams = other.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        // Needs other's parent to be a RelativeLayout for the cast above. A total of 286 dp is
        // subtracted; if dp2px gives 858 px on a 1920 px tall screen, the block becomes 1062 px.
        layoutParams1.height = ScreenUtils.getScreenHeight(context) - DensityUtils.dp2px(context, 46 + 48 + 34 + 54 + 104);
        other.setLayoutParams(layoutParams1);
    }
}
