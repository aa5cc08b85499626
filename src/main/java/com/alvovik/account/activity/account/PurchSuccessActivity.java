/*
 * Shows a two-column grid of store goods fetched by one keyword query, topped by a status-bar
 * spacer and a notice line. onCreate reads the "from", "title" and "link" extras and builds a
 * BRAdapter whose convert step calls bindStoreItem. It then calls loadGoods with link when that is
 * non-empty, and with title otherwise. loadGoods refills the shared goodsList in place and
 * notifies the adapter, so the adapter always renders that one list instance. The close button
 * opens StoreQueryActivity with the same keyword, and the ok button finishes the page.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.recycleview.decoration.GridDividerItemDecoration;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchSuccessActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.vheight)
    View vheight;
    @BindView(R.id.tvnotice)
    TextView tvnotice;
    /**
     * Handed to the adapter by reference; loadGoods clears and refills this same instance, so the
     * adapter shows new data after notifyDataSetChanged.
     */
    private List<StoreNode.ListBean> goodsList = new ArrayList<>();
    private BRAdapter<StoreNode.ListBean> adapter;
    /**
     * A "from" value of 0 selects the first notice text; any other value selects the second.
     */
    private int fromType = 0;
    private String title;
    private String link;
    /**
     * Side length in pixels of each square image cell, computed once in onCreate and reused by
     * every bind.
     */
    private int itemWidth;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Half the screen width minus 2dp. For example, a 1080px-wide screen at density 3 gives
        // 540 - 6 = 534px per cell, leaving a small gap between the two columns.
        itemWidth = ScreenUtils.getScreenWidth(PurchSuccessActivity.this) / 2 - UIUtil.dip2px(PurchSuccessActivity.this, 2);
        RelativeLayout.LayoutParams laParmas = (RelativeLayout.LayoutParams) vheight.getLayoutParams();
        // Sizes the spacer to the status bar height so the content starts below the bar in the
        // IMAGE_TRANS page style.
        laParmas.height = ScreenUtils.getStatusHeight(this);
        vheight.setLayoutParams(laParmas);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new GridDividerItemDecoration(this, DensityUtils.dp2px(PurchSuccessActivity.this, 3),
                getResources().getColor(R.color.white)));
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", 0);
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        if (fromType == 0) {
            tvnotice.setText("预购添加完成");
        } else {
            tvnotice.setText("好物推荐");
        }

        adapter = new BRAdapter<StoreNode.ListBean>(this, R.layout.item_store_home_layout_supvip, goodsList) {
            @Override
            protected void convert(RvHolder vh, StoreNode.ListBean bean, int position) {
                bindStoreItemFromAdapter(vh, bean, position);
            }

            // Only forwards to the activity's bindStoreItem, which uses the activity's itemWidth,
            // goodsList and context.
            protected void bindStoreItemFromAdapter(final RvHolder holder, final StoreNode.ListBean bean, final int position) {
                bindStoreItem(holder, bean, position);
            }
        };
        recycler.setAdapter(adapter);
        // A non-empty link takes priority over title as the search keyword; onViewClicked repeats
        // the same choice.
        if (TextUtils.isEmpty(link)) {
            loadGoods(title);
        } else {
            loadGoods(link);
        }
    }

    /**
     * Fills one grid cell: a square image, a click-through to the detail page with an analytics
     * event, the title with the shop logo inline, a postage tag, the sales count, earnings, coupon
     * and prices.
     */
    private void bindStoreItem(RvHolder holder, final StoreNode.ListBean bean, final int position) {
        ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
        RelativeLayout rlyg = (RelativeLayout) holder.getView(R.id.rlyg);
        // The LinearLayout.LayoutParams type must match the type of rlyg's parent in the item
        // layout.
        rlyg.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        GlideImageUtils.load(getApplicationContext(), ivImage, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the list is empty.
                if (goodsList.size() > 0) {
                    StoreDetailActivity.intoActivity(PurchSuccessActivity.this, bean.getGoods_id(), bean.getShop_type());
                    // The event payload is a JSON string with the item id and goods id. A
                    // JSONException skips the remaining puts, but the event is still sent.
                    JSONObject object = new JSONObject();
                    try {
                        object.put(UMAgentEvent.keyId_store, bean.getId() + "");
                        object.put(UMAgentEvent.keyGoodsId_store, bean.getGoods_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onEvent(PurchSuccessActivity.this, "store_specal_store_click", object.toString());
                }
            }
        });
        final TextView nickView = (TextView) holder.getView(R.id.nick);
        // Tags the view with the bean it now shows, so the asynchronous logo callback below can
        // tell whether this holder was rebound to another item.
        nickView.setTag(R.id.nick, bean);

        Glide.with(getApplicationContext())
                .load(bean.taobao_logo)
                .asBitmap().dontAnimate()
                .into(new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // Drops a logo that arrives after the view was rebound to a different
                        // bean; otherwise an old title would overwrite the new one.
                        if (nickView.getTag(R.id.nick) != bean) {
                            return;
                        }
                        Bitmap bitmap = (Bitmap) resource;
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        // Shop type 2 passes style 2 to getSpannerValue; every other shop type
                        // passes 1.
                        if (2 == bean.getShop_type()) {
                            nickView.setText(StringUtil.getSpannerValue(PurchSuccessActivity.this, bean.getTitle(), bd, 2));
                        } else {
                            nickView.setText(StringUtil.getSpannerValue(PurchSuccessActivity.this, bean.getTitle(), bd, 1));
                        }
                    }
                });

        TextView pro1TV = (TextView) holder.getView(R.id.pro1);
        if (pro1TV != null) {
            // A postage value of 1 shows the pro1 tag. The null check allows layouts without that
            // view.
            if (1 == bean.getPostage()) {
                pro1TV.setVisibility(View.VISIBLE);
            } else {
                pro1TV.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getVolume() + "")) {
            holder.setText(R.id.pro2, bean.getVolume() + "人付款");
        } else {
            holder.setText(R.id.pro2, "");
        }


        TextView earnNumTv = (TextView) holder.getView(R.id.earnnum);
        // Earnings depend on the user level from MallUserNode and are held in cents; dividing by
        // 100.0 turns 1250 into 12.5 before formatting.
        earnNumTv.setText(" " + ArithUtil.showMoneyAdd((bean.getEarnnum(MallUserNode.getLevel(PurchSuccessActivity.this)) / 100.0) + ""));

        // The coupon price is also in cents; 500 becomes "5.0" through float division before
        // formatting. A zero coupon hides the label.
        if (bean.getCoupon_price() != 0) {
            holder.setText(R.id.catsTv, "券减" + ArithUtil.showMoneyAdd(bean.getCoupon_price() / 100f + "") + getResources().getString(R.string.yuan));
            holder.setVisible(R.id.catsTv, true);
        } else {
            holder.setVisible(R.id.catsTv, false);
        }
        TextView tvtaobaoprice = (TextView) holder.getView(R.id.tvtaobaoprice);
        // Strikes through the original price to mark it as the pre-discount value.
        tvtaobaoprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvtaobaoprice.setText(" " + ArithUtil.showMoneyAdd(bean.getOriginal_price() / 100f + ""));
        TextView tvcoupprce = (TextView) holder.getView(R.id.tvcoupprice);
        // The current goods price is converted from cents the same way as the original price.
        tvcoupprce.setText("" + ArithUtil.showMoneyAdd(bean.getGoods_price() / 100f + ""));
        if (holder.getPosition() % 2 == 0) {
            holder.setVisible(R.id.left, false);
            holder.setVisible(R.id.right, false);
        } else {
            holder.setVisible(R.id.left, false);
            holder.setVisible(R.id.right, false);
        }
    }

    /**
     * Runs the store goods query with the keyword and fixed numeric arguments; ProgressSubscriber
     * passes the parsed NewStoreNode to onNext.
     */
    private void loadGoods(String title) {
        HttpMethods.getInstance().getStoreGoodsQuery_tb(0, title, 20, 0, 0, new ProgressSubscriber<NewStoreNode>(PurchSuccessActivity.this, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                NewStoreNode node = (NewStoreNode) o;
                handleResult(node);
            }

            public void handleResult(NewStoreNode node) {
                // A null node, a null list or an empty list leaves the current grid as it is
                // instead of clearing it.
                if (node == null || node.result.getList() == null || node.result.getList().size() == 0) {
                    return;
                }
                // Refills the existing list instead of assigning a new one, because the adapter
                // holds this instance.
                goodsList.clear();
                goodsList.addAll(node.result.getList());
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_success_yugou;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    @OnClick({R.id.ivclose, R.id.tvok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the query page with the same keyword choice as onCreate; this page stays open
            // beneath it.
            case R.id.ivclose:
                Intent intent = new Intent(this, StoreQueryActivity.class);
                if (TextUtils.isEmpty(link)) {
                    intent.putExtra("key", title);
                } else {
                    intent.putExtra("key", link);
                }

                startActivity(intent);
                break;
            // The ok button only closes this page.
            case R.id.tvok:
                finish();
                break;
        }
    }
}
