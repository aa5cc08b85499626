/*
 * Shows the user's purchased-card orders in a vertical list and switches between a loading
 * overlay, the list, an empty state and an offline error view. onCreate binds the views, builds
 * the title bar and adapter, and then calls initData, which checks connectivity and requests the
 * orders. The callback replaces the contents of listData, which the adapter renders. The empty
 * state's buy button opens EnjoyBuyActivity for a result, and a successful purchase there makes
 * this screen finish with RESULT_OK as well.
 */
package com.alvovik.account.moudle.enjoy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class BuyCardListActivity extends BaseActivity implements SpringView.OnFreshListener {

    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.ivload)
    ImageView      ivload;
    @BindView(R.id.recyclerView)
    RecyclerView   recyclerView;
    @BindView(R.id.refresh)
    SpringView     springView;
    @BindView(R.id.error)
    View     errorView;
    @BindView(R.id.emptyview)
    RelativeLayout     emptyView;

    /**
     * Built once in initView over listData and refreshed with notifyDataSetChanged after listData
     * changes.
     */
    private BRAdapter<BuyOrderNode.CardOrder> adapter;
    /**
     * Filled in place by showOrders with clear and addAll, so it stays the same list instance that
     * was handed to the adapter.
     */
    public List<BuyOrderNode.CardOrder>      listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before initTitleBar, initView and initData because all three touch the
        // bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        initData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card_order;
    }

    @Override
    public void initView() {
        super.initView();
        // The animated loading image sits inside rlload, which stays up until the order request
        // answers or the device is found to be offline.
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivload);
        recyclerView.setHasFixedSize(true);
        // Pull gestures are switched off on the refresh container, and the listener registered
        // below has empty onRefresh and onLoadmore bodies.
        springView.setEnable(false);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView footView = new NorMalRefreshFootView(this);
        springView.setHeader(footView);
        springView.setListener(this);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new BRAdapter<BuyOrderNode.CardOrder>(this, R.layout.item_card_item, listData) {

            @Override
            protected void convert(RvHolder holder, BuyOrderNode.CardOrder card, int p) {
                bindItem(holder, card, p);
            }

            protected void bindItem(RvHolder holder, BuyOrderNode.CardOrder card, int p) {
                holder.setText(R.id.title, card.title);
                holder.setText(R.id.titme, CalendarUtil.format2String(card.createdTime, getString(R.string.point_pattern)));
                // Price is kept in hundredths, so 1990 becomes 19.9f, which is concatenated to
                // "19.9" and formatted by showMoneyAdd behind the currency prefix string.
                holder.setText(R.id.price, getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(card.price / 100f + ""));
            }
        };

        recyclerView.setAdapter(adapter);

        // The retry button inside the error view reruns initData; a successful answer hides the
        // error view again in showOrders.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        emptyView.findViewById(R.id.tvbuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 229 is matched in onActivityResult, so only this launch's result
                // can close the list.
                startActivityForResult(new Intent(FApplication.appContext, EnjoyBuyActivity.class), 229);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EnjoyBuyActivity sets RESULT_OK only after a successful payment and user-info refresh;
        // it is forwarded to whatever started this activity before this screen closes.
        if (requestCode == 229 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setTitle(R.string.enjoy_card_buy_list);
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, no request is made and only the error view with its retry button is left
        // visible.
        if (!NetUtils.isConnected(this)) {
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            rlload.setVisibility(View.GONE);
            return;
        }
        // The value 4 is passed through unchanged. onSucccess renders the orders and onBorn falls
        // back to the empty state.
        VipCardUserNodel.getCardBuyOrder(this, 4, new BNode.Transit<BuyOrderNode>(this) {
            @Override
            public void onSucccess(BuyOrderNode node, int code, String msg) {
                showOrders(node, code, msg);
            }

            @Override
            public void onBorn(BuyOrderNode node, int code, String msg) {
                rlload.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            private void showOrders(BuyOrderNode node, int code, String msg) {
                // The loading overlay is hidden on every success callback, even when code is
                // non-zero and the other views are left as they were.
                rlload.setVisibility(View.GONE);
                if (code == 0 && node != null && node.result != null) {
                    if (node.result == null) {
                        return;
                    }
                    listData.clear();
                    listData.addAll(node.result);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the empty state with its buy button instead of a blank
                    // list.
                    if (listData.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadmore() {
    }
}
