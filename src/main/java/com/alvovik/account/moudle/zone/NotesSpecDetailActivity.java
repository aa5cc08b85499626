/*
 * Shows the notes for one note id, which the starting intent passes as "id", below an author
 * header that can close the screen and serves as the list's zoom view. onCreate binds views,
 * builds the list, loads the first page and registers a like receiver. Each later page is
 * requested by the scroll listener with the lastId cursor and appended to items. The receiver and
 * click() share selectedPosition to update the like count of the clicked note.
 */
package com.alvovik.account.moudle.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.moudle.zone.node.NoteSpecDetailNode;
import com.alvovik.account.moudle.zone.view.NodeAuthorView;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.view.AnimalRecyclerView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 种草笔记列表
 */

public class NotesSpecDetailActivity extends BaseActivity implements NodeAdapter.ClickListener {

    @BindView(R.id.recyclerView)
    AnimalRecyclerView recyclerView;


    @BindView(R.id.ivload)
    ImageView ivload;
    @BindView(R.id.rlload)
    RelativeLayout rlload;

    @BindView(R.id.emptyview)
    RelativeLayout empty;

    @BindView(R.id.error)
    View error;

    private NodeAdapter adapter;

    private NodeAuthorView authorView;

    private List<GoodNoteNode.ResultBean.ListBean> items = new ArrayList<>();

    private WrapContentLinLayoutManage layoutManager;

    /**
     * Cursor sent with each request: the id of the last accepted item, so the next page follows
     * it.
     */
    private int lastId = 0;
    /**
     * Note id from the intent extra "id", or 0 if the extra is absent.
     */
    private int noteId;
    /**
     * Starts true, so the first load shows the loader and clears items; once the scroll listener
     * sets it to false, nothing here sets it back.
     */
    private boolean isRefresh = true;

    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // noteId must be read before initData, which sends it with the first request.
        noteId = getIntent().getIntExtra("id", 0);
        initView();
        initData();
        registerRefreshReceiver();
    }

    @Override
    public void initView() {
        super.initView();
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivload);
        layoutManager = new WrapContentLinLayoutManage(NotesSpecDetailActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NodeAdapter(this, R.layout.item_goodnode, items, this);
        recyclerView.setAdapter(adapter);
        authorView = new NodeAuthorView(this);
        // Closing from the header ends this activity.
        authorView.setCoseListener(new NodeAuthorView.CloseInterFace() {
            @Override
            public void close() {
                finish();
            }
        });
        // As the first adapter item, the header moves every note down one position, which click()
        // undoes.
        adapter.addHeaderView(authorView);

        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                isRefresh = false;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // When offline, shows the error view and returns without sending a request; unlike the
        // fragment, there is no refresh animation to end.
        if (!NetUtils.isConnected(this)) {
            error.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            return;
        }
        if (isRefresh) {
            rlload.setVisibility(View.VISIBLE);
        }
        NoteSpecDetailNode.getNoteDetail(this, noteId, lastId, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable serializable, int code, String msg) {
                handleBorn((NoteSpecDetailNode) serializable, code, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int code, String msg) {
                handleSuccess((NoteSpecDetailNode) serializable, code, msg);
            }

            public void handleBorn(NoteSpecDetailNode node, int code, String msg) {
                rlload.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }

            public void handleSuccess(NoteSpecDetailNode node, int code, String msg) {
                rlload.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                if (null != node.result) {
                    // Each successful page applies the author data and zoom setup again, not only
                    // the first page.
                    authorView.setNode(node.result);
                    recyclerView.setZoomView(authorView, layoutManager);
                    if (null != node.result.list && 0 != node.result.list.size()) {
                        // A page ending at the same id as the cursor is a repeat and is dropped
                        // before the adapter is notified: with lastId 40, a response ending at 40
                        // leaves items unchanged.
                        if (lastId == node.result.list.get(node.result.list.size() - 1).id) {
                            return;
                        }

                        lastId = node.result.list.get(node.result.list.size() - 1).id;
                        // Only the first load clears the list; later pages append.
                        if (isRefresh) {
                            items.clear();
                        }
                        items.addAll(node.result.list);
                    }
                }
                // Runs even when result is null, then shows the empty view if no notes have been
                // loaded.
                adapter.notifyDataSetChanged();
                if (items.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notes_specdetail;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshFriend")) {
                try {
                    // An intent without the "isadd" extra counts as a like.
                    boolean isadd = intent.getBooleanExtra("isadd", true);
                    // selectedPosition comes from click(); while it is still -1, the broadcast
                    // changes nothing.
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
        // Registered in onCreate and removed in onDestroy, so it lives as long as the activity.
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void click(int position) {
        // Adapter position minus the header slot: clicking position 2 records items index 1.
        selectedPosition = position - 1;
    }
}
