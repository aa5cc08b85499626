/*
 * Shows an order list of coupon and paper items loaded page by page. initPresenter asks for the
 * first page with lastItemId 0; each updateUI appends the page to beans, the list the adapter was
 * built over, and moves lastItemId to the last item's detail id. The scroll listener sends that id
 * as the cursor for the next page. A row click opens the coupon or paper detail screen according
 * to the item type. ButterKnife binding in onCreate must come before any code that touches the
 * bound views.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.activity.PagerDetailActivity;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.node.OrderListNode;
import com.alvovik.account.presenter.OrderListPresent;
import com.alvovik.account.presenter.contract.OrderContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener,
                                                               OrderContract.IActivityView
{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.error)
    RelativeLayout errorView;
    private TitleBarBuilder titleBarBuilder;
    /**
     * Only ever appended to, so it holds every page loaded so far in arrival order.
     */
    private List<OrderListNode.ListBean> beans = new ArrayList<>();
    /**
     * Paging cursor: 0 requests the first page, afterwards it is the detail id of the last item
     * received.
     */
    private int lastItemId = 0;
    private BRAdapter<OrderListNode.ListBean> adapter;
    private OrderListPresent presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills recyclerView, emptyView and errorView; everything after this line relies on them.
        ButterKnife.bind(this);
        initTitleBar();
        initPresenter();
        initRecyclerView();
    }

    private void initRecyclerView()
    {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 5));
        // The adapter gets the beans list; updateUI appends to that list and then calls
        // notifyDataSetChanged.
        adapter = new BRAdapter<OrderListNode.ListBean>(this,R.layout.fragment_super_bean_item,beans) {
            @Override
            protected void convert(RvHolder holder, OrderListNode.ListBean listBean, int position) {
                bindBean(holder,listBean,position);
            }

            protected void bindBean(RvHolder holder, OrderListNode.ListBean listBean,int position)
            {
                // Items without detail are shrunk to 0x0 instead of removed, so adapter positions
                // still match beans for clicks. Other items get the row's own size back, as a
                // recycled row may have been shrunk.
                if (listBean.detail == null)
                {
                    holder.resize(0,0);
                    return;
                }
                holder.resize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.setText(R.id.tvname, listBean.detail.title);
                holder.setText(R.id.tvbeanNum, "" + listBean.detail.beans);
                ImageLoadUtil.load(OrderListActivity.this.getBaseContext(), listBean.detail.img_cover, (RoundCornerImageView) holder.getView(R.id.iconpre));
                switch (listBean.type)
                {
                    case "coupon":
                        ((RoundCornerImageView) holder.getView(R.id.iconpre)).setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Coupon rows show the coupon value, current price and price after the
                        // coupon, each amount divided by 100 before it is shown.
                        holder.setText(R.id.price, listBean.detail.coupon_price / 100 + "元优惠券")
                                .setText(R.id.tvnowprice, "现价： ￥" +
                                        listBean.detail.goods_price / 100)
                                .setText(R.id.tvcountprice, "用券后： ￥" +
                                        listBean.detail.goods_discount_price / 100);

                        // Both known types set the visibility of the three price views, because a
                        // recycled row may come from the other type; any other type leaves them as
                        // they were.
                        holder.setVisible(true, R.id.price, R.id.tvnowprice, R.id.tvcountprice);
                        break;
                    case "paper":
                        ((RoundCornerImageView) holder.getView(R.id.iconpre)).setScaleType(ImageView.ScaleType.CENTER_CROP);

                        holder.setVisible(false, R.id.price, R.id.tvnowprice, R.id.tvcountprice);
                        break;
                }

            }
        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Opens the detail screen matching the item's type with the bean's trans() result;
                // items of other types do nothing on click.
                if (beans.get(position).type.equals("coupon"))
                {
                    CouPonActivity.intoActivity(OrderListActivity.this,beans.get(position).trans());
                }else if (beans.get(position).type.equals("paper"))
                {
                    PagerDetailActivity.intoActivity(OrderListActivity.this, beans.get(position).trans());
                }
            }

            @Override
            public void onItemLongClick(View view, int position)
            {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerOnNextListener()
        {
            @Override
            public void onLoadNextPage(View view)
            {
                super.onLoadNextPage(view);
                // Asks for the page after the current cursor whenever the listener reports the end
                // of the list.
                if (presenter != null)
                {
                    presenter.getData(lastItemId);
                }
            }
        });
    }


    public static void intoActivity(Activity activity)
    {
        Intent intent = new Intent(activity,OrderListActivity.class);
        activity.startActivity(intent);
    }



    @Override
    public void initPresenter()
    {
        super.initPresenter();
        presenter = new OrderListPresent(this,this);
        // First page request, with the cursor still at 0.
        presenter.getData(lastItemId);
    }

    @Override
    public BarConfig.PageStyle pageScreenType()
    {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public void initTitleBar()
    {

        // Title bar with a white back arrow and title on the medal background color.
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(R.string.order)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white)
                .setCustomBg(R.color.medal_titlebac);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

    @Override
    public void updateUI(OrderListNode object)
    {
       // A null result keeps the list visible and hides the error and empty views, leaving beans
       // and the cursor unchanged.
       if (object == null)
       {
           visable(View.VISIBLE,recyclerView);
           visable(View.GONE,errorView,emptyView);
           return;
       }

        beans.addAll(object.list);
        // Since beans accumulates, the empty view shows only when no page so far has returned
        // items.
        if (beans.size() == 0)
        {
            visable(View.VISIBLE,emptyView);
            visable(View.GONE,errorView,recyclerView);
            return;
        }
        visable(View.VISIBLE,recyclerView);
        visable(View.GONE,errorView,emptyView);
        adapter.notifyDataSetChanged();
        // The cursor moves only on a non-empty page; for example, a page whose last item has
        // detail id 42 makes the next request getData(42).
        if (!object.list.isEmpty())
        {
            lastItemId = object.list.get(object.list.size()-1).detail.id;
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.medal_titlebac;
    }
}
