/*
 * Loads one tab's settlement orders page by page into a RecyclerView, with separate loading, empty
 * and error views. onCreateView reads the type and storeType arguments, inflates and initializes
 * only once, and reuses rootView afterwards. loadOrders sends the current page, yearMonth and the
 * mapped store type. A successful reply appends its orders to the shared list and moves to the
 * next page if the reply was non-empty. onRefresh and resetData clear the list, restart paging and
 * bump loadGeneration, so replies to requests sent before the reset are ignored. Scrolling to the
 * end requests the next page.
 */
package com.alvovik.account.moudle.vip.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.vip.order.VipOrderNode;
import com.alvovik.account.moudle.vip.order.VipOrderNode.ResultBean.OrderOrdersBean;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:结算明细碎片
 */
public class SettlementFragment extends BaseFragment implements SpringView.OnFreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter renders this same list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<OrderOrdersBean> orders=new ArrayList<>();
    private BRAdapter<OrderOrdersBean> adapter;
    @BindView(R.id.refresh)
    SpringView springView;
    private VipOrderNode lastNode;

    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.error)
    RelativeLayout errorView;

    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.ivload)
    ImageView ivload;


    private View rootView;


    //判断刷新标志，
    private boolean isRefresh = true;
    private PageNode pageNode=new PageNode();
    /**
     * Read once from pageNode when the fragment is constructed.
     */
    private int pageSize =pageNode.pagesize;
    /**
     * The default 2 is replaced by the "type" argument that newInstance always sets.
     */
    private int type=2;
    private int storeType;

    private String yearMonth;//yyyyMM
    /**
     * Incremented on every reset. A reply is shown only if the counter still equals the value
     * captured when its request was sent.
     */
    private int loadGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bundle.getInt gives 0 for a missing key, which loadOrders maps to request store type 1.
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getInt("type");
            storeType =bundle.getInt("storeType");
        }
        // Inflation, binding and the first load happen only on the first call. Later calls return
        // the cached rootView with its loaded rows intact.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fargment_wallet_recode, container, false);
            ButterKnife.bind(this,rootView);
            initView();
            initData();
            initAdapter();
        }
        // The cached view may still belong to the previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent= (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void initData() {
        super.initData();
        loadOrders();
    }

    private void loadOrders(){
        // With no connection, the error view replaces the loader and no request is sent. The error
        // view's retry button calls initData again.
        if(!NetUtils.isConnected(getActivity())) {
            errorView.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);

        //调用服务器，拉订单
        int requestStoreType;
        // Maps the tab's storeType to the request's store type: 0 gives 1, 1 gives 3, and any
        // other value, such as 2, gives 4.
        if (storeType == 0) {
            requestStoreType = 1;
        } else if (storeType == 1) {
            requestStoreType = 3;
        } else {
            requestStoreType = 4;
        }
        // Captured before the request so the reply can be compared with the counter at the time it
        // arrives.
        final int generation = loadGeneration;
        VipOrderNode.getOrderList(requestStoreType, pageNode.page, pageSize, type, yearMonth,getActivity(),
                new BNode.Transit(getActivity()) {
                    @Override
                    public void onBorn(Serializable serializable, int code, String msg) {
                        VipOrderNode node = (VipOrderNode) serializable;
                        showLoadError(node,code,msg);
                    }

                    @Override
                    public void onSucccess(Serializable serializable, int code, String msg) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        VipOrderNode node = (VipOrderNode) serializable;
                       showOrders(node,code,msg);
                    }

                    // On failure the loader is hidden and the error view, with its retry button,
                    // is shown.
                    public void showLoadError(VipOrderNode node, int code, String msg){

                                rlload.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                    }
                    public void showOrders(VipOrderNode node, int code, String msg){
                        lastNode = node;
                        // The page moves forward only on a non-empty reply, so after the last page
                        // each further scroll load asks for the same page again and adds nothing.
                        if (node.result.orders.size()!=0) {
                            pageNode.selfIncrease();
                        }
                        orders.addAll(node.result.orders);
                        adapter.notifyDataSetChanged();

                        rlload.setVisibility(View.GONE);

                        // Empty and list visibility depend on all accumulated orders, not on this
                        // reply. An empty second page after 20 earlier rows leaves the list
                        // showing.
                        if(orders.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                        }
                    }
                });

    }

    /**
     * Builds the current month as yyyyMM with a zero-padded month, the same way the activity does.
     */
    private void initYearMonth(){
        Calendar calendar = Calendar.getInstance();
        int the_year = calendar.get(Calendar.YEAR);
        int the_month = calendar.get(Calendar.MONTH) + 1;

        String month = the_month + "";
        if(month.length() == 1){
            month = "0" + month;
        }
        yearMonth = the_year+month;
    }


    @Override
    public void initView() {
        super.initView();

        ((TextView)emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.nodetailforjs));
        ((TextView)emptyView.findViewById(R.id.empty2)).setText("");
        emptyView.findViewById(R.id.emptyImg).setBackgroundResource(R.drawable.empty_data);
        errorView.findViewById(R.id.tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });


        // The animated loader stays up until the first reply or failure hides it.
        rlload.setVisibility(View.VISIBLE);

        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivload);


        // Both header and footer are enabled. Pull gestures call this fragment's onRefresh and
        // onLoadmore through setListener.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setEnableFooter(true);
        springView.setEnableHeader(true);
        NorMalRefreshFootView norMalRefreshFootView=new NorMalRefreshFootView(getActivity());
        springView.setHeader(norMalRefreshFootView);
        springView.setListener(this);

        // Paging comes from this scroll listener rather than from the footer. Reaching the end of
        // the list loads the next page into the same list.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener(){
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                isRefresh=false;
                loadOrders();
            }
        });
    }
    private void initAdapter(){
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        // Binds the shared orders list to item_vip_js_layout rows.
        adapter=new BRAdapter<OrderOrdersBean>(getActivity(), R.layout.item_vip_js_layout, orders) {
            @Override
            protected void convert(RvHolder holder, OrderOrdersBean o, int position) {
                bindOrder(holder,o,position);
            }

            // Amounts and times are formatted from each order. commission and out_paid_fee are
            // divided by 100 as floats, so 1234 is shown as 12.34 after the currency sign.
            protected void bindOrder(RvHolder holder, OrderOrdersBean o, int position){
                //显示标题
                holder.setText(R.id.tvtitle,o.auction_title);
                //显示预估金额
                holder.setText(R.id.tvygyj,"+"+getResources().getString(R.string.renminbi)+ArithUtil.showMoneyAdd(o.commission/100f+""));
                //显示创建时间
                holder.setText(R.id.tvcreatetime, CalendarUtil.format2String(o.create_order_time,getString(R.string.md_pattern_hs)));
                //显示实付金额
                holder.setText(R.id.tvmoney,getResources().getString(R.string.renminbi)+ ArithUtil.showMoneyAdd(o.out_paid_fee/100f+""));
                // Rows are recycled, so both time views are made visible first and the branches
                // below hide them again per order.
                holder.setVisible(R.id.tvleftedt,true);
                holder.setVisible(R.id.tvendtime,true);
                //有效时间
                if (o.balance_order_time==0) {
                    //无 值
                    holder.setText(R.id.tvendtime,"");
                    // A balance_order_time of 0 means there is no settlement time, so its text is
                    // blanked and its label hidden.
                    holder.setVisible(R.id.tvleftedt,false);
                } else {
                    holder.setText(R.id.tvendtime,CalendarUtil.format2String(o.balance_order_time,getString(R.string.md_pattern_hs)));
                    holder.setVisible(R.id.tvleftedt,true);
                }
                //如果是红包标题，则改变结算明细的相关字段
                if (o.auction_title.startsWith(getResources().getString(R.string.start_with_red))) {
                    //显示收益来源
                    holder.setText(R.id.tvpayfrom,getResources().getString(R.string.redprofit));
                    // Red-packet titles, recognised by the prefix in R.string.start_with_red, get
                    // a different income source and time label. They also hide the settlement time
                    // whatever the branch above set.
                    holder.setText(R.id.tvcre,getResources().getString(R.string.lqsj)+" ");
                    holder.setVisible(R.id.tvleftedt,false);
                    holder.setVisible(R.id.tvendtime,false);
                } else {
                    //正常的显示
                    holder.setText(R.id.tvcre,getResources().getString(R.string.tvcre)+" ");
                    holder.setText(R.id.tvpayfrom,getResources().getString(R.string.yjprofit));
                }

                // Only the last row hides its divider; with 5 orders, that is position 4.
                if (position == orders.size()-1) {
                    holder.setVisible(R.id.line,false);
                } else {
                    holder.setVisible(R.id.line,true);
                }

                // Checked last, so for order_status 3 this text replaces whatever source text
                // either branch above set.
                if (o.order_status==3) {
                    holder.setText(R.id.tvpayfrom,getResources().getString(R.string.nouseorder));

                }


            }
        };
        recyclerView.setAdapter(adapter);
    }
    /**
     * Bumping loadGeneration first makes any reply still in flight be dropped. The pull animation
     * is finished at once rather than when the new reply arrives.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        loadGeneration++;
        orders.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        loadOrders();
        springView.onFinishFreshAndLoad();
    }

    /**
     * Only closes the footer animation; the next page is requested by the scroll listener.
     */
    @Override
    public void onLoadmore() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * type and storeType travel in the arguments bundle and are read back in onCreateView.
     */
    public static SettlementFragment newInstance(int type, int storeType) {
        SettlementFragment settlementFragment = new SettlementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("storeType",storeType);
        settlementFragment.setArguments(bundle);
        return settlementFragment;
    }


    /**
     * Does the same reset as onRefresh, but sets yearMonth before loadOrders so the first request
     * after the reset asks for the newly picked month.
     */
    public void resetData(String yearMonth){
        loadGeneration++;
        orders.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        this.yearMonth = yearMonth;
        loadOrders();
    }
}
