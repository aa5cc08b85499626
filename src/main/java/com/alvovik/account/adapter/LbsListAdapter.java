/*
 * Holds the rows of a place picker: an optional previously chosen place at the top, followed by
 * nearby places or query suggestions, each turned into a GeoNode. The chosen place decides which
 * rows show the check mark, matched by name. It also stops setInitGeo from replacing the list and
 * stops addParams from adding a place with the same name. setQueryParams replaces the whole list,
 * and when the query returned nothing it switches rows into a no-result message mode.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.alvovik.account.R;
import com.alvovik.account.node.GeoNode;

import java.util.ArrayList;
import java.util.List;

public class LbsListAdapter extends RecyclerView.Adapter<LbsListAdapter.LbsListViewHolder> {

    private GeoNode lastSelectNode;
    private boolean lastSelectCleared, queryEmpty = false;
    private List<GeoNode> nodes;
    private Context context;

    public LbsListAdapter(Context context) {
        this.context = context;
        nodes = new ArrayList<>();
    }

    /**
     * A non-null node is inserted at index 0, ahead of any rows already present; null only records
     * that no place was chosen.
     */
    public void setLastSelectNode(GeoNode node) {
        this.lastSelectNode = node;
        if (node == null) {
            lastSelectCleared = true;
        } else {
            nodes.add(0, node);
            notifyDataSetChanged();
        }
    }

    public void setInitGeo(GeoNode node) {
        // Once a place has been chosen, the initial location is ignored, so the chosen row stays
        // first.
        if (lastSelectNode != null) {
            return;
        }
        nodes.clear();
        nodes.add(0, node);
        notifyDataSetChanged();
    }

    public void addParams(List<PoiItem> mList) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        for (PoiItem poiItem : mList) {
            GeoNode node = new GeoNode(poiItem);
            // Skips a nearby place named like the chosen one so it is not listed twice; for
            // example, chosen "A" with results "A" and "B" adds only "B".
            if (lastSelectNode != null && lastSelectNode.getName().equals(node.getName())) {
                continue;
            }
            nodes.add(node);
        }

        notifyDataSetChanged();
    }

    public void setQueryParams(String cityCode, List<Tip> mList, String poi) {
        // All previous rows, including any chosen place, are dropped before the suggestions are
        // added.
        nodes.clear();
        if (mList == null || mList.size() == 0) {
            queryEmpty = true;
            // A single node built from the query text becomes the row that carries the no-result
            // message.
            nodes.add(new GeoNode(poi));

            notifyDataSetChanged();
            return;
        }

        queryEmpty = false;
        for (Tip tip : mList) {
            GeoNode node = new GeoNode(tip, cityCode);
            nodes.add(node);
        }
        notifyDataSetChanged();
    }

    public GeoNode getGeoNode(int position) {
        if (nodes == null) {
            return null;
        }
        // Positions outside the list return null instead of throwing.
        if (position < 0 || position >= nodes.size()) {
            return null;
        }
        return nodes.get(position);
    }

    @Override
    public int getItemCount() {
        return nodes != null ? nodes.size() : 0;
    }

    @Override
    public LbsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root layout params of item_lbs are not
        // applied.
        View v = View.inflate(context,R.layout.item_lbs, null);

        return new LbsListViewHolder(context,v);
    }

    @Override
    public void onBindViewHolder(LbsListViewHolder holder, int position) {
        GeoNode item = nodes.get(position);

        if (lastSelectNode != null) {
            // Rows are matched by name equality, so every row whose name matches the chosen place
            // gets the check mark.
            if (lastSelectNode.getName().equals(item.getName())) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        if (!queryEmpty) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getName());
            // Single-line mode is set again on each bind because the no-result branch turns it off
            // and holders are recycled.
            holder.addressView.setSingleLine(true);
            if (!TextUtils.isEmpty(item.getAddress())) {
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(item.getAddress());
            } else {
                holder.addressView.setVisibility(View.GONE);
            }

        } else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(context.getResources().getString(R.string.lbs_query_null) + item.getName());
            holder.addressView.setSingleLine(false);
            holder.titleView.setVisibility(View.GONE);
        }
    }


    static class LbsListViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, addressView;
        private ImageView selectView;

        public LbsListViewHolder(Context context,View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.lbs_title);
            addressView = (TextView) itemView.findViewById(R.id.lbs_address);
            selectView = (ImageView) itemView.findViewById(R.id.lbs_select);
        }
    }
}
