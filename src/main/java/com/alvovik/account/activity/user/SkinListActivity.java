/*
 * Skin store page listing themes in three grids, default, bean-priced and free, each with its own
 * SkinAdapter. SkinListPresenter loads the lists in initRMethod and hands them back through
 * updateAdapter, while item clicks go to the presenter as a category code plus position. The
 * title's right text opens SkinMineActivity. Bus events keep the grids current: a skin change
 * refreshes the in-use marks, 1031 sends a buyTheme request and posts 1034 on success, 1034 passes
 * the id to presenter.buyTheme, and a finished download shows a toast and reloads the lists.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.SkinAdapter;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.Theme;
import com.alvovik.account.node.ThemeBuyNode;
import com.alvovik.account.presenter.SkinListPresenter;
import com.alvovik.account.presenter.contract.SkinListContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.ScroGridView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 皮肤商店
 */

public class SkinListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinListContract.ISkinView {
    /**
     * Created before the views so the later steps can use it; the presenter reports back through
     * this activity as its ISkinView.
     */
    private SkinListPresenter presenter;
    private ScroGridView defaultGridView;
    private ScroGridView beanGridView;
    private ScroGridView freeGridView;
    private SkinAdapter defaultAdapter;
    private SkinAdapter beanAdapter;
    private SkinAdapter freeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPresenter();
        initView();
        // initViewData must follow initView because the adapters attach to grids found there, and
        // initRMethod runs last because updateAdapter writes into those adapters.
        initViewData();
        initRMethod();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_skin_list;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 标题栏
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(R.string.mine_skin)
                .setRightText(R.string.mine)
                .setRightTextClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        defaultGridView = (ScroGridView) findViewById(R.id.defaultGrid);
        beanGridView = (ScroGridView) findViewById(R.id.beanGrid);
        freeGridView = (ScroGridView) findViewById(R.id.freeGrid);

        defaultGridView.setOnItemClickListener(this);
        beanGridView.setOnItemClickListener(this);
        freeGridView.setOnItemClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SkinListPresenter(this, this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.getThemeList();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        defaultAdapter = new SkinAdapter(this);
        defaultGridView.setAdapter(defaultAdapter);
        beanAdapter = new SkinAdapter(this);
        beanGridView.setAdapter(beanAdapter);
        freeAdapter = new SkinAdapter(this);
        freeGridView.setAdapter(freeAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPremisstionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void updateAdapter(List<Theme> defaultList, List<Theme> beanList, List<Theme> freeList) {
        //默认主题
        if (defaultList == null || defaultList.size() == 0) {
            findViewById(R.id.skinDefaultLinear).setVisibility(View.GONE);
            defaultGridView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.skinDefaultLinear).setVisibility(View.VISIBLE);
            defaultGridView.setVisibility(View.VISIBLE);
            defaultAdapter.setParams(defaultList);
        }
        //金币主题
        if (beanList == null || beanList.size() == 0) {
            findViewById(R.id.skinBeanLinear).setVisibility(View.GONE);
            beanGridView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.skinBeanLinear).setVisibility(View.VISIBLE);
            beanGridView.setVisibility(View.VISIBLE);
            beanAdapter.setParams(beanList);
        }
        //免费主题
        if (freeList == null || freeList.size() == 0) {
            findViewById(R.id.skinFreeLinear).setVisibility(View.GONE);
            freeGridView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.skinFreeLinear).setVisibility(View.VISIBLE);
            freeGridView.setVisibility(View.VISIBLE);
            freeAdapter.setParams(freeList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                startActivity(new Intent(SkinListActivity.this, SkinMineActivity.class));
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1030: //更新皮肤显示
                updateSkin();
                // Each adapter is told the in-use skin changed, so all three grids are refreshed,
                // not just the one clicked.
                defaultAdapter.updateSkinUse();
                beanAdapter.updateSkinUse();
                freeAdapter.updateSkinUse();
                break;
            case 1031://提交评论回调
                // The payload is the theme id that SkinDetailActivity posts with 1031.
                final int skinId = (int) event.getObject();
                HttpClient.getInstance().enqueue(SkinBuild.buyTheme(skinId), new BaseResponseHandler<ThemeBuyNode>(this, ThemeBuyNode.class) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        ThemeBuyNode node = (ThemeBuyNode) response.getObject();
                        // A false result or a failed request both show skin_buy_fail; success
                        // rebroadcasts the id as 1034, which this method then passes to
                        // presenter.buyTheme, SkinDetailActivity uses to mark the theme owned, and
                        // SkinBuyActivity uses to close.
                        if (node.isResult()) {
                            RxBus.getDefault().send(new RxBusEvent(1034, skinId));
                        } else {
                            ToastUtil.makeToast(context, R.string.skin_buy_fail);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, ErrorNode errorInfo) {
                        super.onFailure(errorCode, errorInfo);
                        ToastUtil.makeToast(context, R.string.skin_buy_fail);
                    }
                });
                break;
            case 1033://皮肤下载完成回调
                if ((boolean) event.getObject()) {
                    ToastUtil.makeToast(this, R.string.skin_down_success);
                } else {
                    ToastUtil.makeToast(this, R.string.skin_down_fail);
                }
                // The lists are reloaded whether the download succeeded or failed.
                initRMethod();
                break;
            case 1034://购买皮肤回调
                final int themeId = (int) event.getObject();
                presenter.buyTheme(themeId);
                break;
        }
        super.call(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category code tells the presenter which list the position indexes: -1 default, 1
        // bean-priced, 0 free.
        switch (parent.getId()) {
            case R.id.defaultGrid:
                presenter.clickItem(-1, position);
                break;
            case R.id.beanGrid:
                presenter.clickItem(1, position);
                break;
            case R.id.freeGrid:
                presenter.clickItem(0, position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this page can get their
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
