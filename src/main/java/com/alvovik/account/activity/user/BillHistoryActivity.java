/*
 * Bill history screen: a pager of month summaries with a round-corner indicator, above a list of
 * weekly bills for the selected month. onCreate builds the presenter before the views and requests
 * data last. The presenter answers through the update callbacks. Changing the month page asks the
 * presenter for that month's weeks and updates the year title, and tapping a week opens
 * WeekBillActivity for it.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.WeekBillActivity;
import com.alvovik.account.adapter.BillMonthAdapter;
import com.alvovik.account.adapter.BillWeekAdapter;
import com.alvovik.account.base.net.net.node.BillMessageNode;
import com.alvovik.account.base.net.net.node.WeekBillDateNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.presenter.BillHistoryPresenter;
import com.alvovik.account.presenter.contract.BillHistoryContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class BillHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BillHistoryContract.IBillHistoryView {
    private ViewPager monthPager;
    private RoundCornerIndicaor monthIndicator;
    private RecyclerView weekList;
    private TextView yearTitle;
    private BillWeekAdapter weekAdapter;
    private BillMonthAdapter monthAdapter;
    private BillHistoryPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        initView();
        initData();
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
    public void initPresenter() {
        super.initPresenter();
        presenter = new BillHistoryPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        yearTitle = (TextView) findViewById(R.id.title);
        // The title starts on the current year, and onPageSelected later replaces it with the year
        // of the selected month's date.
        yearTitle.setText(CalendarUtil.getYear() + getResources().getString(R.string.year));
        yearTitle.setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);

        monthPager = (ViewPager) findViewById(R.id.viewpager);
        monthAdapter = new BillMonthAdapter(this);
        monthPager.setAdapter(monthAdapter);

        monthIndicator = (RoundCornerIndicaor) findViewById(R.id.indicator_round_rectangle);
        // The adapter receives both the indicator and the pager and binds them together.
        monthAdapter.setIndicaor(monthIndicator, monthPager);
        monthPager.addOnPageChangeListener(this);

        weekList = (RecyclerView) findViewById(R.id.recyclerView);
        weekList.setLayoutManager(new WrapContentLinLayoutManage(this));
        // The adapter starts with no data; week rows arrive later through updateWeekAdapter.
        weekAdapter = new BillWeekAdapter(this, null);
        weekList.setAdapter(weekAdapter);

        weekList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row's item is a WeekBean, and its week_time is passed to WeekBillActivity.
                WeekBillDateNode.WeekBean item = (WeekBillDateNode.WeekBean) adapter.getData().get(position);
                WeekBillActivity.startActivity(BillHistoryActivity.this, item.getWeek_time());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter reports back through updateMonthAdapter, updateWeekAdapter or the
        // empty-view callbacks.
        presenter.getBillHistoryData();
    }

    @Override
    public void updateEmptyView() {
        // With no months at all, the empty text replaces the whole month area.
        findViewById(R.id.monthData).setVisibility(View.GONE);
        findViewById(R.id.emptyTv).setVisibility(View.VISIBLE);
    }

    @Override
    public void updateEmptyWeekView() {
        findViewById(R.id.emptyLin).setVisibility(View.VISIBLE);
        // Clearing the adapter as well as showing the empty layout stops the previous month's rows
        // from staying visible.
        weekAdapter.setNewData(null);
    }

    @Override
    public void updateMonthAdapter(List<BillMessageNode.ListBean> listBeen) {
        // This undoes updateEmptyView, so a later non-empty result shows the month area again.
        findViewById(R.id.monthData).setVisibility(View.VISIBLE);
        findViewById(R.id.emptyTv).setVisibility(View.GONE);
        monthAdapter.setParams(listBeen);
    }

    @Override
    public void updateWeekAdapter(List<WeekBillDateNode.WeekBean> dataBeans) {
        findViewById(R.id.emptyLin).setVisibility(View.GONE);
        weekAdapter.setNewData(dataBeans);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        BillMessageNode.ListBean po = monthAdapter.getParams().get(position);
        // The last page never triggers a week query and shows the empty week view instead. For
        // example, with three months loaded, selecting position 2 clears the list, while positions
        // 0 and 1 call changeMonth with that month's date.
        if (position == monthAdapter.getParams().size() - 1) {
            updateEmptyWeekView();
        } else {
            presenter.changeMonth(po.getDate());
        }
        // The year title follows the selected month's date, so paging across a year boundary
        // changes the year shown.
        yearTitle.setText(CalendarUtil.timeMilis2Year(po.getDate()) + getResources().getString(R.string.year));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
