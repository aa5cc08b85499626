/*
 * Lists the user's account books and lets the user switch to one or start adding a new one.
 * onCreate sets up the list and title bar, creates the presenter and then asks it to query the
 * books. The presenter answers through updateAdapter, which stores the list and the selected
 * index. Tapping a row hands that book to the presenter and closes the screen. The add options
 * open the scene chooser or the presenter's join dialog, and bus events 1001, 1023 and 1059 reload
 * the list.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.AccountBookAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.AccountTotalNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.presenter.AccountBookPresenter;
import com.alvovik.account.presenter.contract.AccountBookContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 账本切换
 */

public class AccountBookActivity extends BaseActivity implements View.OnClickListener, AccountBookContract.IAccountBookView {
    private RecyclerView recyclerView;
    private AccountBookAdapter adapter;

    private AccountBookPresenter presenter;
    private List<AccountTotalNode> accountTotals;
    private int selectedIndex;

    private LinearLayout addAccountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. initRMethod calls presenter.queryAccountBooks, so initPresenter must
        // run before it, and initView must create the adapter before updateAdapter can fill it.
        initView();
        initTitleBar();
        initPresenter();
        initRMethod();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_book;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        // The list starts empty, and rows appear only once the presenter calls updateAdapter.
        adapter = new AccountBookAdapter(this, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onPagerItemClick(position);
            }
        });

        addAccountLayout = (LinearLayout) findViewById(R.id.add_account);
        findViewById(R.id.create_self).setOnClickListener(this);
        findViewById(R.id.join_intimate).setOnClickListener(this);
        findViewById(R.id.empty).setOnClickListener(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(R.string.book_switch_title)
                .setRightImage(R.drawable.top_bar_add)
                .setRightImageClick(this);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AccountBookPresenter(this, this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.queryAccountBooks();
    }

    @Override
    public void updateAdapter(List<AccountTotalNode> totalNodes, int selectedIndex) {
        // accountTotals is kept so onPagerItemClick can map a tapped row back to its AccountNode.
        // It is the same list the adapter shows, so row positions match list indexes.
        this.selectedIndex = selectedIndex;
        accountTotals = totalNodes;
        adapter.setNewData(totalNodes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title-bar add image and create_self share one branch. Both hide the add panel
            // and open AccountSceneActivity without the start_type extra, so that screen runs in
            // its normal mode and returns no result.
            case R.id.title_right:
            case R.id.create_self:
                addAccountLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, "account_click_add_account");
                startActivity(new Intent(this, AccountSceneActivity.class));
                break;
            case R.id.join_intimate:
                addAccountLayout.setVisibility(View.GONE);
                presenter.showIntimateDialog();
                break;
            case R.id.empty:
                addAccountLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            // These events trigger a fresh query through initRMethod. super.call still runs
            // afterwards for every event.
            case 1001:
            case 1023:
            case 1059:
                initRMethod();
                break;
        }
        super.call(event);
    }

    public void onPagerItemClick(int position) {
        MobclickAgent.onEvent(this, "account_switch_account");
        selectedIndex = position;
        // For example, tapping row 2 passes accountTotals.get(2)'s AccountNode to the presenter.
        AccountNode accountNode = accountTotals.get(position).getAccountNode();
        presenter.selectAccountBook(accountNode);
        // The screen closes straight after the selection is handed to the presenter, without
        // waiting for any callback.
        finish();
    }

    private void toggleAddAccountLayout() {
        addAccountLayout.setVisibility(addAccountLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
