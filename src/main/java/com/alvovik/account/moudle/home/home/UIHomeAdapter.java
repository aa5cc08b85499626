/*
 * RecyclerView adapter for the home header rows. Rows 0 to 5 each map to one of six view types.
 * onCreateViewHolder inflates the matching header layout and builds its holder from the adapter's
 * context and the data list held at that moment. Any other type falls back to a null layout.
 * setParams replaces the list and refreshes everything, and the row count follows the list size.
 */
package com.alvovik.account.moudle.home.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.adapter.HeadBannerHolder;
import com.alvovik.account.moudle.home.home.adapter.HeadBrandHolder;
import com.alvovik.account.moudle.home.home.adapter.HeadChannelHolder;
import com.alvovik.account.moudle.home.home.adapter.HeadHotSaleHolder;
import com.alvovik.account.moudle.home.home.adapter.HeadSpecHolder;
import com.alvovik.account.moudle.home.home.adapter.HeadTopHolder;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;

import java.util.List;

public class UIHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared with every holder when it is created; holders made before a later setParams keep the
     * list reference they were given.
     */
    private List<KeMengJieNode.ResultBean> data;
    /**
     * These view types are public and not final, so reassigning one changes which branch matches.
     * getItemViewType gives rows 0 to 5 these types in order; later rows report the default 0.
     */
    public static int HEAD_TOP = 17;
    public static int HEAD_SPECIAL = 18;
    public static int HEAD_BANNER_ADS = 19;
    public static int HEAD_BRAND = 20;
    public static int HEAD_HOTSEAL = 21;

    public static int HEAD_CHANNEL = 22;


    public UIHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the list reference and forces a full refresh; passing the same list again only
     * triggers the refresh.
     */
    public void setParams(List<KeMengJieNode.ResultBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each branch inflates with the parent and attachToRoot false, so the row gets the
        // parent's layout params without being added to it twice.
        if (viewType == HEAD_TOP) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_01, viewGroup, false);
            HeadTopHolder viewHolder = new HeadTopHolder(context, convertView, data);
            return viewHolder;
        } else if (viewType == HEAD_SPECIAL) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_02, viewGroup, false);
            HeadSpecHolder viewHolder = new HeadSpecHolder(context, convertView, data);
            return viewHolder;
        } else if (viewType == HEAD_BANNER_ADS) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_03, viewGroup, false);
            HeadBannerHolder viewHolder = new HeadBannerHolder(context, convertView, data);
            return viewHolder;
        } else if (viewType == HEAD_BRAND) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_04, viewGroup, false);
            HeadBrandHolder viewHolder = new HeadBrandHolder(context, convertView, data);
            return viewHolder;
        } else if (viewType == HEAD_HOTSEAL) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_05, viewGroup, false);
            HeadHotSaleHolder viewHolder = new HeadHotSaleHolder(context, convertView, data);
            return viewHolder;
        } else if (viewType == HEAD_CHANNEL) {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_06, viewGroup, false);
            HeadChannelHolder viewHolder = new HeadChannelHolder(context, convertView, data);
            return viewHolder;
        } else {
            View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header_null, viewGroup, false);
            HeadChannelHolder viewHolder = new HeadChannelHolder(context, convertView, data);
            return viewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The array is rebuilt on each call so it always picks up the current static values. For
        // example, position 2 gives HEAD_BANNER_ADS (19), and position 6 falls through to the base
        // adapter's default of 0.
        int[] types = {HEAD_TOP, HEAD_SPECIAL, HEAD_BANNER_ADS, HEAD_BRAND, HEAD_HOTSEAL, HEAD_CHANNEL};
        return position < types.length ? types[position] : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == HEAD_TOP) {
        } else if (getItemViewType(i) == HEAD_SPECIAL) {
        } else if (getItemViewType(i) == HEAD_BANNER_ADS) {
        } else if (getItemViewType(i) == HEAD_BRAND) {
        } else if (getItemViewType(i) == HEAD_HOTSEAL) {
        } else if (getItemViewType(i) == HEAD_CHANNEL) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows. With seven entries, rows 0 to 5 get the six header types and
        // row 6 gets the fallback.
        return data != null ? data.size() : 0;
    }
}
