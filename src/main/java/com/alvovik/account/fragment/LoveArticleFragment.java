/*
 * Shows a paged list of liked items with pull-to-refresh and paging that starts when the list is
 * scrolled to its end. Each request sends lastId, the id of the last item received so far. The
 * reply callback then either replaces or extends likedList, depending on refreshing, and switches
 * between the list and the empty layout. onRefresh, the scroll listener and the bus handler all go
 * through initData, and each sets refreshing and lastId first, because the callback reads them
 * when the reply arrives. Tapping an item opens the detail screen with that item's id.
 */
package com.alvovik.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.CollectMessageAdapter;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.zone.NodeDetailActivity;
import com.alvovik.account.moudle.zone.node.LikedNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class LoveArticleFragment extends BaseFragment implements SpringView.OnFreshListener {

    /**
     * Cached so the view hierarchy and the list are built only once, however often onCreateView
     * runs.
     */
    private View rootView;
    private CollectMessageAdapter adapter;
    private RecyclerView recyclerView;
    private SpringView springView;
    private LinearLayout emptyLayout;
    /**
     * Holds every item collected across pages, and the click handler indexes into it, so it must
     * stay in step with what the adapter shows.
     */
    private List<LikedNode.ResultBean.ListBean> likedList;
    /**
     * Cursor for the next request. onRefresh sets it back to 0 to request from the start.
     */
    private int lastId = 0;
    /**
     * True means the next reply replaces the list and a progress indicator is shown; false means
     * the reply is appended. It starts true so the first load behaves like a refresh.
     */
    private boolean refreshing = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The initial load happens only when the view is first built; a recreated view reuses the
        // existing list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_love_article, container, false);
            likedList = new ArrayList<>();
            initView();
            initData();
        }
        super.removeView(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(activity));
        //刷新
        springView = (SpringView) rootView.findViewById(R.id.refresh);
        // Only the header is enabled, for pull-to-refresh. The footer is off because next pages
        // come from the scroll listener instead.
        springView.setType(SpringView.Type.FOLLOW);
        NorMalRefreshFootView refreshFootView = new NorMalRefreshFootView(activity);
        springView.setHeader(refreshFootView);
        springView.setListener(this);
        springView.setEnableHeader(true);
        springView.setEnableFooter(false);

        // Starts with no data; showList fills it once a reply arrives.
        adapter = new CollectMessageAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into likedList, not into the adapter data.
                LikedNode.ResultBean.ListBean bean = likedList.get(position);
                Intent intent = new Intent(getActivity(), NodeDetailActivity.class);
                intent.putExtra("id", bean.id);
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Set before initData so the next page is appended and no progress indicator
                // appears.
                refreshing = false;
                initData();
            }
        });
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLin);
    }

    @Override
    public void initData() {
        super.initData();
        if (refreshing) {
            showProgress();
        }
        // onSucccess hands the reply to loadLikes, while onBorn only stops the progress and
        // refresh indicators and leaves the list as it is.
        LikedNode.getLikes(getActivity(), lastId, new BNode.Transit<LikedNode>(getActivity()) {
            @Override
            public void onSucccess(LikedNode node, int code, String msg) {
                loadLikes(node, code, msg);
            }

            @Override
            public void onBorn(LikedNode node, int code, String msg) {
                dismissProgress();
                springView.onFinishFreshAndLoad();
            }

            private void loadLikes(LikedNode node, int code, String msg) {
                dismissProgress();
                springView.onFinishFreshAndLoad();
                // A null node stops the indicators but leaves both views as they were.
                if (node == null) {
                    return;
                }
                // An empty page changes neither likedList nor lastId and goes straight to the
                // visibility check below.
                if (node.result.list == null || node.result.list.size() == 0) {

                } else {
                    // A page that ends on the current cursor is ignored as already loaded. For
                    // example, with lastId 42 and a page ending in id 42, nothing changes, not
                    // even visibility.
                    if (lastId == node.result.list.get(node.result.list.size() - 1).id) {
                        return;
                    }
                    lastId = node.result.list.get(node.result.list.size() - 1).id;
                    if (refreshing) {
                        likedList.clear();
                    }
                    likedList.addAll(node.result.list);
                }
                // The empty layout appears only when nothing has been collected at all, so an
                // empty later page keeps the existing list on screen.
                if (likedList.size() == 0) {
                    showEmpty();
                } else {
                    showList(likedList);
                }
            }
        });
    }

    private void showList(List<LikedNode.ResultBean.ListBean> likedList) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.setNewData(likedList);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void call(RxBusEvent busEvent) {
        super.call(busEvent);
        // Reloads with the current lastId and refreshing values; they are not reset here.
        if (busEvent.getId() == 1057) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // Both are reset before initData so the reply replaces the list, starting from the first
        // page.
        refreshing = true;
        lastId = 0;
        initData();
    }

    @Override
    public void onLoadmore() {
        // Only stops the indicator; loading is not started here, since the footer is disabled.
        refreshing = false;
        springView.onFinishFreshAndLoad();
    }
}
