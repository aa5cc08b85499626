/*
 * Shows the user's messages in a pull-to-refresh, paged list, with an optional banner and a
 * feedback entry. The activity only drives views. It forwards refreshes, page requests, item
 * clicks and bus events to MessagePresenter, which answers through the view callbacks such as
 * updateMessage, addMessage, updateEmptyView, the load-more results and showADMessage. onCreate
 * must keep its order: the presenter exists before initView asks it for the banner, and
 * updateViewData then requests the first page. A refresh turns off load-more, and a page load
 * turns off swipe refresh, so only one runs at a time.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.MessageAdapter;
import com.alvovik.account.base.net.net.node.message.MessageNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.MessagePresenter;
import com.alvovik.account.presenter.contract.MessageContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener ,MessageContract.IMessageView{
    private MessagePresenter presenter;
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Banner data from the last showADMessage call, read by the banner click handler.
     */
    private BaseLaunchNode adNode;

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which calls presenter.showADMessage, and before
        // updateViewData, which calls presenter.getMessageList.
        initPresenter();
        initTitleBar();
        initView();
        updateViewData();
    }
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new MessagePresenter(MessageActivity.this,this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TitleBarBuilder builder = new TitleBarBuilder(MessageActivity.this);
        builder.setTitle(R.string.message_title);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.feedBackTv).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 27));  //设置间距
        // Starts with no data; the first list arrives later through updateMessage.
        adapter = new MessageAdapter(MessageActivity.this,null);
        recyclerView.setAdapter(adapter);
        // The bean at the clicked position is cast from the adapter's data and handed to the
        // presenter.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                MessageNode.ListBean node = (MessageNode.ListBean) adapter.getData().get(i);
                presenter.itemClick(node);

            }
        });
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.color5);
        // Load-more is on from the start; onRefresh turns it off and onRefreshSuccess turns it
        // back on.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        presenter.showADMessage();
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        presenter.getMessageList();
    }

    @Override
    public void updateEmptyView() {
        // Hides the list without clearing the adapter; updateMessage reverses both visibilities.
        emptyText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateMessage(List<MessageNode.ListBean> dataList){
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        // setNewData replaces the whole list, while addMessage appends a page.
        adapter.setNewData(dataList);
    }

    @Override
    public void addMessage(List<MessageNode.ListBean> dataList) {
        adapter.addData(dataList);
    }


    /**
     * Only redraws the row at position and never reads node, so the adapter's data must already
     * hold the new state.
     */
    @Override
    public void updateMessage(int position, MessageNode.ListBean node) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Each handled id passes the adapter's current list and the event's String payload to the
        // presenter. Ids 1057 and 1058 also pass a Boolean second payload, and the casts throw if
        // an event carries other types. Other ids are handled only by the base class.
        switch (event.getId()){
            case 1056:
                presenter.readMessage(adapter.getData(),(String) event.getObject());
                break;
            case 1057:
                presenter.collectMessage(adapter.getData(),(String) event.getObject(),(Boolean) event.getObject2());
                break;
            case 1058:
                presenter.praiseMessage(adapter.getData(),(String) event.getObject(),(Boolean) event.getObject2());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.logo_delete:
                MobclickAgent.onEvent(MessageActivity.this,"logo_message_clear");
                // Fades the banner from full to zero alpha.
                AnimatorUtil.startAnimatorAlpha(findViewById(R.id.adMessageRela),1.0f, 0.0f);
                break;
            case R.id.adMessageRela:
                MobclickAgent.onEvent(MessageActivity.this,"logo_message_click");
                // adNode is always set here, because this listener is only attached in
                // showADMessage after adNode is stored.
                new ActionUtil(MessageActivity.this).startActionType(adNode.getType(),adNode.getLink(),adNode.getTitle(),adNode.getId(),adNode.getDown_url());
                break;
            case R.id.feedBackTv:
                // Ignores a tap that ScreenUtils.isFastClick reports as too soon after the
                // previous one.
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                MobclickAgent.onEvent(MessageActivity.this,"mine_feed_back");
                // Attaches the current user's details as JSON before opening the feedback screen.
                FeedbackAPI.setAppExtInfo(PeopleNodeManager.getInstance().getUserNode().toAliFeedBackJson(MessageActivity.this));
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }

    /**
     * Fills and shows the banner, and only then attaches the click listeners for the banner and
     * its close button, so neither can fire before adNode is set.
     */
    @Override
    public void showADMessage(BaseLaunchNode adNode) {
        this.adNode = adNode;
        RelativeLayout adMessage = (RelativeLayout) findViewById(R.id.adMessageRela);
        ImageView logo = (ImageView) findViewById(R.id.logoImg);
        TextView title = (TextView) findViewById(R.id.logoTitleTv);
        ImageLoadUtil.load(MessageActivity.this, adNode.getImage(),logo);
        title.setText(adNode.getTitle());
        findViewById(R.id.logo_delete).setOnClickListener(this);
        adMessage.setOnClickListener(this);
        adMessage.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRefresh() {
        // Load-more is disabled so a page request cannot start while the refresh is running.
        adapter.setEnableLoadMore(false);
        presenter.onRefresh();
    }

    @Override
    public void onRefreshSuccess() {
        swipeLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }


    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays disabled while a page loads; each of the three outcomes below turns
        // it back on.
        swipeLayout.setEnabled(false);
        presenter.loadMoreData();
    }

    @Override
    public void loadMoreSuccess() {
        // Tells the adapter this page is done so it can request the next one; loadMoreEnd marks
        // that no more pages exist, and loadMoreFail marks the load as failed.
        adapter.loadMoreComplete();
        swipeLayout.setEnabled(true);
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
        swipeLayout.setEnabled(true);
    }

    @Override
    public void loadMoreFailed() {
        adapter.loadMoreFail();
        swipeLayout.setEnabled(true);
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
