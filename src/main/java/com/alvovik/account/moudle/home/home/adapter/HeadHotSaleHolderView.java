/*
 * Self-inflating form of the hot-sale strip. The constructor builds the recycler, layout manager,
 * adapter and click handling once against an empty list, and callers fill it afterwards through
 * setParms. Binding matches the holder form: each item gets a square image sized from the screen
 * width, a title, a price, an optional coupon label, earnings for the user's level, and a rank
 * badge on the first three positions. Taps open the store detail screen and log analytics through
 * the activity stored by setParms, so setParms must run before any item can be clicked.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 热卖
 */
public class HeadHotSaleHolderView extends RelativeLayout {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private BRAdapter<KeMengJieNode.ResultBean.PostedBean.ListBean> adapter;
    /**
     * The same list instance serves for the view's whole life; setParms empties and refills it in
     * place rather than assigning a new list, so goodsList stays the list handed to the adapter
     * and to the click listener.
     */
    private List<KeMengJieNode.ResultBean.PostedBean.ListBean> goodsList = new ArrayList<>();
    private int itemWidth;
    /**
     * Null until setParms runs; the click listener casts and uses it.
     */
    private Activity activity;

    public HeadHotSaleHolderView(Context context) {
        this(context, null);
    }

    public HeadHotSaleHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per view whichever
     * constructor inflation uses.
     */
    public HeadHotSaleHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With attachToRoot true, the layout's views become children of this RelativeLayout, and
        // the returned root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_header_05, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        WrapContentLinLayoutManage layoutManager = new WrapContentLinLayoutManage(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is still empty here, so the decoration always receives a count of 0; setParms
        // does not rebuild the decoration.
        recyclerView.addItemDecoration(new HorientDividerItemDecoration(this.context, goodsList.size()));
        // Same sizing as the holder form: on a 1080px screen where dp2px(28) gives 84, each item
        // is 360 - 84 = 276px wide.
        itemWidth = ScreenUtils.getScreenWidth(this.context)/3 - DensityUtils.dp2px(this.context, 28);
        adapter = new BRAdapter<KeMengJieNode.ResultBean.PostedBean.ListBean>(this.context, R.layout.kemengjie_hot_item, goodsList) {

            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.PostedBean.ListBean item, int position) {
                bindItem(holder, item, position);
            }

            protected void bindItem(RvHolder holder, KeMengJieNode.ResultBean.PostedBean.ListBean bean, int position) {
                RoundCornerImageView mivImage = (RoundCornerImageView) holder.getView(R.id.ivImage);
                // The params are reset on every bind so the cover is always an itemWidth square,
                // even in a recycled item view.
                mivImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                GlideImageUtils.load(mContext, mivImage, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);
                TextView nick = (TextView)  holder.getView(R.id.nick);
                nick.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView coupponTv = (TextView)  holder.getView(R.id.coupprice);
                TextView yjTv = (TextView)  holder.getView(R.id.yjcontain);
                TextView tvcoupprice = (TextView)  holder.getView(R.id.tvcoupprice);
                // The price is stored in hundredths: a goods_price of 1999 is shown by formatting
                // the string "19.99".
                tvcoupprice.setText(ArithUtil.showMoneyAdd(bean.goods_price/100f + "") + "");
                nick.setText(bean.title);
                // A zero coupon_price collapses the label with GONE; any non-zero value shows it
                // with its amount converted from hundredths.
                if (bean.coupon_price != 0) {
                    coupponTv.setText("券" + ArithUtil.showMoneyAdd(bean.coupon_price/100f + ""));
                    coupponTv.setVisibility(View.VISIBLE);
                } else {
                    coupponTv.setVisibility(View.GONE);
                }
                // The earnings view may be missing from the item layout; when present, it shows
                // the earn amount for the current user's level divided by 100.0.
                if (yjTv != null) {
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
                    // Items below the top three clear the badge, because a recycled view may still
                    // carry one from positions 0 to 2.
                    holder.setVisible(R.id.ivtop, false);
                }
            }
        };

        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Casts the stored activity, so setParms must have supplied a FragmentActivity
                // before this runs.
                StoreDetailActivity.intoActivity((FragmentActivity) activity, goodsList.get(position).goods_id + "", goodsList.get(position).shop_type);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The payload records the entry's id as a string alongside its goods_id.
                    jsonObject.put(UMAgentEvent.keyId_store, goodsList.get(position).id + "");
                    jsonObject.put(UMAgentEvent.keyGoodsId_store, goodsList.get(position).goods_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The event is logged after the navigation call, and still fires if building the
                // payload threw.
                MobclickAgent.onEvent(activity, "store_hotsale_click", jsonObject.toString());

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the contents and redraws every item. The list must be non-null, since
     * ArrayList.addAll throws on null. The activity is stored before the adapter is notified, so
     * items bound by the refresh and any later taps see it.
     */
    public void setParms(Activity activity, List<KeMengJieNode.ResultBean.PostedBean.ListBean> list) {
        this.activity = activity;
        goodsList.clear();
        goodsList.addAll(list);
        adapter.notifyDataSetChanged();
    }


}
