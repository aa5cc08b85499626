/*
 * Shows a single-choice list of SelectNode items and reports the chosen position and name to a
 * listener. The nodes, title and listener are set before showing, because onCreate reads them to
 * build the list. The inner adapter renders each row with a selection mark and an optional hint.
 * The result is sent from dismiss, so it is delivered however the dialog closes. A tapped row is
 * reported if there was one; otherwise it is the last preselected row rendered, or 0.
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

import java.util.List;

public class OptionListDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<SelectNode> nodes;
    /**
     * Starts at 0. The adapter sets it when it renders a node marked as selected, and onItemClick
     * overwrites it with the tapped row.
     */
    private int selectedIndex;

    private TextView titleText;
    private String title;

    private ListView listView;

    private OnSuccessSelectorListener listener;

    public OptionListDialog(Activity context) {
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
    protected int getLayoutResId() {
        return R.layout.dialog_option_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustWidth();
    }

    private void adjustWidth() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // setNodes runs after setAdapter and calls notifyDataSetChanged, so the list draws the
        // rows as soon as the data arrives.
        OptionListAdapter adapter = new OptionListAdapter();
        listView.setAdapter(adapter);
        adapter.setNodes(nodes);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWheelData(List<SelectNode> nodes) {
        this.nodes = nodes;
    }

    public void setSelector(OnSuccessSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
                closeDialog();
                break;
        }
    }

    /**
     * Every dismissal reports a result, not just item taps. With a listener set, nodes must be
     * non-null and contain selectedIndex, or nodes.get throws.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            listener.successSelector(selectedIndex, nodes.get(selectedIndex).getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored before closeDialog, so the dismiss path reports the row that was
        // just tapped.
        selectedIndex = position;
        closeDialog();
    }

    private class OptionListAdapter extends BaseAdapter {

        /**
         * The adapter holds its own reference, which it receives through setNodes; it is separate
         * from the dialog's field of the same name.
         */
        private List<SelectNode> nodes;

        public void setNodes(List<SelectNode> nodes) {
            this.nodes = nodes;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return nodes != null ? nodes.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // When no list is set, the position itself is returned, boxed as an Integer.
            return nodes != null ? nodes.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            OptionListViewHolder holder;

            // A row view is inflated only when there is none to recycle; recycled views carry
            // their holder in the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new OptionListViewHolder();

                view = View.inflate(context, R.layout.item_option_list, null);

                holder.titleText = (TextView) view.findViewById(R.id.title);
                holder.iconView = (ImageView) view.findViewById(R.id.icon);
                holder.hintText = (TextView) view.findViewById(R.id.hint);

                view.setTag(holder);
            } else {
                holder = (OptionListViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.titleText.setText(nodes.get(position).getName());

            if (nodes.get(position).isSelect()) {
                holder.iconView.setImageResource(R.drawable.option_select);
                // Rendering a preselected row also records it as the default result, so closing
                // without a tap reports that row.
                selectedIndex = position;
            } else {
                holder.iconView.setImageResource(R.drawable.option_unselect);
            }

            String hint = nodes.get(position).getHint();
            // A null or empty hint hides the hint view. VISIBLE is set again in the other branch
            // because a recycled row may have been hidden earlier.
            if (TextUtils.isEmpty(hint)) {
                holder.hintText.setVisibility(View.GONE);
            } else {
                holder.hintText.setVisibility(View.VISIBLE);

                holder.hintText.setText(hint);
            }

            return view;
        }

        class OptionListViewHolder {
            public TextView titleText;
            public ImageView iconView;
            public TextView hintText;
        }
    }

    public interface OnSuccessSelectorListener {
        void successSelector(int position, String result);
    }
}
