/*
 * Shows a paged list of stores for one category type passed in the fragment arguments.
 * onCreateView inflates once and reuses rootView, running initView and initData only the first
 * time. initData requests pages of 20, and the refreshing flag decides whether the list restarts
 * at page 1 or appends. Reaching the end of the list and tapping the tv view both load the next
 * page. Tapping an item opens StoreDetailActivity with its goods id and shop type.
 */
package com.alvovik.account.moudle.pdd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.StoreQueryAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class PddStoreFragment extends BaseFragment implements SpringView.OnFreshListener {

    private View rootView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SpringView springView;
    private StoreQueryAdapter adapter;
    private RelativeLayout loadingLayout;
    private List<StoreNode.ListBean> items = new ArrayList<>();
    /**
     * Holds the next page to request. It starts at 1 and grows only after a non-empty response, so
     * an empty or failed response asks for the same page next time.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * When true, the next initData resets page to 1 and clears items. It starts true so the first
     * load is fresh, and every next-page path sets it false.
     */
    private boolean refreshing = true;
    private  int type;
    /**
     * The category travels in the "type" argument and is read back in onCreateView, so it survives
     * recreation of the fragment by the framework.
     */
    public static PddStoreFragment newInstance(int pos) {
        PddStoreFragment fragment = new PddStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            type = arguments.getInt("type");
        }
        // Inflating and binding only while rootView is null keeps the list, adapter and page state
        // when the pager destroys and recreates this fragment's view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_jd_store, container, false);
            ButterKnife.bind(this, rootView);
            //初始化
            initPresenter();
            initView();
            initData();
        }
        // A reused rootView may still be attached to its old container. Detaching it first avoids
        // IllegalStateException when the view is returned to a new parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    // 初始化presenter
    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        // The adapter starts with no data and is filled later through setNewData.
        adapter = new StoreQueryAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        springView.setEnable(true);
        springView.setType(SpringView.Type.OVERLAP);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlload);
        NorMalRefreshFootView headerView = new NorMalRefreshFootView(activity);
        springView.setHeader(headerView);
        springView.setListener(this);
        // On reaching the end of the list, refreshing is cleared before initData so the next page
        // is appended instead of restarting at page 1.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                refreshing = false;
                initData();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the adapter's own data, which is the list last
                // passed to setNewData.
                List<StoreNode.ListBean> items = adapter.getData();
                StoreNode.ListBean node = items.get(position);
                StoreDetailActivity.intoActivity(getActivity(), node.getGoods_id(), node.getShop_type());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        rootView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshing = false;
                initData();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // With no connection the spinner is hidden and no request is made, leaving page and items
        // unchanged.
        if (!NetUtils.isConnected(activity)) {
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        if (refreshing) {
            page = 1;
            items.clear();
        }
        ProgressSubscriber subscriber = new ProgressSubscriber(FApplication.appContext, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                NewStoreNode node= (NewStoreNode) o;
                handleStoreResult(node);
            }
            public void handleStoreResult(NewStoreNode node) {
                loadingLayout.setVisibility(View.GONE);
                // An empty or null result only hides the spinner. Otherwise page advances and the
                // rows are appended. For example, after two full pages of 20, page is 3 and items
                // holds 40 entries.
                if (node == null || node.result.getList() == null || node.result.getList().size() == 0) {

                } else {
                    page++;
                    items.addAll(node.result.getList());
                    adapter.setNewData(items);
                }

            }
        });
        // The type is sent as a string. The notifyDataSetChanged call below runs right after the
        // request is issued, not when the response arrives.
        HttpMethods.getInstance().getpddStore(type+"", page, pageSize, subscriber);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the header animation. It does not call initData or reset page.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        // This only clears refreshing. Actual loading happens through the scroll listener or the
        // tv view.
        refreshing = false;
    }

}
