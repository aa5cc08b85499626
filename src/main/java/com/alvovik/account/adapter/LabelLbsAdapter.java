/*
 * Lists location search results, or a single no-result line when the search came back empty.
 * setParams sets the emptyResult flag before handing the list to the base adapter, and convert
 * reads that flag to choose which of two view groups each row shows.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.node.GeoNode;

import java.util.List;

public class LabelLbsAdapter extends BaseQuickAdapter<GeoNode, BaseViewHolder> {

    private Context context;
    private boolean emptyResult = false;

    public LabelLbsAdapter(Context context, List<GeoNode> data) {
        super(R.layout.item_label_lbs, data);
        this.context = context;
    }

    public void setParams(List<GeoNode> mList) {
        emptyResult = false;
        // A one-element list whose only node has latitude 0 is treated as the empty marker; that
        // node's name is then appended to the no-result text.
        if (mList != null && mList.size() == 1 && mList.get(0).getLatitude() == 0) {
            emptyResult = true;
        }
        setNewData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GeoNode item) {
        if (emptyResult) {//无结果
            helper.setVisible(R.id.lbsRela, false);
            helper.setVisible(R.id.emptyTv, true);
            helper.setText(R.id.emptyTv, context.getResources().getString(R.string.lbs_query_null) + item.getName());
        } else {
            helper.setVisible(R.id.lbsRela, true);
            helper.setVisible(R.id.emptyTv, false);
            helper.setText(R.id.nameTv, item.getName());
            helper.setText(R.id.streetTv, item.getAddress());
            // The street line is hidden when the address is null or empty, so the row shows only
            // the name.
            if (TextUtils.isEmpty(item.getAddress())) {
                helper.setVisible(R.id.streetTv, false);
            } else {
                helper.setVisible(R.id.streetTv, true);
                helper.setText(R.id.streetTv, item.getAddress());
            }
        }
    }
}
