/*
 * Binds liked items into rows: the content becomes the title, the first channel's title becomes
 * the source, a like count label is added, and the cover image is loaded into the icon view.
 * Fields are read directly from the item, so content, like_total and img_cover must be filled
 * before binding.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.zone.NodeAdapter;
import com.alvovik.account.moudle.zone.node.LikedNode;

import java.util.List;

public class CollectMessageAdapter extends BaseQuickAdapter<LikedNode.ResultBean.ListBean, BaseViewHolder> {
    private Activity activity;

    public CollectMessageAdapter(Activity activity, List<LikedNode.ResultBean.ListBean> data) {
        super(R.layout.item_collect_message, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LikedNode.ResultBean.ListBean item) {
        helper.setText(R.id.titleTv, item.content);
        // A null or empty channel list hides the source view; otherwise only the first channel is
        // shown, even when there are several.
        if (item.channel_list != null && item.channel_list.size() > 0) {
            helper.setText(R.id.fromTv, item.channel_list.get(0).title);
            helper.setVisible(R.id.fromTv, true);
        } else {
            helper.setVisible(R.id.fromTv, false);
        }
        // The count is formatted by NodeAdapter.getLikeTotle and followed by a fixed Chinese
        // suffix.
        helper.setText(R.id.readNumTv, NodeAdapter.getLikeTotle(item.like_total) + "人喜欢");
        ImageLoadUtil.load(activity, item.img_cover, (ImageView) helper.getView(R.id.iconImg));
    }
}
