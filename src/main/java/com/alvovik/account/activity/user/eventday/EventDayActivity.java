/*
 * Lists saved event-day entries and routes to adding or editing them. initRMethod asks
 * EventDayPresenter to query the entries. The view callbacks then either show the RecyclerView
 * with the new data or show the empty layout in its place. Tapping an item starts
 * EventDayEditActivity with that entry as the Serializable "object" extra, and the add and
 * empty-state images open EventDayTypeDialog. Bus events 1001, 1002 and 1062 rerun the query so
 * the list refreshes.
 */
package com.alvovik.account.activity.user.eventday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.EventDayAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.EventDayTypeDialog;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.EventDayPresenter;
import com.alvovik.account.presenter.contract.EventDayContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.List;

/**
 * 定时任务Activity
 */
public class EventDayActivity extends BaseActivity implements View.OnClickListener, EventDayContract.IEventDayView {


    /**
     * 没有数据时显示
     */
    private RelativeLayout emptyLayout;

    /**
     * 有数据时显示
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private EventDayAdapter adapter;

    /**
     * Presenter
     */
    private EventDayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because initRMethod, which runs last, queries through it.
        initPresenter();
        initTitleBar();
        initView();
        initRMethod();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.mine_event_day);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new EventDayPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyRela);
        findViewById(R.id.emptyImg).setOnClickListener(this);
        // Starts with no data; updateEventDayNodes later replaces the contents through setNewData.
        adapter = new EventDayAdapter(this, null);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 12));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent(EventDayActivity.this, EventDayEditActivity.class);
                // The node at the tapped position is sent under "object", the key
                // EventDayEditActivity reads with getSerializableExtra and casts back to
                // EventDayNode.
                it.putExtra("object", (Serializable) (EventDayActivity.this.adapter.getData().get(position)));
                EventDayActivity.this.startActivity(it);
            }
        });
        findViewById(R.id.addImg).setOnClickListener(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Called again from call(), so every reload goes through this one query.
        presenter.queryEventDayNodes();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addImg:
            case R.id.emptyImg:
                // Both the add button and the empty-state image open the type picker.
                new EventDayTypeDialog(this).show();
                break;
        }
    }

    @Override
    public void updateEmptyData() {
        // Exactly one of the empty layout and the list is visible; updateEventDayNodes flips them
        // back.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateEventDayNodes(List<EventDayNode> data) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.setNewData(data);
    }


    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // These three ids reload the list; any other id gets only the base class handling.
        switch (event.getId()) {
            case 1001:
            case 1002:
            case 1062:
                initRMethod();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_day;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
