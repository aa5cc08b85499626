/*
 * Holds a header row for the first result's `sift_special` list; when that list is null, the
 * constructor collapses the row's root to zero height.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HeadChannelHolder extends RecyclerView.ViewHolder {

    private MagicIndicator magicIndicator;
    private ViewPager channelPager;
    private RecyclerView channelRecycler;
    private Context context;
    private List<KeMengJieNode.ResultBean.SpecialBean> specialList;
    private BRAdapter<String> channelAdapter;

    /**
     * Only `resultBeans.get(0)` is read, so the list must contain at least one element.
     */
    public HeadChannelHolder(Context context, View itemView, List<KeMengJieNode.ResultBean> resultBeans) {
        super(itemView);

        this.context = context;

        specialList = resultBeans.get(0).sift_special;
        // Only a null list collapses the row; a non-null list, even an empty one, leaves the
        // root's height unchanged.
        if (null == specialList) {
            View view = itemView.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        }
    }
}
