/*
 * Shows a list of articles fetched in one request and covers three screen states: a loading
 * overlay, an error panel with a retry button, and the list itself. onCreate binds the views,
 * builds the title bar, sets up the empty, error and loading views, starts the fetch, and then
 * attaches the adapter. The adapter wraps the same articles list that the request callback clears
 * and refills, so notifying it redraws the new contents. Either callback outcome hides the loading
 * overlay. When offline, no request is made and the error panel is shown instead.
 */
package com.alvovik.account.moudle.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.layoutmanager.FastScrollLinearLayoutManager;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.moudle.home.adapter.HomePageAdapter;
import com.alvovik.account.moudle.home.node.HomeAriticalNode;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * Description: 更多资讯
 */
@Deprecated
public class MoreArticalActivity extends BaseActivity implements SpringView.OnFreshListener {
    /**
     * ButterKnife.bind in onCreate fills these fields by id, so each id must exist in the layout
     * returned by getLayoutResId.
     */
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @BindView(R.id.error)
    RelativeLayout errorView;
    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.ivload)
    ImageView ivload;
    @BindView(R.id.refresh)
    SpringView springView;
    private HomePageAdapter adapter;
    /**
     * This list backs the adapter and is only ever cleared and refilled, never replaced, so the
     * adapter's reference to it stays valid across reloads.
     */
    private List<HomeAriticalNode.ResultBean.ListBeanX> articles = new ArrayList<>();
    /**
     * This page index is sent with every request, and nothing in this class changes it from 0.
     */
    private int page =0;

    @Override
    protected int getLayoutResId() {
        // The layout is shared with another screen, which is why the bound ids have generic names.
        return R.layout.activity_wallet_recode;// 复用
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before the init methods below, since each of them touches bound views.
        ButterKnife.bind(this);
        initTitleBar();
        // initView makes the loading overlay visible before initData starts the fetch that later
        // hides it.
        initView();
        initData();
        initRecyclerView();
        updateViewData();
    }

    /**
     * This is a static launcher that starts the screen from any activity without extras.
     */
    public static void intoInstance(Activity activity){
        activity.startActivity(new Intent(activity, MoreArticalActivity.class));
    }

    @Override
    public void initData() {
        super.initData();
        loadArticals();
    }

    /**
     * 加载资讯
     */
    private void loadArticals(){
        // When offline, it shows a toast and the error panel and hides the overlay, so only the
        // retry button can trigger another attempt.
        if(!NetUtils.isConnected(this)){
            ToastUtil.makeToast(this,R.string.net_error);
            errorView.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);
        // It requests page 0 with a count of 100 in a single call, so at most that many articles
        // are shown.
        HomeAriticalNode.getAritical(this, page, 100, false, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable result, int bnodeID, String response) {
                // A failed response goes to onFailure, which only hides the overlay and leaves the
                // current list unchanged.
                HomeAriticalNode response1 = (HomeAriticalNode) result;
                onFailure(response1,bnodeID,response);
            }

            @Override
            public void onSucccess(Serializable result, int bnodeID, String response) {
                HomeAriticalNode response1 = (HomeAriticalNode) result;
                onArticalsLoaded(response1,bnodeID,response);
            }

            public void onFailure(HomeAriticalNode response, int bnodeID, String msg){
                rlload.setVisibility(View.GONE);
            }


            // On success the list is replaced rather than appended to, so a retry after a partial
            // load never duplicates items. A null response leaves the list as it was.
            public void onArticalsLoaded(HomeAriticalNode response, int bnodeID, String msg) {
                rlload.setVisibility(View.GONE);
                if(response!=null){
                    articles.clear();
                    articles.addAll(response.result.list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title bar has a white background, the article title string, and a back arrow on the
        // left.
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white)
                .setTitle(R.string.ztwz)/*设置标题文字*/
                .setLeftImage(R.drawable.top_bar_back)
                .setTitleColor(R.color.color2);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView)emptyView.findViewById(R.id.empty1)).setText(getResources().getString(R.string.ztwz));
        ((TextView)emptyView.findViewById(R.id.empty2)).setText("");
        // The retry button reruns initData, which checks connectivity again before requesting.
        errorView.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        rlload.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.store_loading).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivload);
        // Both the header and the footer are disabled, so pull gestures do nothing, which matches
        // the empty onRefresh and onLoadmore below.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setEnableFooter(false);
        springView.setEnableHeader(false);
        NorMalRefreshFootView footView = new NorMalRefreshFootView(this);
        springView.setHeader(footView);
        springView.setListener(this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        // This second manager replaces the one set on the line above, so fast-scroll linear layout
        // is the one in effect.
        FastScrollLinearLayoutManager layoutManager= new FastScrollLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the shared articles list, so later changes show after
        // notifyDataSetChanged.
        adapter = new HomePageAdapter(this,articles, R.layout.item_home_artic,true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * This method is empty because the refresh header is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadmore() {

    }

}
