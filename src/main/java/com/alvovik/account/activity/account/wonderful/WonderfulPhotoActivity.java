/*
 * Lists saved photo records in a two-column grid that WonderfulPhotoPresenter fills. The presenter
 * answers queryPhotoBookNodes by calling either updateEmptyData or updateAdapterData, which switch
 * between the empty-state layout and the list. A tapped item's position goes to the presenter. The
 * add and empty-state images open WonderfulActivity on tab 1, the camera tab. RxBus events 1009,
 * 1010 and 1011 reload the list.
 */
package com.alvovik.account.activity.account.wonderful;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.WonderfulPhotoAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.WonderfulPhotoNode;
import com.alvovik.account.presenter.WonderfulPhotoPresenter;
import com.alvovik.account.presenter.contract.WonderfulPhotoContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.GridDividerItemDecoration;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class WonderfulPhotoActivity extends BaseActivity implements View.OnClickListener, WonderfulPhotoContract.IWonderfulPhotoView {

    /**
     * Hidden by updateEmptyData and shown again by updateAdapterData.
     */
    private RecyclerView recyclerView;
    private WonderfulPhotoAdapter photoAdapter;

    private WonderfulPhotoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initView registers the item listener and initRMethod
        // queries.
        initTitleBar();
        initPresenter();
        initView();
        initRMethod();
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.wonderful_photo);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new WonderfulPhotoPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, 24, 16));
        // Starts with no data; rows arrive through updateAdapterData.
        photoAdapter = new WonderfulPhotoAdapter(this, null);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the position is passed; the presenter resolves which record it is.
                presenter.clickItemPosition(position);
            }
        });

        findViewById(R.id.addImg).setOnClickListener(this);
        findViewById(R.id.emptyImg).setOnClickListener(this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Results come back asynchronously through updateEmptyData or updateAdapterData, not as a
        // return value.
        presenter.queryPhotoBookNodes();
    }

    @Override
    public void updateEmptyData() {
        // The empty-state layout and the list are toggled as a pair, so only one of them is
        // visible.
        findViewById(R.id.emptyRela).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateAdapterData(List<WonderfulPhotoNode> list) {
        findViewById(R.id.emptyRela).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Replaces the whole list instead of appending.
        photoAdapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.emptyImg:
            case R.id.addImg:
                // 1 opens WonderfulActivity on the camera tab.
                WonderfulActivity.startActivity(this, 1);
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        int tag = event.getId();
        switch (tag){
            case 1009:
            case 1010:
            case 1011:
                // Each of these events re-runs the query, so the grid reflects records added,
                // changed or closed elsewhere.
                initRMethod();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wonderful_photo;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

}
