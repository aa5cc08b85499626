/*
 * Lets the user pick a bill cycle from two rows: the month row (type 0) with a day from a 1–28
 * grid, or the week row (type 1). setParams and setListener should be called before the dialog is
 * created, because onCreate reads cycleType to show the day grid and the selection marks. Tapping
 * the week row or a grid day reports type and day to the listener and closes the dialog. Tapping
 * the month row only reveals the grid.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度账单的日期选择
 *
 */

public class BillCycleDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout weekLayout, monthLayout;
    private ImageView weekImg, monthImg;
    /**
     * 0 marks the month row as selected; any other value marks the week row.
     */
    private int cycleType;

    private GridView gridView;
    private DayAdapter2 dayAdapter;
    /**
     * 1-based day, compared with grid position + 1 to decide which cell is highlighted.
     */
    private int cycleDay;

    private LinearLayout monthDayLayout;

    private BillCycleTypeListener typeListener;

    public BillCycleDialog(Activity context) {
        super(context);
    }

    public void setParams(int cycleType, int cycleDay) {
        this.cycleType = cycleType;
        this.cycleDay = cycleDay;
    }

    public void setListener(BillCycleTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWidth();
        setupGrid();
        updateTypeSelection();
    }

    /**
     * Binds views and click listeners; it must run before setupGrid and updateTypeSelection, which
     * dereference these fields.
     */
    private void adjustWidth() {
        gridView = (GridView) findViewById(R.id.gridview);

        monthLayout = (RelativeLayout) findViewById(R.id.monthLayout);
        weekLayout = (RelativeLayout) findViewById(R.id.weekLayout);
        monthImg = (ImageView) findViewById(R.id.monthImg);
        weekImg = (ImageView) findViewById(R.id.weekImg);
        monthDayLayout = (LinearLayout) findViewById(R.id.monthDayRela);
        findViewById(R.id.weekLayout).setOnClickListener(this);
        findViewById(R.id.monthLayout).setOnClickListener(this);
    }

    private void setupGrid() {
        // The day grid is made visible only when the dialog opens in type 0; otherwise its
        // visibility is left unchanged here until the month row is tapped.
        if (cycleType == 0) {
            monthDayLayout.setVisibility(View.VISIBLE);
        }
        dayAdapter = new DayAdapter2();
        gridView.setAdapter(dayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to day 1 and position 27 to day 28; the reported type is
                // whatever cycleType currently holds.
                cycleDay = position + 1;
                dayAdapter.notifyDataSetChanged();
                if (typeListener != null) {
                    typeListener.onBillTypeClickListener(cycleType, cycleDay);
                }
                closeDialog();
            }
        });
    }

    private void updateTypeSelection() {
        if (cycleType == 0) {
            monthImg.setImageResource(R.drawable.option_select);
            weekImg.setImageResource(R.drawable.option_unselect);
        } else {
            monthImg.setImageResource(R.drawable.option_unselect);
            weekImg.setImageResource(R.drawable.option_select);
        }
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.monthLayout:
                // Switching to the month row does not close or report; the choice is completed by
                // tapping a day.
                cycleType = 0;
                updateTypeSelection();
                monthDayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.weekLayout:
                cycleType = 1;
                updateTypeSelection();
                if (typeListener != null) {
                    // The week row reports the existing cycleDay unchanged along with type 1.
                    typeListener.onBillTypeClickListener(cycleType, cycleDay);
                }
                closeDialog();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bill_cycle;
    }

    public interface BillCycleTypeListener {
        void onBillTypeClickListener(int cycleType, int cycleDay);
    }

    private class DayAdapter2 extends BaseAdapter {

        /**
         * Holds only days 1 to 28, so the grid is the same for every month.
         */
        private List<Integer> days = new ArrayList<>();

        public DayAdapter2() {
            for (int i = 1; i <= 28; i++) {
                days.add(i);
            }
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_bill_cycle_month, null);
                holder = new DayViewHolder();
                holder.root = (RelativeLayout) convertView.findViewById(R.id.rootRela);
                holder.contentText = (TextView) convertView.findViewById(R.id.contentTv);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }
            Integer data = days.get(position);
            holder.contentText.setText(data + "");
            // Only the cell equal to cycleDay gets the circle background and white text.
            if (cycleDay == (position + 1)) {
                // 选中
                holder.root.setBackgroundResource(R.drawable.circle_color6);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                // The background is cleared explicitly because a recycled cell may still carry the
                // highlight from the previously selected day.
                holder.root.setBackgroundDrawable(null);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.color2));
            }
            return convertView;
        }

        class DayViewHolder {
            RelativeLayout root;
            TextView contentText;
        }
    }
}
