/*
 * Lists every stored exchange rate so the user can pick the ones RateActivity shows. The adapter
 * is filled once in onCreate from ExchangeRateUtil.getExchangeRateData. Each time the page pauses,
 * the adapter's selected nodes are saved and event 1055 is posted so RateActivity reloads.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.RateSelectorAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ExchangeRateUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 汇率选择
 *
 */
public class RateSelectorActivity extends BaseActivity {
    private RecyclerView rateList;

    private RateSelectorAdapter selectorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rate_selector;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this)
                .setTitle(R.string.edit);
    }

    @Override
    public void initView() {
        super.initView();
        rateList = (RecyclerView) findViewById(R.id.recyclerView);
        rateList.setLayoutManager(new WrapContentLinLayoutManage(this));
        // Stays empty until updateViewData passes in the full rate list.
        selectorAdapter = new RateSelectorAdapter(this, null);
        rateList.setAdapter(selectorAdapter);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        selectorAdapter.setParams(ExchangeRateUtil.getExchangeRateData(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, not only on leaving. The selection is saved before the event
        // is sent, so the listener reads the new selection.
        ExchangeRateUtil.putSelectSymbol(this, selectorAdapter.getSelectNodes());
        // 通知汇率页面刷新列表
        RxBus.getDefault().send(new RxBusEvent(1055));
    }
}
