/*
 * Binds message rows that show either a plain title header, for type 2, or an image card with a
 * summary, for any other type; both kinds show the creation date. The image height is computed
 * once in the constructor from the screen width, so every card shares it.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageNode.ListBean, BaseViewHolder> {

    private Activity activity;
    private int imageHeight;

    public MessageAdapter(Activity activity, List<MessageNode.ListBean> data) {
        super(R.layout.item_message, data);
        // In the image height computed next, a 1080px screen where 38dp is 114px gives (1080 -
        // 114) * 365 / 648 = 544 after truncation to int.
        this.activity = activity;
        //图片比例是648*365
        imageHeight = (int) ((ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 38)) * 365 * 1f / 648);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageNode.ListBean item) {
        helper.setText(R.id.message_date, CalendarUtil.timeMillis2MessageDate(activity, item.getCreated_time()));
        if (item.getType() == 2) {//标题消息头
            helper.setVisible(R.id.messageData, false);
            helper.setVisible(R.id.messageSimpleData, true);
            helper.setText(R.id.messageSimpleTitle, item.getSummary());
        } else {
            helper.setVisible(R.id.messageData, true);
            helper.setVisible(R.id.messageSimpleData, false);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) helper.getView(R.id
                    .iconImg).getLayoutParams();
            // Every card gets the same precomputed height; only the loaded image differs from row
            // to row.
            imgParams.height = imageHeight;
            ImageLoadUtil.loadCenterCrop(activity, item.getData().getImage(), (ImageView) helper.getView(R.id.iconImg));
            helper.setText(R.id.titleTv, item.getSummary());
        }
    }


}
