/*
 * Shows one page-by-page list of VIP orders, loaded over the network and bound to a RecyclerView,
 * with pull-to-refresh, load-more on scroll, retry on error and a prefix filter. Requests go out
 * through VipOrderNode.getOrderList with the current page cursor, type, source and filter prefix.
 * Each successful response is appended to the shared orders list, which the adapter reads
 * directly. A generation counter is bumped on every new load and on refresh, and each callback
 * compares against it so that only the newest request can change the list or the visible state.
 */
package com.alvovik.account.moudle.vip.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.StringUtil;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipOrderFragment extends BaseFragment implements View.OnClickListener, SpringView.OnFreshListener {


    private RecyclerView recyclerView;
    private BRAdapter<VipOrderNode.ResultBean.OrderOrdersBean> adapter;
    private RelativeLayout emptyView, errorView;
    private ImageView loadingImage;
    private RelativeLayout loadingView;
    private View rootView;

    private boolean refreshing=true;
    private int type;
    /**
     * Backing list handed to the adapter by reference; it is appended on success and cleared on
     * refresh, reset and retry, and each change must be followed by notifyDataSetChanged.
     */
    private List<VipOrderNode.ResultBean.OrderOrdersBean> orders=new ArrayList<>();
    private VipOrderNode orderNode;
    /**
     * Page cursor sent with every request: restorePage rewinds it before a fresh load, and
     * selfIncrease moves it forward only after a non-empty page arrives.
     */
    private PageNode pageNode=new PageNode();
    public static final String HTTPS_ITEM_TAOBAO_COM_ITEM_HTM_ID = "https://item.taobao.com/item.htm?id=";
    private SpringView springView;
    /**
     * Stays 1 when the fragment has no arguments; getOrderList uses it to choose which list
     * endpoint to call.
     */
    private int source=1;
    private MallUserNode userNode;
    /**
     * Null until resetData sets it, and passed as the prefix argument of every later request.
     */
    private String filterPrefix;
    /**
     * Counter of issued loads; a response is applied only if its captured value still equals this
     * field.
     */
    private int loadGeneration;

    /**
     * The arguments bundle holds type and source, so both are read back in onCreateView.
     */
    public static VipOrderFragment newInstance(int type ,int source) {
        VipOrderFragment fragment = new VipOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("source",source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        if (bundle!=null){
            type=bundle.getInt("type");
            source=bundle.getInt("source");
        }
        // The inflated view is kept across view recreation, so initView and initData run only on
        // the first call, and the list and page state survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_order_recode, container, false);
            initView();
            initData();
        }
        // A cached view may still be attached to its old container, and a View can have only one
        // parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void initView() {
        super.initView();
        recyclerView= (RecyclerView) rootView.findViewById(R.id.recyclerView);
        loadingView= (RelativeLayout) rootView.findViewById(R.id.rlload);
        loadingImage= (ImageView) rootView.findViewById(R.id.ivload);
        Glide.with(this)
                .load(R.drawable.store_loading)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadingImage);

        //把 RecyclerView 显示内容固定大小的，避免在适配器中添加数据,导致RecyclerView改变
        recyclerView.setHasFixedSize(true);
        springView= (SpringView) rootView.findViewById(R.id.refresh);
        springView.setEnable(true);
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView norMalRefreshFootView = new NorMalRefreshFootView(activity);
        springView.setHeader(norMalRefreshFootView);
        springView.setListener(this);

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));

        // Binds each order row: a status-dependent block, copyable order number, amounts, create
        // and settle dates, image, title, and a red-envelope or commission layout.
        adapter=new BRAdapter<VipOrderNode.ResultBean.OrderOrdersBean>(getActivity(),R.layout.item_vip_order,orders) {
            @Override
            protected void convert(RvHolder holder, VipOrderNode.ResultBean.OrderOrdersBean o, int position) {
                this.bindOrder(holder,o, position);
            }

            protected void bindOrder(RvHolder holder, final VipOrderNode.ResultBean.OrderOrdersBean order, int position) {
                // Status 3 (mapped to "已失效" by getStatus) shows the llsx block in place of lluse.
                if (3==order.order_status) {
                    holder.setVisible(R.id.llsx,true);
                    holder.setVisible(R.id.lluse,false);
                }else {
                    holder.setVisible(R.id.llsx,false);
                    holder.setVisible(R.id.lluse,true);
                }
                holder.setOnClickListener(R.id.tvcopy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemCopy.copy(FApplication.appContext, order.sn, "已成功复制订单号到粘贴板");
                    }
                });
                holder.setText(R.id.tvsn, order.sn);
                // Amounts are divided by 100 before display, so 1999 becomes 19.99 before
                // formatting.
                if (!TextUtils.isEmpty(""+order.out_paid_fee)) {
                    holder.setText(R.id.xfmoney,"￥" + ArithUtil.showMoneyAdd(""+order.out_paid_fee/100f));
                }
                if (!TextUtils.isEmpty(""+order.commission)) {
                    holder.setText(R.id.tvygyj, "￥" + ArithUtil.showMoneyAdd(""+order.commission/100f));
                }
                holder.setText(R.id.tvcreatetime,"创建日  " + CalendarUtil.format2String(order.create_order_time, activity.getString(R.string.md_pattern_hs)));

                // A zero settle time hides the settle-date line; any other value is formatted with
                // the same pattern as the create date.
                if (0==order.balance_order_time){
                    holder.setVisible(R.id.tvedntime,false);
                }else {
                    holder.setVisible(R.id.tvedntime,true);
                    holder.setText(R.id.tvedntime,"结算日  " + CalendarUtil.format2String(order.balance_order_time, activity.getString(R.string.md_pattern_hs)));

                }

                GlideImageUtils.load(KernelContext.getApplicationContext(),(ImageView) holder.getView(R.id.ivgoods), order.auction_pict_url,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);

                SpannableString costSpenString = StringUtil.getCostSpenString(order.auction_title, getResources().getColor(R.color.cost_tv));
                ((TextView) holder.getView(R.id.tvname)).setText(costSpenString);
                // Titles starting with the start_with_red string get the red-envelope layout, a
                // white image background and the create time as claim time; all others get the
                // commission layout.
                if (order.auction_title.startsWith(getResources().getString(R.string.start_with_red))) {//如果是红包
                    holder.setBackgroundColor(R.id.ivgoods,getResources().getColor(R.color.white));



                    holder.setText(R.id.tvmsyg,getResources().getString(R.string.hongbao) + ":");
                    holder.setVisible(R.id.llred,true);
                    holder.setVisible(R.id.llyj,false);
                    holder.setText(R.id.idlingqutime, CalendarUtil.format2String(order.create_order_time, activity.getString(R.string.md_pattern_hs)));

                }else{
                    holder.setBackgroundColor(R.id.ivgoods,getResources().getColor(R.color.color9));
                    holder.setText(R.id.tvmsyg,getResources().getString(R.string._earn));
                    holder.setVisible(R.id.llyj,true);
                    holder.setVisible(R.id.llred,false);
                }
            }
        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                MobclickAgent.onEvent(getActivity(),"order_item_click");

                // The position indexes orders directly, since the adapter shows that list in the
                // same order; the auction id is passed as a string along with source.
                StoreDetailActivity.intoActivity(getActivity(),""+orders.get(position).auction_id,source);
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        errorView= (RelativeLayout) rootView.findViewById(R.id.error);
        errorView.findViewById(R.id.tv).setOnClickListener(this);

        emptyView= (RelativeLayout) rootView.findViewById(R.id.emptyview);
        ((TextView) emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.empty_specal_order));
        ((TextView) emptyView.findViewById(R.id.empty2)).setText("");
        // This replaces the listener set on the same view above, so tapping the retry text calls
        // initData without rewinding the page or clearing the list.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        // User info is cached as JSON per uid; when it parses and agent_level is 0, the empty view
        // shows the VIP-specific texts.
        String storeuser= SPUtils.getString(getActivity(),"store_userinfo"+PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(storeuser)){
            userNode=PinkJSON.parseObject(storeuser,MallUserNode.class);
            if (null!=userNode&& 0==userNode.result.agent_level){
                ((TextView) emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.empty_specal_pyvip_top));
                ((TextView) emptyView.findViewById(R.id.empty2)).setText(getResources().getString(R.string.empty_specal__pyvip_bt));
            }

        }

        // Reaching the end of the list requests the next page with whatever page number the cursor
        // holds.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                refreshing=false;
                loadOrders();
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        // When offline, no request is made: the error view replaces the loading view and the list
        // is left as it is.
        if (!NetUtils.isConnected(activity)){
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }else {
            loadOrders();
        }
    }
    private void loadOrders() {
        // Captured per request so a late response from a superseded load can be recognised. For
        // example, load 1 is in flight, a refresh bumps the counter to 2 and starts load 3, and
        // the reply to load 1 is then dropped.
        final int generation = ++loadGeneration;
        VipOrderNode.getOrderList(source,pageNode.page,pageNode.pagesize, type ,filterPrefix,getActivity(), new BNode.Transit<VipOrderNode>(getActivity()) {

            @Override
            public void onBorn(VipOrderNode data, int retCode, String retMsg) {
                if (generation != loadGeneration) {
                    return;
                }
                handleError(data, retCode, retMsg);
            }

            @Override
            public void onSucccess(VipOrderNode data, int retCode, String retMsg) {
                if (generation != loadGeneration) {
                    return;
                }
                handleSuccess(data, retCode, retMsg);
            }

            public void handleError(VipOrderNode diyEncodeNode, int code, String message) {

                ToastUtil.makeToast(activity, message);
                loadingView.setVisibility(View.GONE);

                // The empty view is shown on failure only when nothing has loaded, so a failed
                // next-page load keeps the rows already shown.
                if (orders.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            public void handleSuccess(VipOrderNode diyEncodeNode, int code, String message) {
                orderNode = diyEncodeNode;
                // The page advances only when the reply has items, so an empty last page is
                // requested again on the next scroll rather than skipped.
                if (diyEncodeNode.result.orders.size()!=0){
                    pageNode.selfIncrease();
                }
                orders.addAll(diyEncodeNode.result.orders);
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                // With no rows at all the list is hidden and the empty view shown; otherwise the
                // reverse.
                if (orders.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rewinds paging and clears rows before reloading, so the reload starts from the first
        // page.
        if (v.getId()==R.id.tv){
            pageNode.restorePage();
            orders.clear();
            refreshing=true;
            initData();
        }
    }

    @Override
    public void onRefresh() {
        refreshing=true;
        loadGeneration++;
        orders.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        initData();
        // The header is closed right after the request is sent, not when its reply arrives.
        finishRefresh();
    }

    @Override
    public void onLoadmore() {
        // Only the flag changes here; new pages come from the scroll listener.
        refreshing=false;
    }

    private void finishRefresh() {
        springView.onFinishFreshAndLoad();
    }

    /**
     * The parameter shadows the type field, which keeps its value; the argument only builds
     * filterPrefix. loadOrders bumps the generation, so older replies are ignored.
     */
    public void resetData(int type) {
        refreshing=true;
        orders.clear();
        adapter.notifyDataSetChanged();
        pageNode.restorePage();
        // The argument must have at least six decimal digits or substring throws; 1234567 gives
        // the prefix "123456".
        filterPrefix=(""+type).substring(0,6);
        loadOrders();
    }
}
