/*
 * Lets the user tick any number of accounts and returns the choice to a listener. setParams turns
 * the full account list and the current selection into SelectNode items. The adapter binds each
 * item to a checkbox and writes ticks straight back into the node. Confirming collects the ticked
 * nodes and reports null when everything or nothing is ticked; otherwise it reports just the
 * ticked subset. setParams must run before the dialog is shown, because the adapter reads nodes.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountNode;

import java.util.ArrayList;
import java.util.List;

public class OptionMultiDialog extends BaseDialog implements View.OnClickListener {

    private List<SelectNode> nodes;

    private ListView listView;

    private CommonListener.OptionMultiListener listener;

    public OptionMultiDialog(Activity context) {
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
        return R.layout.dialog_option_multi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustWidth();
    }

    public void setListener(CommonListener.OptionMultiListener listener) {
        this.listener = listener;
    }

    /**
     * An empty or null selection means every account starts ticked. Otherwise, an account is
     * ticked when its record's account id is in the selection. For example, with accounts A, B and
     * C and a selection of [B], only B starts ticked.
     */
    public void setParams(List<AccountNode> allAccounts, List<AccountNode> selectAccounts) {

        nodes = new ArrayList<>();

        boolean isSelectAll = (selectAccounts == null || selectAccounts.size() == 0);

        // Holds ids compared through contains, which relies on equals between the id objects.
        List<Object> accountIds = new ArrayList<>();

        if (!isSelectAll) {
            for (AccountNode node : selectAccounts) {
                accountIds.add(node.getRecordNode().getAccount_id());
            }
        }

        for (int i = 0; i < allAccounts.size(); i++) {
            AccountNode allAccount = allAccounts.get(i);

            SelectNode node = new SelectNode();
            node.setName(allAccount.getAccount_name());
            // Stores the node's index in allAccounts, so a reported node can be traced back to its
            // account.
            node.setPosition(i);

            if (isSelectAll) {
                node.setSelect(true);
            } else {
                if (accountIds.contains(allAccount.getRecordNode().getAccount_id())) {
                    node.setSelect(true);
                }
            }

            nodes.add(node);
        }
    }

    private void adjustWidth() {
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);

        OptionMultiAdapter adapter = new OptionMultiAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:

                List<SelectNode> selectNodes = new ArrayList<>();

                for (SelectNode node : nodes) {
                    if (node.isSelect()) {
                        selectNodes.add(node);
                    }
                }

                // Both "all ticked" and "none ticked" are reported as null. For example, 3 of 3
                // ticked gives null, 0 of 3 gives null, and 2 of 3 gives a list of those two
                // nodes. The listener is called without a null check, so setListener must have
                // been called.
                if (selectNodes.size() == nodes.size() || selectNodes.size() == 0) {
                    listener.onOptionMultiSuccess(null);
                } else {
                    listener.onOptionMultiSuccess(selectNodes);
                }

                closeDialog();

                break;
        }
    }

    private class OptionMultiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A dialog shown before setParams has no rows.
            return nodes == null ? 0 : nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes == null ? null : nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            final OptionMultiViewHolder holder;

            if (convertView == null) {
                holder = new OptionMultiViewHolder();
                view = View.inflate(context, R.layout.item_option_multi, null);

                holder.titleText = (TextView) view.findViewById(R.id.title);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

                view.setTag(holder);
            } else {
                holder = (OptionMultiViewHolder) convertView.getTag();
                view = convertView;
            }

            final SelectNode node = nodes.get(position);

            holder.titleText.setText(node.getName());

            // The new listener is attached before setChecked. When a recycled checkbox is set, the
            // callback then writes this row's own value back to this node. In the reverse order,
            // the old listener would copy this row's state into the previous row's node.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    node.setSelect(b);
                }
            });
            holder.checkBox.setChecked(node.isSelect());

            return view;
        }

        class OptionMultiViewHolder {
            TextView titleText;
            CheckBox checkBox;
        }
    }
}
