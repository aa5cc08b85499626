/*
 * Builds a home-page panel that stacks a monthly chart, a short article list and a footer with
 * more, refresh and tab actions. The three-argument constructor inflates the layout and calls
 * initView, which wires the footer callbacks, attaches a HomePageAdapter built over articleList,
 * and then calls initData. initData requests a page of three articles positioned by lastId and, on
 * success, clears and refills articleList before notifying the adapter. The hosting screen
 * forwards its resume to onResume so the chart reloads its figures.
 */
package com.alvovik.account.moudle.home.home.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.layoutmanager.FastScrollLinearLayoutManager;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.home.adapter.HomePageAdapter;
import com.alvovik.account.moudle.home.node.HomeAriticalNode;
import com.alvovik.account.moudle.home.ui.MoreArticalActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @描述: 我的账户和额度界面
 */

@Deprecated
public class AccountLimitView extends RelativeLayout{

    private View rootView;
    private Context context;

    private MonthChartView monthChartView; //月统计表
    private RecyclerView recyclerView;
    private FastScrollLinearLayoutManager layoutManager;
    private HomePageAdapter adapter;
    private HomeArticalFootView footView;

    //文章列表
    private int lastId = 0;
    /**
     * Changed only in initData's success callback, where it is cleared and refilled rather than
     * replaced, so the adapter built over it in initView only needs a data-changed notification.
     */
    private List<HomeAriticalNode.ResultBean.ListBeanX> articleList = new ArrayList<>();

    public AccountLimitView(Context context) {
        this(context, null);
    }

    public AccountLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view passed as the parent, the layout's children are attached here and
        // rootView refers to this view itself.
        rootView = View.inflate(context, R.layout.mine_ccount_limit_view, this);
        initView(context);
    }

    public void initView(final Context context){
        recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recycler);
        monthChartView = (MonthChartView)this.rootView.findViewById(R.id.monthview);
        footView = (HomeArticalFootView)this.rootView.findViewById(R.id.haf);
        // Loop fetches the next article page through initData; more opens the article list screen
        // and casts the context to Activity, so this view must live in an Activity; tab posts an
        // RxBusEvent carrying 1086 for whatever subscribes to it.
        footView.setMoreLoopListener(new HomeArticalFootView.MoreLoopClick() {
            @Override
            public void loopClick() {
                initData();
            }

            @Override
            public void moreClick() {
                MoreArticalActivity.intoInstance((Activity)context);
            }

            @Override
            public void tabClick() {
                RxBus.getDefault().send(new RxBusEvent(1086));
            }

        });

        layoutManager = new FastScrollLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomePageAdapter(context, articleList,R.layout.item_home_artic,false);
        recyclerView.setAdapter(adapter);

        this.context = context;
        initData();
    }

    public void initData(){
        HomeAriticalNode.getAritical(context, lastId, 3, true, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onBorn(Serializable result, int mark, String msg) {

            }

            @Override
            public void onSucccess(Serializable result, int mark, String msg) {
                HomeAriticalNode bResult = (HomeAriticalNode) result;
                if(bResult != null) {
                    // Each success replaces the shown articles rather than appending. Example: a
                    // page with ids 12, 9, 7 sets lastId to 7 for the next request; an empty page
                    // clears the list but keeps lastId, so the next loop asks from the same
                    // position.
                    articleList.clear();
                    articleList.addAll(bResult.result.list);
                    if (!bResult.result.list.isEmpty()) {
                        lastId = bResult.result.list.get(bResult.result.list.size()-1).id;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        MallUserNode.getMallUserLocalInfo(context, new BNode.Transit(context) {
            @Override
            public void onSucccess(Serializable result, int mark, String msg) {

            }

            @Override
            public void onBorn(Serializable result, int mark, String msg) {

            }
        });
    }

    /**
     * Does nothing if the chart was not found in the layout; otherwise the chart rereads its cycle
     * and reloads.
     */
    public void onResume(){
        if (monthChartView != null){
            monthChartView.setParms();
        }
    }

}
