/*
 * Shows a list dialog of SelectNode options, each row with a book image, a name, an optional hint
 * and a select marker. setTitle, setWheelData and setSelector must be called before the dialog is
 * created, because onCreate reads title and selectNodes once when it builds the views. Tapping a
 * row stores its position and closes the dialog. dismiss then reports that index and the option's
 * name to the listener.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

/**
 * 添加账本
 */

public class AddBillBookDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView titleView;
    private OnSuccessSelectorListener selectorListener;
    private String title;
    private List<SelectNode> selectNodes;
    /**
     * Starts at 0. getView overwrites it with the last drawn row marked selected, and a row tap
     * overwrites it again; dismiss reports whichever value is current.
     */
    private int selectedIndex;


    public AddBillBookDialog(Activity context) {
        super(context);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        BillBookAdapter adapter = new BillBookAdapter();
        listView.setAdapter(adapter);
        // Passes the list as supplied to setWheelData; a null list shows no rows.
        adapter.setData(selectNodes);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWheelData(List<SelectNode> selectNodes) {
        this.selectNodes = selectNodes;
    }

    public void setSelector(OnSuccessSelectorListener selectorListener) {
        this.selectorListener = selectorListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty:
                closeDialog();
                break;
        }
    }

    /**
     * The listener runs after every dismissal, not only after a row tap, so closing any other way
     * reports the preselected or default index. selectNodes must therefore be non-null and contain
     * selectedIndex, or get throws.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (selectorListener != null) {
            selectorListener.successSelector(selectedIndex, selectNodes.get(selectedIndex).getName());
        }
    }

    /**
     * Only stores the index here; the listener is called from dismiss, which closeDialog is
     * expected to reach.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selectedIndex = position;
        closeDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_option_list;
    }

    private class BillBookAdapter extends BaseAdapter {
        private List<SelectNode> data;

        public void setData(List<SelectNode> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data != null ? data.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the holder stored in the view tag, so every branch below sets
         * visibility explicitly to clear state left by a previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillBookViewHolder holder = null;
            if (convertView == null) {
                holder = new BillBookViewHolder();
                convertView = View.inflate(context, R.layout.item_add_bill_book, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.hint = (TextView) convertView.findViewById(R.id.hint);
                holder.bookImg = (ImageView) convertView.findViewById(R.id.bookImg);
                convertView.setTag(holder);
            } else {
                holder = (BillBookViewHolder) convertView.getTag();
            }
            SelectNode selectNode = data.get(position);
            holder.bookImg.setImageResource(ImgColorResArray.getAddBillIcon(selectNode.getIconIndex()));
            holder.title.setText(data.get(position).getName());
            // An icon index of -2 hides the select marker for that row.
            if (selectNode.getIconIndex() == -2) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                if (selectNode.isSelect()) {
                    holder.icon.setImageResource(R.drawable.option_select);
                    // Drawing a selected row changes selectedIndex as a side effect, so the
                    // reported default depends on which rows have been drawn.
                    selectedIndex = position;
                } else {
                    holder.icon.setImageResource(R.drawable.option_unselect);
                }
            }
            String hint = selectNode.getHint();
            if (TextUtils.isEmpty(hint)) {
                holder.hint.setVisibility(View.GONE);
            } else {
                holder.hint.setVisibility(View.VISIBLE);
                holder.hint.setText(hint);
            }
            return convertView;
        }

        class BillBookViewHolder {
            public TextView title;
            public ImageView icon;
            public TextView hint;
            public ImageView bookImg;
        }
    }

    /**
     * clickIndex is the position in the list given to setWheelData, and data is that option's
     * name.
     */
    public interface OnSuccessSelectorListener {
        void successSelector(int clickIndex, String data);
    }
}
