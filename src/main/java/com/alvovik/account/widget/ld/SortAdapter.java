/*
 * Adapter for a one-column list of sort labels where a single row is marked as checked. The
 * checked row shows its underline view on a white background. Other rows hide the line and use a
 * light grey background. Calling setCheckedPosition moves the mark and redraws the whole list.
 */
package com.alvovik.account.widget.ld;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;

import java.util.List;

public class SortAdapter extends RvAdapter<String> {
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int checkedPosition;

    public SortAdapter(Context context, List<String> data, RvListener listener) {
        super(context, data, listener);
    }


    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new SortHolder(view, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_sort_list;
    }

    /**
     * Extends the raw RvHolder, so bindHolder receives Object and casts it to String.
     */
    private class SortHolder extends RvHolder {

        private TextView sortText;
        private View lineView;
        private View itemView;

        @Override
        public void bindHolder(Object data, int position) {
            updateItem((String) data, position);
        }

        SortHolder(View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            this.itemView = itemView;
            sortText = (TextView) itemView.findViewById(R.id.tv_sort);
            lineView = itemView.findViewById(R.id.lineview);
        }

        public void updateItem(String bean, int position) {
            sortText.setText(bean);
            // Example: with checkedPosition 2, row 2 gets the line and white background, and rows
            // 0, 1 and 3 get grey.
            if (position == checkedPosition) {
                lineView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                lineView.setVisibility(View.GONE);
                itemView.setBackgroundColor(Color.parseColor("#F8F8FA"));
            }
        }
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        // Rebinds every row so the old checked row loses its highlight as well.
        notifyDataSetChanged();
    }
}
