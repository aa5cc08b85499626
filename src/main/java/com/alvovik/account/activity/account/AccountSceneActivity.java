/*
 * Lists account-book scene types for the user's role and handles a pick in one of two modes. When
 * the boolean extra start_type is true, a tap returns the chosen scene_id under "object" as
 * RESULT_OK and closes the screen. Otherwise the presenter handles the tapped SceneNode. initData
 * settles the role before initRMethod queries by it. The presenter supplies the first rows and a
 * footer through updateAdapter and more rows through loadMoreAdapter. Bus event 1023 closes the
 * screen.
 */
package com.alvovik.account.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.SceneAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SceneNode;
import com.alvovik.account.presenter.ScenePresenter;
import com.alvovik.account.presenter.contract.SceneContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * 账本类型选择
 */

public class AccountSceneActivity extends BaseActivity implements SceneContract.IAccountTypeView {

    private RecyclerView recyclerView;
    private ScenePresenter presenter;
    private SceneAdapter adapter;
    private int role;
    /**
     * Set only from the intent and read on every tap to choose between returning a result and
     * delegating to the presenter.
     */
    private boolean startForResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntent();
        initTitleBar();
        initPresenter();
        initView();
        initData();

        initRMethod();

    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_scene;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        startForResult = getIntent().getBooleanExtra("start_type", false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.book_scene_title);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new ScenePresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 15));
    }

    @Override
    public void initData() {
        super.initData();
        role = PeopleNodeManager.getInstance().getUserNode().getRole();
        // A role of 0 is queried as 2, and any other role is queried unchanged.
        if (role == 0){
            role = 2;
        }
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.queryCharactarBook(role);
    }

    @Override
    public void updateAdapter(List<SceneNode> sceneNodes, View footerView) {
        // Each call builds a fresh adapter with a load animation, the presenter's footer and a
        // 1000 ms animation duration.
        adapter = new SceneAdapter(this, sceneNodes);
        adapter.openLoadAnimation(1);
        adapter.addFooterView(footerView);
        adapter.setDuration(1000);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (startForResult){
                    Intent intent = new Intent();
                    // Reads the tapped row from the activity's own adapter field rather than the
                    // callback's adapter parameter. For example, tapping row 0 returns
                    // getData().get(0)'s scene_id.
                    intent.putExtra("object", AccountSceneActivity.this.adapter.getData().get(i).getScene_id());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    presenter.itemClick(AccountSceneActivity.this.adapter.getData().get(i));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadMoreAdapter(List<SceneNode> sceneNodes) {
        // This needs updateAdapter to have run first, since adapter is null until then. Once more
        // rows are added the footer is removed, so the list shows no footer after a load-more.
        adapter.addData(sceneNodes);
        adapter.removeAllFooterView();
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()){
            // AccountBookActivity reloads its list on this same event id, while this screen simply
            // closes.
            case 1023:
                finish();
                break;
        }
    }
}
