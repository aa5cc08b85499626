/*
 * Shows a horizontal strip of hot-sale goods, each with a square cover, title, price, optional
 * coupon and optional earning figure. The constructor inflates the layout, sets up a horizontal
 * layout manager, builds the adapter over the items list, wires item clicks and then reads the
 * cached mall user once. setNode refills that same list and refreshes the adapter. Binding, the
 * click handler and the last-item check all read items directly, so the list is changed in place
 * and never reassigned. A click opens the goods detail screen and records an analytics event.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSaleView extends RelativeLayout {

    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private BRAdapter<StoreBannerNode.PostedBean.ListBean> adapter;
    private List<StoreBannerNode.PostedBean.ListBean> items = new ArrayList<>();
    /**
     * Cached mall user, read only once at the end of initView; when it is null the earning text is
     * left blank.
     */
    private MallUserNode userNode;
    /**
     * Side of each square cover in pixels, a third of the screen width minus 28dp; on a 1080 px
     * wide screen at density 3 that is 360 - 84 = 276 px, and the title uses the same width.
     */
    private int itemWidth;

    public HotSaleView(Context context) {
        this(context, null);
    }

    public HotSaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.hot_sale_recycler_view, this, true);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        WrapContentLinLayoutManage manage = new WrapContentLinLayoutManage(context);
        manage.setOrientation(WrapContentLinLayoutManage.HORIZONTAL);
        recyclerView.setLayoutManager(manage);

        // three items per screen width
        itemWidth = ScreenUtils.getScreenWidth(context) / 3 - DensityUtils.dp2px(context, 28);
        // convert hands each row to bindItem, which sizes the views, fills the texts and resets
        // the trailing spacer.
        adapter = new BRAdapter<StoreBannerNode.PostedBean.ListBean>(context, R.layout.hot_item, items) {

            @Override
            protected void convert(RvHolder holder, StoreBannerNode.PostedBean.ListBean res, int position) {
                bindItem(holder, res, position);
            }

            protected void bindItem(RvHolder holder, StoreBannerNode.PostedBean.ListBean item, int position) {
                RoundCornerImageView ivImage = (RoundCornerImageView) holder.getView(R.id.ivImage);
                ivImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                GlideImageUtils.load(mContext, ivImage, item.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
                TextView nick = (TextView) holder.getView(R.id.nick);
                nick.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView coupprice = (TextView) holder.getView(R.id.coupprice);
                TextView yjcontain = (TextView) holder.getView(R.id.yjcontain);
                TextView tvcoupprice = (TextView) holder.getView(R.id.tvcoupprice);
                // Prices are divided by 100 before formatting, so a goods_price of 1990 reaches
                // showMoneyAdd as the string "19.9".
                tvcoupprice.setText("" + ArithUtil.showMoneyAdd(item.goods_price / 100F + ""));
                nick.setText(item.title);
                // A coupon_price of zero hides the coupon label, and GONE also frees its space in
                // the row.
                if (item.coupon_price != 0) {
                    coupprice.setText("券" + ArithUtil.showMoneyAdd(item.coupon_price / 100F + ""));
                    coupprice.setVisibility(View.VISIBLE);
                } else {
                    coupprice.setVisibility(View.GONE);
                }
                // The item layout may lack yjcontain. Without a cached mall user the earning is left
                // blank.
                if (yjcontain != null) {
                    yjcontain.setText(userNode == null ? "" : "赚" + ArithUtil.showMoneyAdd(item.getEarnnum(userNode.result.agent_level) / 100.0 + ""));
                }
                View rightv = holder.getView(R.id.rightv);
                // The spacer's original layout params are kept in its own tag on first bind, so a
                // recycled row that once held the last item gets them back; without this, that row
                // would keep the 15dp spacer.
                Object defaultParams = rightv.getTag(R.id.rightv);
                if (defaultParams == null) {
                    defaultParams = rightv.getLayoutParams();
                    rightv.setTag(R.id.rightv, defaultParams);
                }
                // Only the last item gets a 15dp trailing gap, which acts as end padding for the
                // strip.
                if (position == items.size() - 1) {
                    rightv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 15), ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    rightv.setLayoutParams((ViewGroup.LayoutParams) defaultParams);
                }
            }

        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // goods_id is passed as a string together with shop_type; the cast requires the
                // view's context to be a FragmentActivity, otherwise a ClassCastException is
                // thrown.
                StoreDetailActivity.intoActivity((FragmentActivity) context, "" + items.get(position).goods_id, items.get(position).shop_type);
                JSONObject jsonObject = new JSONObject();
                // A JSONException only prints its stack trace, and the event is still sent with
                // whatever keys were added.
                try {
                    jsonObject.put(UMAgentEvent.keyId_store, items.get(position).id + "");
                    jsonObject.put(UMAgentEvent.keyGoodsId_store, items.get(position).goods_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(context, "store_hotsale_click", jsonObject.toString());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        // No row is bound until setNode fills items, so every bind sees the value read here.
        userNode = MallUserNode.getMallUserLocalInfo(context);
    }

    /**
     * Null or empty input hides the view and keeps the old items. Otherwise the list contents are
     * replaced in place and the view is shown again.
     */
    public void setNode(StoreBannerNode.PostedBean node) {
        if (node == null || (node.list == null || node.list.size() == 0)) {
            this.setVisibility(View.GONE);
            return;
        }
        // Clearing and refilling the same list keeps the click handler and the last-item check
        // reading the new data.
        items.clear();
        items.addAll(node.list);
        adapter.notifyDataSetChanged();
        this.setVisibility(View.VISIBLE);
    }


}
