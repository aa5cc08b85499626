/*
 * Shows a paged list of bean transaction records fetched from the server. initData requests page
 * pageIndex of size pageSize, and loadBeans appends the result to beansList and decides whether
 * another page exists. The scroll listener calls loadNextPage to fetch the next page, and hasMore
 * also acts as a lock so that only one request is outstanding. RxBus event 1050 resets paging and
 * reloads from the first page.
 */
package com.alvovik.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.adapter.BeansFlowAdapter;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.BeansFlowNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注:智豆流水
 */
public class BeansFlowFragment extends BaseFragment {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private BeansFlowAdapter adapter;
    /**
     * This is the next page to request, and it only advances after a full page arrives.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * True when another page may exist and no request is in flight. It is cleared before each
     * next-page request and set again by loadBeans.
     */
    private boolean hasMore = true;
    private List<BeansFlowNode.BeansListBean> beansList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and loaded only once. Later calls reuse rootView along with its
        // list and paging state.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_beans, container, false);
            initView();
            initData();
        }
        // A view that still has a parent cannot be added to another container, so it is detached
        // from its previous one first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null)
            parent.removeView(rootView);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored here because onAttach runs before onCreateView, where initView
        // needs it.
        this.context = context;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(context));
        recyclerView.addItemDecoration(new SpaceItemDecoration(context,5));
        adapter = new BeansFlowAdapter(context,null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                loadNextPage();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        HttpClient.getInstance().enqueue(OrderBuild.getBeansFlow(pageIndex,pageSize),new BaseResponseHandler<BeansFlowNode>(context,BeansFlowNode.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                BeansFlowNode beansFlowNode = (BeansFlowNode) response.getObject();
                // An empty or failed page goes through loadBeans(null), which ends paging and
                // hides the list if nothing was loaded earlier.
                if (beansFlowNode==null||beansFlowNode.getBeans_list()==null||beansFlowNode.getBeans_list().size()==0){
                    loadBeans(null);
                }else{
                    loadBeans(beansFlowNode.getBeans_list());
                }
            }
            @Override
            public void onFailure(int errorCode, ErrorNode node) {
                super.onFailure(errorCode, node);
                loadBeans(null);
            }
        });
    }

    private void hideList() {
        hasMore = false;
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 加载智豆数额
     * */
    private void loadBeans(List<BeansFlowNode.BeansListBean> items) {
        // Only a full page suggests more data. For example, 20 items move pageIndex from 0 to 1
        // for the next request, while 7 items, or null, stop further loading.
        if (items!=null&&items.size() == pageSize){
            hasMore = true;
            pageIndex++;
        }else{
            hasMore = false;
        }
        if (beansList == null){
            beansList = new ArrayList<>();
        }
        if (items!=null)
            beansList.addAll(items);
        if (beansList.size() == 0){
            hideList();
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter is only refreshed when new items arrive, so a null page leaves the rows
        // already shown.
        if (items!=null) {
            adapter.setNewData(beansList);
        }
    }

    private void loadNextPage() {
        if (!hasMore) return;
        // hasMore is cleared before the request so that repeated scroll callbacks do not start
        // duplicate loads. loadBeans sets it again after a full page.
        hasMore = false;
        initData();
    }

    @Override
    public void call(RxBusEvent mRxBusEvent) {
        if (mRxBusEvent.getId() == 1050){
            // The list starts over: existing rows are cleared, paging goes back to page 0, and the
            // first page is fetched and appended to the emptied list.
            if (beansList!=null)
                beansList.clear();
            pageIndex = 0;
            initData();
        }
        super.call(mRxBusEvent);
    }

    public static Fragment newInstance() {
        Fragment fragment = new BeansFlowFragment();
        return fragment;
    }
}
