/*
 * Shows one page of the JD store list for the category id passed in as "type". The view is
 * inflated and bound once and then cached. Later onCreateView calls detach it from its old parent
 * and return it with its earlier state. initData asks HttpMethods.getJdStore for pages of 20 and
 * appends each non-empty result to stores, which the adapter displays. Scrolling to the end, or
 * tapping tv, loads the next page. Pull-to-refresh only ends the spring animation.
 */
package com.alvovik.account.moudle.jingdong;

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

public class JdStoreFragment extends BaseFragment implements SpringView.OnFreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SpringView springView;

    private StoreQueryAdapter adapter;
    private List<StoreNode.ListBean> stores = new ArrayList<>();
    /**
     * The next page number to request. It starts at 1 and grows by one only after a non-empty
     * response.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True until the first request for a later page. Once false, initData no longer resets page or
     * clears the list.
     */
    private boolean firstPage = true;
    private int type;//类目 ID
    private RelativeLayout loadingLayout;
    private View rootView;//缓存Fragment view

    public JdStoreFragment() {

    }

    /**
     * type is stored in the arguments, where onCreateView reads it back; with no arguments type
     * stays 0.
     */
    public static JdStoreFragment newInstance(int type) {
        JdStoreFragment instance = new JdStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("type");
        }
        // Inflation, binding and the first load run only when no view is cached, so the data from
        // earlier loads is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_jd_store, container, false);
            ButterKnife.bind(this, rootView);
            initPresenter();
            initView();
            initData();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
    }


    @Override
    public void initView() {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        // Starts with no data; setNewData fills it after the first response.
        adapter = new StoreQueryAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        springView.setEnable(true);
        springView.setType(SpringView.Type.OVERLAP);

        // Hidden once a response arrives, or right away when there is no connection.
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlload);
        NorMalRefreshFootView norMalRefreshFootView = new NorMalRefreshFootView(activity);
        springView.setHeader(norMalRefreshFootView);
        springView.setListener(this);

        //上拉加载
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // firstPage is cleared before initData so the request keeps the current page and
                // list and appends the next page.
                firstPage = false;
                JdStoreFragment.this.initData();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast to StoreNode.ListBean; they come from
                // NewStoreNode.result.getList() added to stores.
                StoreNode.ListBean listBean = (StoreNode.ListBean) adapter.getData().get(position);
                StoreDetailActivity.intoActivity(JdStoreFragment.this.getActivity(), listBean.getGoods_id(), listBean.getShop_type());
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        rootView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on tv loads the next page the same way scrolling to the end does.
                firstPage = false;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, the request is skipped and page and stores are left as they are.
        if (!NetUtils.isConnected(activity)) {
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first load starts from page 1 with an empty list.
        if (firstPage) {
            page = 1;
            stores.clear();
        }
        // The category id is sent as a string, for example type 3 becomes "3".
        HttpMethods.getInstance().getJdStore("" + type, page, pageSize, new ProgressSubscriber<>(FApplication.appContext, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                dispatchStores((NewStoreNode) o);
            }

            private void dispatchStores(NewStoreNode storeNode) {
                loadingLayout.setVisibility(View.GONE);
                // A null or empty list leaves page unchanged. If page 2 comes back empty, page
                // stays 2 and the next trigger asks for page 2 again.
                if (null == storeNode || null == storeNode.result.getList() || storeNode.result.getList().size() == 0)
                    return;
                // After a first page of 20 items, page becomes 2 and stores holds those 20.
                page++;
                stores.addAll(storeNode.result.getList());
                // The same accumulated stores list is passed each time, so the adapter shows every
                // page loaded so far.
                adapter.setNewData(stores);
            }
        }));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Refreshing only stops the spring animation. No data is reloaded.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onLoadmore() {
        // Only clears firstPage; the next page is requested by the scroll listener or the tv tap.
        firstPage = false;
    }

}
