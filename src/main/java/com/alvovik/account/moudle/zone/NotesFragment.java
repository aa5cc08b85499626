/*
 * Shows a paged list of notes below a header view, with pull-to-refresh and loading of further
 * pages on scroll. onCreateView builds the view once and wires everything together. initData
 * fetches a page for the current lastId cursor, and its success handler replaces or appends to
 * items depending on isRefresh, which onRefresh and the scroll listener set before calling it. A
 * broadcast receiver is registered on first view creation and unregistered in onDestroy; it
 * changes the like state of the note whose index click() last recorded.
 */
package com.alvovik.account.moudle.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.moudle.zone.view.NodeSpecView;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 种草笔记列表
 */

public class NotesFragment extends BaseFragment implements NodeAdapter.ClickListener, SpringView.OnFreshListener {
    /**
     * Kept across onCreateView calls, so the list, adapter and receiver are set up only once per
     * fragment instance.
     */
    private View rootView;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    SpringView springView;
    @BindView(R.id.ivload)
    ImageView ivload;
    @BindView(R.id.rlload)
    RelativeLayout rlload;

    @BindView(R.id.emptyview)
    RelativeLayout empty;

    @BindView(R.id.error)
    View error;
    @BindView(R.id.vheight)
    View vheight;

    private float offset;

    private NodeAdapter adapter;

    private NodeSpecView headerView;

    /**
     * Changed in place and never reassigned, so the list handed to the adapter in initView stays
     * the one being updated before each notifyDataSetChanged.
     */
    private List<GoodNoteNode.ResultBean.ListBean> items = new ArrayList<>();

    private GoodNoteNode goodNoteNode;

    /**
     * Paging cursor, sent with each request: the id of the last item on the most recently accepted
     * page; onRefresh resets it to 0 to start over.
     */
    private int lastId = 0;
    private boolean hasMore = true;
    /**
     * When true, the next successful response replaces items instead of appending to them, and the
     * full-screen loader shows while the request runs.
     */
    private boolean isRefresh = true;

    /**
     * Index into items of the note last clicked, or -1 before any click; read by refreshReceiver.
     */
    private int selectedPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard limits inflation, binding, loading and receiver registration to the first
        // call, so registration happens once and matches the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_notes_list, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            initData();
            registerRefreshReceiver();
        }
        // A cached view may still be attached to a container from an earlier creation; it is
        // detached before being returned because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        // Sizes the vheight spacer to the status bar height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vheight.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(activity);
        vheight.setLayoutParams(layoutParams);
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivload);
        recyclerView.setHasFixedSize(true);
        // Only the header is enabled: pulling down triggers onRefresh, while further pages come
        // from the scroll listener below.
        springView.setType(SpringView.Type.FOLLOW);

        NorMalRefreshFootView header = new NorMalRefreshFootView(activity);
        springView.setHeader(header);
        springView.setListener(this);
        springView.setEnableHeader(true);
        springView.setEnableFooter(false);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        adapter = new NodeAdapter(getActivity(), R.layout.item_goodnode, items, this);
        recyclerView.setAdapter(adapter);
        headerView = new NodeSpecView(getActivity());
        // The header takes the first adapter position, which is why click() subtracts one.
        adapter.addHeaderView(headerView);

        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Switches to append mode: the response is added after the current items, using
                // the lastId cursor.
                isRefresh = false;
                initData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void initData() {
        // When offline, shows the error view and ends any running refresh animation without
        // sending a request; items stay as they are.
        if (!NetUtils.isConnected(activity)) {
            error.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            springView.onFinishFreshAndLoad();
            return;
        }
        // Only a refresh shows the full-screen loader; loading a next page keeps the list in view.
        if (isRefresh) {
            rlload.setVisibility(View.VISIBLE);
        }
        GoodNoteNode.getGoods(getActivity(), lastId, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable serializable, int code, String msg) {
                handleBorn((GoodNoteNode) serializable, code, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int code, String msg) {
                handleSuccess((GoodNoteNode) serializable, code, msg);
            }

            // Failure path: hides the loader and shows the empty view, even if items already holds
            // earlier pages.
            public void handleBorn(GoodNoteNode node, int code, String msg) {
                rlload.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                springView.onFinishFreshAndLoad();
            }

            public void handleSuccess(GoodNoteNode node, int code, String msg) {
                springView.onFinishFreshAndLoad();
                rlload.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                goodNoteNode = node;
                // A null result stops paging and leaves items and the list visibility untouched.
                if (null != node.result) {
                    if (null != node.result.channel_list) {
                        headerView.setNode(node.result);
                    }

                    if (null != node.result.list && 0 != node.result.list.size()) {
                        // A page whose last id equals the cursor counts as a repeat. For example,
                        // a page ending at id 57 sets lastId to 57, and a later response ending at
                        // 57 is dropped and paging stops, returning before the adapter is
                        // notified.
                        if (lastId == node.result.list.get(node.result.list.size() - 1).id) {
                            hasMore = false;
                            return;
                        }
                        lastId = node.result.list.get(node.result.list.size() - 1).id;
                        if (isRefresh) {
                            items.clear();
                            items.addAll(node.result.list);
                        } else {
                            items.addAll(node.result.list);
                        }
                    } else if (isRefresh) {
                        items.clear();
                    }
                    adapter.notifyDataSetChanged();
                    // Swaps the list for the empty view when nothing is loaded, such as a refresh
                    // that returned no notes.
                    if (items.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    hasMore = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the request start over, and isRefresh makes its success
        // handler clear items before adding the new page.
        isRefresh = true;
        lastId = 0;
        initData();
    }

    @Override
    public void onLoadmore() {
        // The footer is disabled, so this only ends the spring animation; next pages load through
        // the scroll listener.
        isRefresh = false;
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onCreateView.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshFriend")) {
                try {
                    boolean isadd = intent.getBooleanExtra("isadd", true);
                    // -1 means no note has been clicked yet. The broadcast updates the like flag
                    // and like_total of the last clicked note. An index outside items throws, the
                    // exception is caught, and the list stays unchanged.
                    if (-1 != selectedPosition) {
                        if (isadd) {
                            items.get(selectedPosition).like = 1;
                            items.get(selectedPosition).like_total++;
                        } else {
                            items.get(selectedPosition).like = 0;
                            items.get(selectedPosition).like_total--;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshFriend");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void click(int position) {
        // Turns an adapter position into an index into items by removing the header's slot, so
        // position 1 becomes 0.
        selectedPosition = position - 1;
    }
}
