/*
 * Lists one wallet account's bills within a repayment interval and shows their total expense. The
 * repayment date appears in the title. The presenter queries the bills and answers through
 * updateData, or through updateEmptyData when there are none. Taps on timeline items are forwarded
 * to the presenter by position. Bill delete and update events on the bus rerun the whole query.
 * The startup order matters: presenter, then intent, title, views, adapter, query, then skin.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.AccountTimeLineAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.listener.OnItemTouchListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.RepayDateDetailPresenter;
import com.alvovik.account.presenter.contract.RepayDateDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.math.BigDecimal;
import java.util.List;

public class RepayDateDetailActivity extends BaseActivity implements RepayDateDetailContract.IRepayDateDetailView {

    private int intervalEnd, intervalStart;
    private int mainDate;

    private TextView moneyView, dateView, emptyView;


    private WalletAccountNode walletAccount;
    private RecyclerView timelineView;
    private AccountTimeLineAdapter timelineAdapter;

    private RepayDateDetailPresenter presenter;

    /**
     * Starts this screen. The account goes in "object", the repayment date in "object2", and the
     * interval start and end in "object3" and "object4".
     */
    public static void startActivity(Context context, WalletAccountNode node, int repayDate, int startDate, int endDate){
        Intent intent = new Intent(context, RepayDateDetailActivity.class);
        intent.putExtra("object", node);
        intent.putExtra("object2", repayDate);
        intent.putExtra("object3", startDate);
        intent.putExtra("object4", endDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The adapter must be set in initViewData before initRMethod queries, because updateData
        // fills that adapter.
        super.onCreate(savedInstanceState);

        initPresenter();
        initIntent();
        initTitleBar();
        initView();
        initViewData();
        initRMethod();
        updateSkin();

    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_repay_date_detail;
    }

    @Override
    public int getThemeTitlerColor(){
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initPresenter(){
        super.initPresenter();
        presenter = new RepayDateDetailPresenter(this, this);
    }

    @Override
    public void initIntent(){
        super.initIntent();
        Intent intent = getIntent();
        walletAccount = (WalletAccountNode) intent.getSerializableExtra("object");
        // Each missing date falls back to the current date, so the three values share the int date
        // form that CalendarUtil returns.
        mainDate = intent.getIntExtra("object2", CalendarUtil.getCurrentDate());
        intervalStart = intent.getIntExtra("object3", CalendarUtil.getCurrentDate());
        intervalEnd = intent.getIntExtra("object4", CalendarUtil.getCurrentDate());
    }

    @Override
    public void initTitleBar(){
        super.initTitleBar();
        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.setPinkBg();
        // The title is the repayment-date label, a colon, and mainDate formatted with the slash
        // month/day and year/month/day patterns.
        builder.setTitle(getResources().getString(R.string.repayment_date) + ":" + CalendarUtil.format2String(mainDate, getResources().getString(R.string.md_pattern_slash), getResources().getString(R.string.ymd_pattern_slash)));
    }

    @Override
    public void initView(){
        super.initView();
        timelineView = findViewById(R.id.recyclerView);
        timelineView.setLayoutManager(new WrapContentLinLayoutManage(this));

        dateView = findViewById(R.id.dateTv);
        moneyView = findViewById(R.id.moneyTv);
        emptyView = findViewById(R.id.emptyTv);


    }

    @Override
    public void initViewData(){
        super.initViewData();

        // The subtitle fills the repay_date_interval2 string with the formatted start and end of
        // the interval.
        dateView.setText(getResources()
                .getString(R.string.repay_date_interval2, CalendarUtil.format2String(intervalStart, getResources().getString(R.string.md_pattern_slash), getResources().getString(R.string.ymd_pattern_slash)), CalendarUtil.format2String(intervalEnd, getResources().getString(R.string.md_pattern_slash), getResources().getString(R.string.ymd_pattern_slash))));

        timelineAdapter = new AccountTimeLineAdapter(this, false);
        timelineView.setAdapter(timelineAdapter);

        timelineView.addOnItemTouchListener(new OnItemTouchListener(timelineView){
            @Override
            public void onItemClick(RecyclerView.ViewHolder item){
                // Only the layout position is passed; the presenter maps it to its own data.
                presenter.onItemClick(item.getLayoutPosition());
            }
        });

    }

    @Override
    public void updateSkin(){
        super.updateSkin();
        // The mapping must be put before changeSkin, which applies every entry in mapSkin.
        mapSkin.put(R.id.repayRela, "color5");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initRMethod(){
        super.initRMethod();

        presenter.queryBookNodes(walletAccount, intervalStart, intervalEnd);

    }


    @Override
    public void updateEmptyData(){
        emptyView.setVisibility(View.VISIBLE);
        timelineView.setVisibility(View.GONE);
        moneyView.setText("0");
    }

    @Override
    public void updateData(List<HomeAccountNode> accountNodes, String expenseData){

        emptyView.setVisibility(View.GONE);
        timelineView.setVisibility(View.VISIBLE);
        timelineAdapter.setParams(accountNodes);
        // expenseData must be a numeric string, because BigDecimal throws on anything else. The
        // sign is dropped, so "-120.50" becomes 120.5 and is then formatted by showMoney.
        // Converting to float can round values with many digits.
        float floatMoney = new BigDecimal(expenseData).floatValue();
        moneyView.setText(ArithUtil.showMoney((Math.abs(floatMoney) + "")));
    }


    @Override
    public void call(RxBusEvent busEvent){
        // The base class handles the event first. A bill deletion or update then rebuilds the list
        // by querying again rather than patching it.
        super.call(busEvent);

        switch (busEvent.getId()) {
            // 账单删除
            case 1009: // 账单更新
            case 1010:
                initRMethod();
                break;
        }
    }



}
