/*
 * Shows the user's themes in a grid. onCreate builds the presenter, then the grid and its adapter,
 * then asks the presenter for the theme list, and the presenter hands the results back through
 * updateAdapter. Events from the bus either re-apply the skin or reload the list.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.GridView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.SkinAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.Theme;
import com.alvovik.account.presenter.SkinMinePresenter;
import com.alvovik.account.presenter.contract.SkinMineContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * 皮肤界面
 */

public class SkinMineActivity extends BaseActivity implements SkinMineContract.ISkinView {

    private GridView                gridView;
    private SkinAdapter             adapter;
    private SkinMinePresenter       presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because initRMethod calls it. The adapter is built in
        // initView before that call, so a result delivered through updateAdapter has an adapter to
        // fill.
        initPresenter();
        initView();
        initTitleBar();
        initRMethod();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_skin_mine;
    }

    @Override
    public void initView() {
        super.initView();
        gridView  = (GridView) findViewById(R.id.skin_gridview);
        adapter   =  new SkinAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the same permission result on to RequestPremisstionView as well as to the base
        // class.
        RequestPremisstionView.onRequestPermissionsResult( requestCode,permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter   = new SkinMinePresenter(this,this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.mine);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // This is also reached again from event 1033, so each such event fetches the list anew and
        // replaces the grid's data through updateAdapter.
        presenter.getThemeList();
    }

    @Override
    public void updateAdapter(List<Theme> data) {
        adapter.setParams(data);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()){
            case 1030:    // 刷新
                // Re-applies the skin to this screen, then tells the adapter through
                // updateSkinUse.
                updateSkin();
                adapter.updateSkinUse();
                break;
            case 1033:
                initRMethod();
                break;
        }
        // The base class still receives every event, including the two ids handled above.
        super.call(event);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
