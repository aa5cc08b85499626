/*
 * Shows a single-choice list of roles, each with its own icon, and reports the chosen position and
 * name through OptionListDialog's listener interface. The title, nodes and listener are set before
 * showing, because onCreate reads them. The inner adapter draws each row and records any
 * preselected row as the default result. dismiss delivers that result, or the tapped row, whenever
 * the dialog closes.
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

public class OptionRoleDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private ListView listView;

    private List<SelectNode> nodes;
    /**
     * Starts at 0. The adapter updates it when it renders a node marked as selected, and a tap
     * overwrites it.
     */
    private int selectedIndex;

    private TextView titleText;
    private String title;

    /**
     * Uses the listener type from OptionListDialog, so the same callback can serve both dialogs.
     */
    private OptionListDialog.OnSuccessSelectorListener listener;

    public OptionRoleDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustWidth();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWheelData(List<SelectNode> nodes) {
        this.nodes = nodes;
    }

    public void setSelector(OptionListDialog.OnSuccessSelectorListener listener) {
        this.listener = listener;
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
        return R.layout.dialog_option_role;
    }

    private void adjustWidth() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // The nodes are passed after setAdapter; setNodes triggers notifyDataSetChanged, which
        // redraws the list with the data.
        OptionRoleAdapter adapter = new OptionRoleAdapter();
        listView.setAdapter(adapter);
        adapter.setNodes(nodes);

        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is stored before closeDialog so that dismiss reports it.
        selectedIndex = position;
        closeDialog();
    }

    /**
     * Each dismissal reports the current index, even when no row was tapped. With a listener set,
     * nodes must be non-null and contain that index.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            listener.successSelector(selectedIndex, nodes.get(selectedIndex).getName());
        }
    }

    private class OptionRoleAdapter extends BaseAdapter {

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
            // Without data, the position is returned boxed as an Integer in place of a node.
            return nodes != null ? nodes.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            OptionRoleViewHolder holder;

            // Inflates a row only when there is no recycled view; recycled views bring back their
            // holder from the tag.
            if (convertView == null) {
                holder = new OptionRoleViewHolder();

                view = View.inflate(context, R.layout.item_option_role, null);

                holder.roleIcon = (ImageView) view.findViewById(R.id.roleImg);
                holder.titleText = (TextView) view.findViewById(R.id.title);
                holder.statusIcon = (ImageView) view.findViewById(R.id.icon);
                holder.hintText = (TextView) view.findViewById(R.id.hint);

                view.setTag(holder);
            } else {
                holder = (OptionRoleViewHolder) convertView.getTag();
                view = convertView;
            }

            // getIconIndex is used directly as a drawable resource id, so each node must carry a
            // valid resource id.
            holder.roleIcon.setImageResource(nodes.get(position).getIconIndex());

            holder.titleText.setText(nodes.get(position).getName());

            if (nodes.get(position).isSelect()) {
                holder.statusIcon.setImageResource(R.drawable.option_select);
                // A rendered preselected row becomes the default result if the user closes without
                // tapping.
                selectedIndex = position;
            } else {
                holder.statusIcon.setImageResource(R.drawable.option_unselect);
            }

            String hint = nodes.get(position).getHint();
            // A null or empty hint hides the hint view. The else branch makes it visible again
            // because a recycled row may have hidden it.
            if (TextUtils.isEmpty(hint)) {
                holder.hintText.setVisibility(View.GONE);
            } else {
                holder.hintText.setVisibility(View.VISIBLE);

                holder.hintText.setText(hint);
            }

            return view;
        }

        class OptionRoleViewHolder {
            public ImageView roleIcon;
            public TextView titleText;
            public TextView hintText;
            public ImageView statusIcon;
        }
    }
}
