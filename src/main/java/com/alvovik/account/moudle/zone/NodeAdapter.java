/*
 * Binds good-note list rows for a RecyclerView through BaseQuickAdapter. convert hands each bean
 * to bindItem, which fills the cover, text, formatted like count, like icon and first channel tag.
 * bindItem also wires two taps. A tap on the row reports its position to the ClickListener and
 * then opens NodeDetailActivity with the note id. A tap on the like icon sends priseNote; on
 * success it flips the bean's like state and count in place and rebinds every row. getLikeTotle is
 * static so the detail screen formats counts the same way.
 */
package com.alvovik.account.moudle.zone;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.view.RoundCornerImageView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.List;

public class NodeAdapter extends BaseQuickAdapter<GoodNoteNode.ResultBean.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Same list instance given to the superclass, kept here only to compare row positions against
     * its size.
     */
    private List<GoodNoteNode.ResultBean.ListBean> items;
    private ClickListener clickListener;

    public NodeAdapter(Context context, int laoutId, List<GoodNoteNode.ResultBean.ListBean> items, ClickListener listener) {
        super(laoutId, items);
        this.context = context;
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodNoteNode.ResultBean.ListBean bean) {
        bindItem(helper, bean);
    }

    private void bindItem(final BaseViewHolder holder, final GoodNoteNode.ResultBean.ListBean bean) {
        RoundCornerImageView ivicon = (RoundCornerImageView) holder.getView(R.id.roundimg);
        // The vbd view is shown only when the holder's adapter position equals the list size.
        // Every other row hides it explicitly, because recycled holders would otherwise keep the
        // previous row's visibility.
        if (holder.getAdapterPosition() == items.size()) {
            holder.setVisible(R.id.vbd, true);
        } else {
            holder.setVisible(R.id.vbd, false);
        }
        if (bean != null) {
            GlideImageUtils.load(context, ivicon, bean.img_cover);
            holder.setText(R.id.title, bean.content);
            holder.setText(R.id.desc, bean.content_desc);
            holder.setText(R.id.tvnum, getLikeTotle(bean.like_total));
            // like == 1 selects the "result" smile icon; any other value shows the "yet" icon.
            holder.setImageDrawable(R.id.ivapply, bean.like == 1 ? context.getResources().getDrawable(R.drawable.icon_smile_result) : context.getResources().getDrawable(R.drawable.icon_smile_yet));
            // The tag area shows only the first channel's title, and only when channel_list is
            // non-null and non-empty. Both other branches hide it so a recycled row never shows a
            // stale tag.
            if (bean.channel_list != null) {
                if (bean.channel_list.size() != 0) {
                    holder.setText(R.id.tvspec, bean.channel_list.get(0).title);
                    holder.setVisible(R.id.lltag, true);
                } else {
                    holder.setVisible(R.id.lltag, false);
                }
            } else {
                holder.setVisible(R.id.lltag, false);
            }
            holder.setOnClickListener(R.id.lltop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is reported first, then NodeDetailActivity opens with the note
                    // id as the "id" extra. A row without a position (detached) takes no tap.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    clickListener.click(holder.getAdapterPosition());
                    Intent intent = new Intent(mContext, NodeDetailActivity.class);
                    intent.putExtra("id", bean.id);
                    mContext.startActivity(intent);

                    // An analytics event is recorded after the detail screen has been started.
                    MobclickAgent.onEvent(FApplication.appContext, "goods_note_detail");
                }
            });
            holder.setOnClickListener(R.id.ivapply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The note id is sent as a string. Failure is ignored, so the row's like state
                    // stays as it was.
                    GoodNoteNode.priseNote(context, "" + bean.id, new BNode.Transit<GoodNoteNode>(context) {
                        @Override
                        public void onBorn(GoodNoteNode data, int errCode, String errMsg) {

                        }

                        @Override
                        public void onSucccess(GoodNoteNode data, int errCode, String errMsg) {
                            // Toggles locally after the server accepts. For example, like 0 with
                            // total 9999 becomes like 1 with total 10000, which then displays as
                            // "1.0万". notifyDataSetChanged rebinds all rows, not just this one.
                            if (bean.like == 1) {
                                bean.like = 0;
                                bean.like_total = bean.like_total - 1;
                                notifyDataSetChanged();
                            } else {
                                bean.like = 1;
                                bean.like_total = bean.like_total + 1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Counts below 10000, negatives included, are returned as plain digits, so 9999 gives "9999".
     * Counts of 10000 and above go to formatCount.
     */
    public static String getLikeTotle(int likeTotle) {
        if (likeTotle >= 10000) {
            return formatCount(likeTotle);
        } else {
            return likeTotle + "";
        }
    }

    private static String formatCount(int count) {
        if (count <= 0) return "";

        // Counts are divided by 10000, rounded half-up to one decimal, and suffixed with 万.
        // Examples: 12345 → 1.2345 → "1.2万"; 15000 → "1.5万"; 10000 → "1.0万", because
        // double-to-string keeps the ".0".
        return count < 10000
                ? String.valueOf(count)
                : new BigDecimal(count / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
    }

    /**
     * Receives the row's adapter position just before the detail screen is started.
     */
    public interface ClickListener {
        void click(int i);
    }
}
