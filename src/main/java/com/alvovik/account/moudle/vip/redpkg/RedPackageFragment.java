/*
 * One tab of the red package list. It fetches pages of packages for its type, shows them in a
 * RecyclerView and lets the user act on each one through a NoticeDialog. Pull-to-refresh resets
 * paging and reloads, and scrolling to the end appends the next page. The fields isRefreshing,
 * noMoreData and pageInfo are shared by onRefresh, the scroll listener and the load callback.
 * isRefreshing decides whether the callback clears dataList, and the page advances only after a
 * non-empty response. The root view is inflated once and reused across onCreateView calls.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.vip.redpkg.node.RedPackListNode;
import com.alvovik.account.moudle.vip.redpkg.node.TakePKNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The OnClickListener part handles only the retry text in the error view. OnFreshListener receives
 * pull-to-refresh from the SpringView.
 */
public class RedPackageFragment extends BaseFragment implements View.OnClickListener,
        SpringView.OnFreshListener{

    private View rootView,errorView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private RelativeLayout loadingView;//加载
    private ImageView loadingImage;//加载
    private BRAdapter<RedPackListNode.ResultBean.ListBean> adapter;

    private RedPackListNode listNode;
    private List<RedPackListNode.ResultBean.ListBean> dataList = new ArrayList<>();
    private SpringView refreshView;

    /**
     * pageInfo.page is sent with each request. The load callback calls selfIncrease after a
     * non-empty page, and onRefresh calls restorePage.
     */
    private PageNode pageInfo = new PageNode();
    /**
     * Read once when the fragment is constructed.
     */
    private int pageSize = pageInfo.pagesize;
    /**
     * Set once the list is known to be complete. For type 0 it shows the look-over link on the
     * last row.
     */
    private boolean noMoreData = false;
    /**
     * Starts true so the first load replaces the list instead of appending.
     */
    private boolean isRefreshing = true;
    private int type;
    private LinearLayout findOutLayout;

    /**
     * Keeps type in the arguments bundle, which Android restores when it recreates the fragment.
     */
    public static RedPackageFragment newInstance(int type){
        RedPackageFragment fragment = new RedPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getInt("type");
            // Tab index 1 is requested as type 2, so type is 0 or 2 from here on. Only type 0
            // shows the find-out link and the last-row look-over link.
            if (type == 1){
                type = 2;
            }
        }
        // Views and data are set up on the first call only; later calls reuse the cached view and
        // the list already loaded.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_red_package,container,false);
            initView();
            initData();
        }
        // A view can have one parent only. The cached view is detached from its old container, or
        // the pager would throw when it adds the view again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingView = rootView.findViewById(R.id.rlload);
        loadingImage = rootView.findViewById(R.id.ivload);
        // Plays the animated loading image; SOURCE caches the original GIF data.
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
        recyclerView.setHasFixedSize(true);
        emptyView = rootView.findViewById(R.id.emptyview);
        findOutLayout = rootView.findViewById(R.id.llfindout);
        // Switches the host to tab 1. The cast requires the fragment to be hosted by
        // RedPackageActivity.
        findOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RedPackageActivity)getActivity()).setCheckout(1);
            }
        });
        ((TextView)emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.empty_redpacket));
        ((TextView)emptyView.findViewById(R.id.empty2)).setText("");

        refreshView = rootView.findViewById(R.id.refresh);
        refreshView.setEnableHeader(true);
        // Only the header is enabled, for pull-to-refresh. Next pages come from the scroll
        // listener.
        refreshView.setEnableFooter(false);
        refreshView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView norMalRefreshFootView = new NorMalRefreshFootView(activity);
        refreshView.setHeader(norMalRefreshFootView);
        refreshView.setListener(this);

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        adapter = new BRAdapter<RedPackListNode.ResultBean.ListBean>(getActivity(),R.layout.item_vip_redpackages,dataList) {
            @Override
            protected void convert(RvHolder helper, final RedPackListNode.ResultBean.ListBean item, int position) {
                // end_time is compared against the clock in seconds below, so both times are epoch
                // seconds formatted with the month-day pattern.
                String start_time = CalendarUtil.format2String(item.start_time,getString(R.string.md_pattern));
                String end_time = CalendarUtil.format2String(item.end_time,getString(R.string.md_pattern));
                helper.setText(R.id.tvtitle,item.getEnvType());
                helper.setText(R.id.tvlimit,item.getLimit());
                helper.setText(R.id.tvtime,start_time+" - "+end_time);
                ImageLoadUtil.load(getActivity(),item.icon,(ImageView)helper.getView(R.id.icicon));
                // Expired items are forced to status 4 on the shared item. The change persists for
                // later binds and for the click handler. For example, end_time 100 with a current
                // time of 150 seconds gives status 4.
                if (item.end_time <= System.currentTimeMillis()/1000){
                    item.use_status = 4;
                }
                // Maps status 0 to 4 to the status icon. Any other value leaves the icon a
                // recycled row already had.
                switch (item.use_status){
                    case 0:
                        helper.setBackgroundRes(R.id.ivstatus,R.drawable.icon_gray_open);
                        helper.setClicked(R.id.ivstatus,true);
                        break;
                    case 1:
                        helper.setBackgroundRes(R.id.ivstatus,R.drawable.icon_gray_look);
                        helper.setClicked(R.id.ivstatus,true);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.ivstatus,R.drawable.icon_red_unuse);
                        helper.setClicked(R.id.ivstatus,true);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.ivstatus,R.drawable.icon_red_got);
                        helper.setClicked(R.id.ivstatus,true);
                        break;
                    case 4:
                        helper.setBackgroundRes(R.id.ivstatus,R.drawable.icon_red_outtime);
                        helper.setClicked(R.id.ivstatus,true);
                        break;
                }
                // For type 0, the look-over link appears only on the last row once noMoreData is
                // set. With 8 items that is position 7. For type 2 its visibility is never set
                // here.
                if (type == 0) {
                    if (noMoreData && position == (dataList.size() - 1)) {
                        helper.setVisible(R.id.lllookover,true);
                    } else {
                        helper.setVisible(R.id.lllookover,false);
                    }
                }

                helper.setOnClickListener(R.id.lllookover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RedPackageActivity)getActivity()).setCheckout(1);
                    }
                });

                // The dialog is shown before setContent so its views exist. Expiry is checked
                // before status, so an expired item with status 1 shows the expired text and opens
                // nothing.
                helper.setOnClickListener(R.id.ivstatus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NoticeDialog dialog = new NoticeDialog(getActivity());
                        dialog.show();
                        if (item.end_time <= System.currentTimeMillis()/1000){
                            dialog.setContent("Sorry~红包已过期~");
                        }else if (item.use_status == 0){
                            dialog.setContent("购买商品并确认收货后就可打开哦~");
                        }else if (1 == item.use_status){
                            // Status 1 opens the package by id. The amount divided by 100 is
                            // formatted in the message: 250 becomes "2.5". The item turns to
                            // status 3 and the list redraws only when the dialog is dismissed.
                            TakePKNode.openRedpack(getActivity(), item.id + "", new BNode.Transit(getActivity()) {
                                @Override
                                public void onSucccess(Serializable serializable, int status, String msg) {
                                    dialog.setContent("恭喜你！"+ ArithUtil.showMoneyAdd(""+(item.amount/100f))+"元红包已存入收益");
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            item.use_status = 3;//已拆开
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onBorn(Serializable serializable, int code, String message) {
                                    // On failure the server message appears both as a toast and in
                                    // the dialog.
                                    ToastUtil.makeToast(getActivity(),message);
                                    dialog.setContent(message);
                                }
                            });

                        }else if (2 == item.use_status){
                            dialog.setContent("Sorry~红包已失效");
                        }else if (3 == item.use_status){
                            dialog.setContent("红包已存入收益");
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        errorView = rootView.findViewById(R.id.errorView);
        errorView.findViewById(R.id.tv).setOnClickListener(this);

        // When the listener reports the end of the list, it loads the next page in append mode.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                isRefreshing = false;
                loadData();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        // Offline, the error view is shown and the spinner hidden; no request is sent and no
        // paging state changes.
        if (!NetUtils.isConnected(getActivity())){
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // Clears the empty and error states before the request; the callback sets them again.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        findOutLayout.setVisibility(View.GONE);
        // Sends the current page, the page size and type as a string.
        RedPackListNode.getRedPackage(getActivity(), pageInfo.page, pageSize, type+"",new BNode.Transit(getActivity()) {
            @Override
            public void onSucccess(Serializable serializable, int status, String msg) {
                listNode = (RedPackListNode)serializable;
                // Advances the page only after a non-empty page, so an empty response asks for the
                // same page next time.
                if (listNode.result.list != null && listNode.result.list.size() != 0){
                    pageInfo.selfIncrease();//列表有数据,页数加1
                }
                loadingView.setVisibility(View.GONE);

                //如果是刷新,就清空之前的数据
                if (isRefreshing){
                    dataList.clear();
                }
                if (listNode.result.list != null){
                    dataList.addAll(listNode.result.list);
                    adapter.notifyDataSetChanged();
                    // A first page shorter than pageSize marks the end: with pageSize 10 and 6
                    // items, noMoreData is set. An empty later page also marks the end.
                    if (isRefreshing && dataList.size() < pageSize){
                        noMoreData = true;
                    }
                    if (listNode.result.list.size() == 0 || listNode.result.list == null) {
                       noMoreData = true;
                    }
                    // An empty result shows the empty view in both tabs, and the find-out link
                    // only when type is not 2.
                    if (dataList.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        if (type != 2){
                            findOutLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A null list is treated as empty, and dataList is left unchanged.
                    emptyView.setVisibility(View.VISIBLE);
                    if (type != 2){
                        findOutLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onBorn(Serializable serializable, int code, String message) {
                // On failure the current list stays; only the spinner is hidden and the error view
                // shown.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Retry reuses the current isRefreshing and page, so a failed next-page load is retried in
        // append mode.
        if (view.getId() == R.id.tv){
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // The flags are reset before initData because the load callback reads them.
        isRefreshing = true;//刷新状态
        pageInfo.restorePage();//刷新重置页数
        noMoreData = false;
        initData();
        // Runs right after the request is sent, so the header collapses before the data arrives.
        finishRefresh();
    }

    @Override
    public void onLoadmore() {
        // Only clears the flag. The footer is disabled, so the scroll listener does the loading.
        isRefreshing = false;//非刷新状态
    }

    private void finishRefresh() {
        refreshView.onFinishFreshAndLoad();
    }
}
