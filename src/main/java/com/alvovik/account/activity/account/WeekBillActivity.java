/*
 * Shows cost and income totals, a per-day list and a line chart for a date range computed as
 * offsets -7 and -1 from a given day. onCreate resolves the range from the intent, builds the
 * presenter and views, then asks the presenter for that range's data. The presenter reports back
 * through updateCostTotal, updateIncomeTotal, updateAdapter or updateEmpty. Tapping the cost or
 * income row stores moneyType and forwards it to the presenter, and the empty hint, its icon and
 * the chart all read moneyType when the next update arrives.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.WeekBillAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.WeekBillNode;
import com.alvovik.account.presenter.WeekBillPresenter;
import com.alvovik.account.presenter.contract.WeekBillContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.WeekLineChartView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class WeekBillActivity extends BaseActivity implements View.OnClickListener,WeekBillContract.IWeekBillView {


    /**
     * The long is narrowed to int because initIntent reads the extra with getIntExtra, which would
     * not find a long extra and would fall back to its default; values outside int range wrap.
     */
    public static void startActivity(Context context,long time) {
        Intent intent = new Intent(context, WeekBillActivity.class);
        intent.putExtra("time",Long.valueOf(time).intValue());
        context.startActivity(intent);
    }

    private TextView moneyCostTv;
    private TextView moneyIncomeTv;
    private TextView costDateTv;
    private TextView incomeDateTv;

    private Drawable costEmptyDrawable;
    private Drawable incomeEmptyDrawable;
    private TextView emptyTv;
    private RelativeLayout dataLayout;

    private TextView dateTv;

    private RecyclerView recyclerView;
    private WeekBillAdapter adapter;
    private WeekLineChartView weekLineChartView;

    private ImageView costSelectImg;
    private ImageView incomeSelectImg;

    /**
     * Range bounds in the form CalendarUtil returns; both feed the date label and the presenter
     * query, so they must be set before initView runs.
     */
    private int startTime;
    private int endTime;

    // 0 = cost, 1 = income
    private int moneyType = 0;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // With no extra, the current time in seconds is narrowed the same way, so both paths hand
        // timeMilis2Ymd an int.
        int time = CalendarUtil.timeMilis2Ymd(getIntent().getIntExtra("time",Long.valueOf(CalendarUtil.getNowTimeMillis() / 1000).intValue()));
        // Start is the getDiffDay offset -7 and end the offset -1 from the resolved day, so that
        // day itself falls outside the range.
        startTime = CalendarUtil.getDiffDay(time,-7);
        endTime = CalendarUtil.getDiffDay(time,-1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_week_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView formats startTime and endTime into the date label, and
        // initRMethod needs the presenter, so initIntent and initPresenter come first.
        initIntent();
        initPresenter();
        initTitleBar();
        initView();
        initRMethod();
    }

    private WeekBillPresenter presenter;

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new WeekBillPresenter(this,this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.setTitle(R.string.week_bill).hideLine();
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Starts with no rows; the list is filled by setNewData in updateAdapter.
        adapter = new WeekBillAdapter(this,null);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.setAdapter(adapter);
        // The header holds the chart, and createHeaderView sets weekLineChartView, which
        // updateAdapter needs.
        adapter.setHeaderView(createHeaderView());

        emptyTv = (TextView)findViewById(R.id.emptyTv);
        dataLayout = (RelativeLayout)findViewById(R.id.data);

        moneyCostTv = (TextView)findViewById(R.id.moneyCostTv);
        moneyIncomeTv = (TextView)findViewById(R.id.moneyIncomeTv);
        costDateTv = (TextView)findViewById(R.id.costDateTv);
        incomeDateTv = (TextView)findViewById(R.id.incomeDateTv);
        costSelectImg = (ImageView)findViewById(R.id.costSelectImg);
        incomeSelectImg = (ImageView)findViewById(R.id.incomeSelectImg);
        findViewById(R.id.costLinear).setOnClickListener(this);
        findViewById(R.id.incomeLinear).setOnClickListener(this);

        dateTv = (TextView)findViewById(R.id.dateTv);
        dateTv.setText(CalendarUtil.formatYmd2StringInterval(startTime,endTime,getResources().getString(R.string.ymd_pattern_slash)));

        costEmptyDrawable = getResources().getDrawable(R.drawable.empty_month_cost);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // empty-state icon would take no space.
        costEmptyDrawable.setBounds(0, 0, costEmptyDrawable.getMinimumWidth(), costEmptyDrawable.getMinimumHeight());
        incomeEmptyDrawable = getResources().getDrawable(R.drawable.empty_month_income);
        incomeEmptyDrawable.setBounds(0, 0, incomeEmptyDrawable.getMinimumWidth(), incomeEmptyDrawable.getMinimumHeight());

    }

    private View createHeaderView() {
        View headerView = View.inflate(this,R.layout.head_week_bill, null);
        weekLineChartView = (WeekLineChartView)headerView.findViewById(R.id.weekView);
        return headerView;
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // The range is queried once here; after that, only the cost/income toggle asks the
        // presenter for anything.
        presenter.queryWeekData(startTime,endTime);
    }

    @Override
    public void updateCostTotal(String money) {
        moneyCostTv.setText(ArithUtil.showMoney(money));
    }

    @Override
    public void updateIncomeTotal(String money) {
        moneyIncomeTv.setText(ArithUtil.showMoney(money));
    }

    @Override
    public void updateEmpty() {
        emptyTv.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        // Hint and icon follow moneyType: 0 picks the cost ones, any other value the income ones.
        emptyTv.setText(moneyType == 0 ? R.string.pie_empty_hint_cost: R.string.pie_empty_hint_income);
        emptyTv.setCompoundDrawables(null, moneyType == 0 ? costEmptyDrawable : incomeEmptyDrawable , null, null);
    }

    @Override
    public void updateAdapter(List<WeekBillNode> nodes,List<LineChartNode> lineNodes) {
        // Hides the empty view before loading rows, the reverse of updateEmpty.
        emptyTv.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        adapter.setNewData(nodes);
        weekLineChartView.setParams(lineNodes,moneyType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.costLinear:
                // moneyType is stored before the presenter is told, so any update the presenter
                // triggers reads the new type.
                selectMoneyType(0);
                presenter.updateMoneyType(0);
                break;
            case R.id.incomeLinear:
                selectMoneyType(1);
                presenter.updateMoneyType(1);
                break;
        }
    }

    /**
     * Any nonzero type is treated as income for the selection marks.
     */
    private void selectMoneyType(int type) {
        this.moneyType = type;
        if(this.moneyType == 0){
            costSelectImg.setVisibility(View.VISIBLE);
            incomeSelectImg.setVisibility(View.GONE);
        }else{
            costSelectImg.setVisibility(View.GONE);
            incomeSelectImg.setVisibility(View.VISIBLE);
        }
    }
}
