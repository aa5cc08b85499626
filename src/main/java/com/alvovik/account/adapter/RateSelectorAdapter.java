/*
 * Lists rate items, each with a SwitchButton, and keeps the checked ones in selectedNodes, which
 * callers read through getSelectNodes. The constructor reads the saved symbol string and adds the
 * basic symbol so it starts selected. setParams turns that string into node selections. Toggling a
 * switch adds or removes its item; switching one off while two or fewer are selected also shows a
 * hint dialog whose button switches it back on.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.ExchangeRateNode;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.ExchangeRateUtil;
import com.alvovik.account.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class RateSelectorAdapter extends BaseQuickAdapter<ExchangeRateNode.ListsBean, BaseViewHolder> {

    private List<ExchangeRateNode.ListsBean> selectedNodes;

    private Context context;
    /**
     * A comma-joined string of symbols. Membership is tested with String.contains on the whole
     * string, so any node name found inside it as a substring counts as selected.
     */
    private String selectedSymbols;

    public RateSelectorAdapter(Context context, List<ExchangeRateNode.ListsBean> data) {
        super(R.layout.item_rate_selector, data);
        this.context = context;
        selectedSymbols = ExchangeRateUtil.getSelectSymbol(context);
        String basicSymbol = ExchangeRateUtil.getBasicSymbol(context);
        // The basic symbol is appended after a comma only when the string does not already contain
        // it.
        if (!selectedSymbols.contains(basicSymbol)) {
            selectedSymbols = selectedSymbols + "," + basicSymbol;
        }
        selectedNodes = new ArrayList<>();
    }

    public void setParams(List<ExchangeRateNode.ListsBean> accountTypes) {
        // Cleared first so that calling setParams again rebuilds the selection from the saved
        // symbols alone.
        selectedNodes.clear();
        for (ExchangeRateNode.ListsBean node : accountTypes) {
            if (selectedSymbols.contains(node.getName())) {
                selectedNodes.add(node);
            }
        }
        setNewData(accountTypes);
    }

    public List<ExchangeRateNode.ListsBean> getSelectNodes() {
        return selectedNodes;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExchangeRateNode.ListsBean item) {
        ImageLoadUtil.load(context, item.getIcon_url(), (ImageView) helper.getView(R.id.rate_icon));
        helper.setText(R.id.rate_name, item.getTitle());
        final SwitchButton switchButton = helper.getView(R.id.switch_button);
        // The switch state is set without animation on every bind. The listener attached next is
        // bound to this row's item.
        if (selectedNodes.contains(item)) {
            switchButton.setCheckedNotAnimate(true);
        } else {
            switchButton.setCheckedNotAnimate(false);
        }
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    if (!selectedNodes.contains(item)) {
                        selectedNodes.add(item);
                    }
                } else {
                    // The size is checked before removal. With 2 selected, switching one off shows
                    // the dialog and the item is still removed, leaving 1 until the dialog's
                    // button switches it back on.
                    if (selectedNodes.size() <= 2) {
                        ToastDialog toastDialog = new ToastDialog(context);
                        toastDialog.setHintText(R.string.rate_size_min);
                        toastDialog.setOnclick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switchButton.setChecked(true);
                            }
                        });
                        toastDialog.show();
                    }
                    // The contains guard makes switching off an item that is not in the list do
                    // nothing.
                    if (selectedNodes.contains(item)) {
                        selectedNodes.remove(item);
                    }
                }
            }
        });
    }
}
