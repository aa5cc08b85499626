/*
 * Builds the horizontal hot-sale strip inside a list header row from the first result's posted
 * goods, or collapses the row to zero height when there are none. All the work happens once in the
 * constructor. It reads the list, sets up a horizontal layout manager and a divider decoration,
 * and derives one item width from the screen. It then creates an adapter whose binder fills the
 * image, title, price, optional coupon, earnings and rank badge. The binder and the click listener
 * both index into the same goodsList field, so a tap at a position opens the store detail screen
 * for that entry and logs an analytics event with its ids.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadHotSaleHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    private BRAdapter<KeMengJieNode.ResultBean.PostedBean.ListBean> adapter;
    /**
     * Null when the first result has no posted block or its list is null; recyclerView, adapter
     * and itemWidth are only set up when this is non-null.
     */
    private List<KeMengJieNode.ResultBean.PostedBean.ListBean> goodsList;
    private int itemWidth;

    public HeadHotSaleHolder(Context context, View itemView, List<KeMengJieNode.ResultBean> datas) {
        super(itemView);
        this.context = context;
        // Only datas.get(0) is read, so datas must hold at least one element.
        goodsList = datas.get(0).posted == null ? null : datas.get(0).posted.list;
        // Only a null list, or no posted, collapses the header. An empty list still builds the
        // adapter and leaves an empty strip.
        if (goodsList == null) {
            // No data: collapse the header
            View rootView = itemView.findViewById(R.id.root);
            // Only the height is zeroed, so the row stays in the parent but takes no vertical
            // space.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = 0;
            rootView.setLayoutParams(params);
            // Returning here leaves recyclerView and adapter null; nothing else in this holder
            // touches them afterwards.
            return;
        }
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);

        WrapContentLinLayoutManage layoutManager = new WrapContentLinLayoutManage(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration receives the item count as it is at construction; this holder never
        // changes the list later, so the count stays accurate.
        recyclerView.addItemDecoration(new HorientDividerItemDecoration(this.context, goodsList.size()));
        // A third of the screen minus a 28dp margin, in integer pixels: on a 1080px screen where
        // dp2px(28) gives 84, this is 1080/3 - 84 = 276.
        itemWidth = ScreenUtils.getScreenWidth(this.context)/3 - DensityUtils.dp2px(this.context, 28);
        adapter = new BRAdapter<KeMengJieNode.ResultBean.PostedBean.ListBean>(this.context, R.layout.kemengjie_hot_item, goodsList) {

            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.PostedBean.ListBean item, int position) {
                // convert is the adapter's binding hook and delegates straight to bindItem, so all
                // per-item work sits in one method.
                bindItem(holder, item, position);
            }

            protected void bindItem(RvHolder holder, KeMengJieNode.ResultBean.PostedBean.ListBean bean, int position) {
                RoundCornerImageView mivImage = (RoundCornerImageView) holder.getView(R.id.ivImage);
                // The image params are replaced on every bind to make the cover an itemWidth by
                // itemWidth square, whatever the layout file declared.
                mivImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                GlideImageUtils.load(mContext, mivImage, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
                TextView nick = (TextView) holder.getView(R.id.nick);
                // The title is held to the same width as the image so long titles wrap instead of
                // widening the item.
                nick.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView coupponTv = (TextView) holder.getView(R.id.coupprice);
                TextView yjTv = (TextView) holder.getView(R.id.yjcontain);
                TextView tvcoupprice = (TextView) holder.getView(R.id.tvcoupprice);
                // The price is converted from hundredths before formatting: a goods_price of 1999
                // becomes the string "19.99" passed to showMoneyAdd.
                tvcoupprice.setText(ArithUtil.showMoneyAdd(bean.goods_price/100f + "") + "");
                nick.setText(bean.title);
                // A zero coupon hides the label with GONE, so it takes no space; any other value
                // shows it, formatted from hundredths like the price.
                if (bean.coupon_price != 0) {
                    coupponTv.setText("券" + ArithUtil.showMoneyAdd(bean.coupon_price/100f + ""));
                    coupponTv.setVisibility(View.VISIBLE);
                } else {
                    coupponTv.setVisibility(View.GONE);
                }
                // The earnings view is looked up but may be absent from the item layout, so it is
                // only filled when found.
                if (yjTv != null) {
                    // The earnings amount depends on the current user's level and is divided by
                    // 100.0 as a double, so 250 becomes the string "2.5".
                    yjTv.setText("赚" + ArithUtil.showMoneyAdd((bean.getEarnnum(MallUserNode.getLevel(mContext))/100.0d + "")));
                }
                // Rank badge for the top three items
                if (position == 0) {
                    holder.setVisible(R.id.ivtop, true);
                    holder.setBackgroundRes(R.id.ivtop, R.drawable.icon_top_01);
                }else if (position == 1) {
                    holder.setVisible(R.id.ivtop, true);
                    holder.setBackgroundRes(R.id.ivtop, R.drawable.icon_top_02);
                }else if (position == 2) {
                    holder.setVisible(R.id.ivtop, true);
                    holder.setBackgroundRes(R.id.ivtop, R.drawable.icon_top_03);
                }else {
                    // Positions past the third must hide the badge explicitly, because a recycled
                    // item view may still show a badge from an earlier top-three position.
                    holder.setVisible(R.id.ivtop, false);
                }
            }
        };

        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The context is cast to FragmentActivity, so this holder must be built with a
                // FragmentActivity or the first tap throws ClassCastException.
                StoreDetailActivity.intoActivity((FragmentActivity) context, goodsList.get(position).goods_id + "", goodsList.get(position).shop_type);
                // The payload carries the entry's id as a string and its goods_id as is.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(UMAgentEvent.keyId_store, goodsList.get(position).id + "");
                    jsonObject.put(UMAgentEvent.keyGoodsId_store, goodsList.get(position).goods_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event is sent even if a put above threw, in which case the payload holds
                // only the keys added before the failure.
                MobclickAgent.onEvent(context, "store_hotsale_click", jsonObject.toString());

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }
}
