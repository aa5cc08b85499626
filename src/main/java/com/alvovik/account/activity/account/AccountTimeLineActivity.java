/*
 * Shows the record timeline of one child account book, or of a pseudo account when the "object"
 * extra equals "no_choose_account". onCreate reads that id into FApplication.childAccountId and
 * switches the child book, then creates the presenter, binds views and has the presenter look up
 * the account and query records. The presenter answers through the view contract:
 * updateHomePagerView builds the header pages, setBudget and setMonthMoney fill them, and
 * updateAdapter or updateEmpty fill the list. RxBus events later re-query, patch or swap the
 * account, and finish clears the shared child id.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.AccountTimeLineAdapter;
import com.alvovik.account.adapter.HomePagerAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.view.CirclePageIndicator;
import com.alvovik.account.external.multiimageselector.view.WrapContentHeightViewPager;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.AccountTimeLinePresenter;
import com.alvovik.account.presenter.contract.AccountTimeLineContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.WaveHelper;
import com.alvovik.account.view.WaveView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description: 账户流水
 */

public class AccountTimeLineActivity extends BaseActivity implements View.OnClickListener,
        CommonListener.RecyclerViewClickListener, AccountTimeLineContract.IAccountTimeLineView {
    /**
     * account表记录
     */
    private AccountNode accountNode;

    /**
     * 伪打开账户Id：no_choose_account
     */
    private String accountId;

    private AccountTimeLinePresenter presenter;

    private CirclePageIndicator pageIndicator;
    private WrapContentHeightViewPager viewPager;
    /**
     * dateText and the other header views up to circleImage are looked up inside the first pager
     * page in updateHomePagerView, not in the activity layout, so they stay null until that call.
     */
    private TextView dateText;
    private TextView titleText;
    private TextView weekText;
    private WaveView waveView;
    private WaveHelper waveHelper;
    private TextView budgetMoneyText;
    private TextView budgetText;
    private TextView incomeMoneyText;
    private TextView costMoneyText;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private AccountTimeLineAdapter adapter;
    private RelativeLayout dataLayout;
    private ImageView accountIcon;
    private WrapContentLinLayoutManage layoutManager;

    private TextView monthIncomeText;
    private TextView monthCostText;
    private RelativeLayout emptyLayout;

    private ImageView circleImage;
    private ImageView noChooseAccountEdit;
    private TextView noChooseIncomeText;
    private TextView noChooseCostText;
    private TextView noChooseDateText;
    private TextView noChooseWeekText;
    /**
     * Last flags passed to setBudget; setMonthMoney reads them to decide whether the month balance
     * overwrites the budget circle.
     */
    private boolean hasBudget;
    private String budgetPeriodLabel;
    private RelativeLayout noChooseAccountLayout;
    /**
     * Period last passed to setMonthMoney and forwarded to MonthDetailActivity when the income or
     * expense box is tapped; both are 0 until that call.
     */
    private int year;
    private int month;
    private int budgetType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_time_line;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the child book must be switched before the presenter queries it,
        // initRMethod needs the presenter and adapter made by the earlier steps, and
        // updateViewData needs the accountNode that initRMethod sets.
        super.onCreate(savedInstanceState);
        initIntent();
        initPresenter();
        initView();
        initRMethod();
        updateViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        accountId = getIntent().getStringExtra("object");
        // The id is kept application-wide; finish sets it back to null, and event 1063 replaces
        // it.
        FApplication.childAccountId = accountId;
        NodeUtil.switchChildBook(this, FApplication.childAccountId);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new AccountTimeLinePresenter(this, this);
    }


    @Override
    public void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.title);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpagerLayout);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_model_indicator);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        emptyText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.home_recycler);
        layoutManager = new WrapContentLinLayoutManage(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AccountTimeLineAdapter(this);
        adapter.setRecyclerViewClickListener(this);
        recyclerView.setAdapter(adapter);
        // Each scroll reports the first visible position to the presenter; the next-page callback
        // queries with false, the same flag as the first load, while event-driven reloads pass
        // true.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                presenter.setFirstVisible(layoutManager.findFirstVisibleItemPosition());
            }

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                presenter.queryBookNodes(false);
            }
        });
        dataLayout = (RelativeLayout) findViewById(R.id.data);
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.recordImg).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        findViewById(R.id.book_edit).setOnClickListener(this);
        noChooseAccountLayout = (RelativeLayout) findViewById(R.id.no_choose_account);
        noChooseDateText = (TextView) findViewById(R.id.noChoosedateTv);
        noChooseCostText = (TextView) findViewById(R.id.no_choose_cost);
        noChooseIncomeText = (TextView) findViewById(R.id.no_choose_income);
        noChooseDateText.setOnClickListener(this);
        findViewById(R.id.no_choose_cost_root).setOnClickListener(this);
        findViewById(R.id.no_choose_income_root).setOnClickListener(this);
        // The extra summary block starts visible only for the pseudo account; event 1063 toggles
        // it again when the account changes.
        if ("no_choose_account".equals(accountId) ){
            noChooseAccountLayout.setVisibility(View.VISIBLE);
        }
        noChooseAccountEdit = (ImageView) findViewById(R.id.no_choose_account_edit);
        noChooseAccountEdit.setOnClickListener(this);
        noChooseWeekText = (TextView) findViewById(R.id.noChooseWeekTv);
        // The week line is hidden when CalendarUtil reports that the bill cycle starts on the
        // first day.
        noChooseWeekText.setVisibility(CalendarUtil.isBillCycleFirstDay(this) ? View.GONE : View.VISIBLE);
        emptyLayout =  (RelativeLayout) findViewById(R.id.emptyRela);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // accountNode is fetched before the first query; for a real account updateViewData
        // dereferences it, so this must run before that call.
        accountNode = presenter.checkAccountNode(accountId);
        presenter.queryBookNodes(false);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The pseudo account has no node of its own, so it gets a themed bar, the clear-data
        // button instead of book editing, a fixed title and a different empty-list message. A real
        // account takes its icon and name from accountNode.
        if ("no_choose_account".equals(accountId)) {
            findViewById(R.id.top_bar_root).setBackgroundColor(skinResourceUtil.getNewColor5());
            findViewById(R.id.no_choose_account).setBackgroundColor(skinResourceUtil.getNewColor5());
            findViewById(R.id.book_edit).setVisibility(View.GONE);
            noChooseAccountEdit.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.no_choose_account2));
            ((TextView)findViewById(R.id.emptyTv)).setText(R.string.home_empty_not_select);
            findViewById(R.id.emptyHintTv).setVisibility(View.GONE);
        } else {
            accountIcon.setImageResource(ImgColorResArray.getAccountChildBg(accountNode.getAccount_icon()));
            titleText.setText(accountNode.getAccount_name());
        }
    }

    @Override
    public void setBudget(boolean hasBudget, int budgetType, String periodType, String budget, String income, String cost) {
        this.hasBudget = hasBudget;
        this.budgetType = budgetType;
        budgetPeriodLabel = periodType;
        if (!"no_choose_account".equals(accountId)) {
            if (hasBudget) { // 有预算
                budgetMoneyText.setText(ArithUtil.showMoney(ArithUtil.sub(budget, cost, 2)));
                budgetText.setText(periodType + getResources().getString(R.string.budget_balance));
                budgetMoneyText.setTextColor(getResources().getColor(R.color.color2));
                budgetText.setTextColor(getResources().getColor(R.color.color2));
                waveView.setVisibility(View.VISIBLE);
                circleImage.setImageResource(R.drawable.time_line_circle);
                presenter.setBudgetProgressBar(waveHelper, cost, budget);
            } else {
                // 无预算
                waveView.setVisibility(View.GONE);
                circleImage.setImageResource(R.drawable.time_line_circle_balance);
                budgetMoneyText.setTextColor(getResources().getColor(R.color.white));
                budgetText.setTextColor(getResources().getColor(R.color.white));
                budgetMoneyText.setText(ArithUtil.showMoney(ArithUtil.sub(income, cost, 2)));
                budgetText.setText(periodType + getResources().getString(R.string.home_month_balance));
            }
        }
    }

    @Override
    public void updateHomePagerView(List<View> views) {
        // A new adapter is set on every call; the indicator appears only for exactly two pages and
        // is hidden for any other count.
        viewPager.setAdapter(new HomePagerAdapter(views));
        if (views.size() == 2) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        // The first page is read with get(0), so the list must hold at least one page.
        View view = views.get(0);
        // The header views are looked up only on the first call; later calls with new pages keep
        // the references from the first page set.
        if (dateText == null) {
            // 日历
            dateText = (TextView) view.findViewById(R.id.dateTv);
            dateText.setOnClickListener(this);
            weekText = (TextView) view.findViewById(R.id.weekTv);
            weekText.setVisibility(CalendarUtil.isBillCycleFirstDay(this) ? View.GONE : View.VISIBLE);
            // 预算
            view.findViewById(R.id.budget).setOnClickListener(this);
            waveView = (WaveView) view.findViewById(R.id.waveView);
            waveView.setBorder(DensityUtils.dp2px(this, 3.0F), getResources().getColor(R.color.white));
            waveView.setWaveColor(Color.parseColor("#F0D26C"), Color.parseColor("#FFEF78"));
            waveHelper = new WaveHelper(waveView);
            // The wave animation starts here; onPause cancels it and onResume restarts it, and
            // both skip while waveHelper is still null.
            waveHelper.start();
            budgetMoneyText = (TextView) view.findViewById(R.id.budgetMoneyTv);
            budgetText = (TextView) view.findViewById(R.id.budgetTv);
            // 收入类型及金额
            view.findViewById(R.id.home_income).setOnClickListener(this);
            view.findViewById(R.id.home_cost).setOnClickListener(this);
            incomeMoneyText = (TextView) view.findViewById(R.id.home_money_income);
            costMoneyText = (TextView) view.findViewById(R.id.home_money_cost);
            monthIncomeText = (TextView) view.findViewById(R.id.home_month_income);
            monthCostText = (TextView) view.findViewById(R.id.home_month_cost);

            FApplication.setTypeface(incomeMoneyText);
            FApplication.setTypeface(costMoneyText);
            circleImage = (ImageView) view.findViewById(R.id.circleImg);
        }
    }

    @Override
    public void setMonthMoney(int periodType, int mYear, int mMonth, String monthIncome, String monthCost) {
        year = mYear;
        month = mMonth;
        if ("no_choose_account".equals(accountId)) {
            noChooseIncomeText.setText(ArithUtil.showMoney(monthIncome));
            noChooseCostText.setText(ArithUtil.showMoney(monthCost));
            // For periodType 0 the date shows the ym_pattern format with the cycle string on the
            // week line; any other value shows the cycle string as the date and hides the week
            // line.
            if (periodType == 0) {
                noChooseDateText.setText(CalendarUtil.format2String(mYear, getResources().getString(R.string.ym_pattern)));
                noChooseWeekText.setVisibility(View.VISIBLE);
                noChooseWeekText.setText(CalendarUtil.getBillCycleDateString(this, mYear, mMonth));
            } else {
                noChooseWeekText.setVisibility(View.GONE);
                noChooseDateText.setText(CalendarUtil.getBillCycleDateString(this, mYear, mMonth));
            }
        } else {
            // Only without a budget and with budgetType 0 does the month balance replace the
            // circle text. The circle then shows whatever setBudget or this method wrote last.
            if (!hasBudget && budgetType == 0) {
                budgetMoneyText.setText(ArithUtil.showMoney(ArithUtil.sub(monthIncome, monthCost, 2)));
                budgetText.setText(CalendarUtil.getMonth(mYear) + getResources().getString(R.string.month) + getResources().getString(R.string.home_month_balance));
            }
            incomeMoneyText.setText(ArithUtil.showMoney(monthIncome));
            costMoneyText.setText(ArithUtil.showMoney(monthCost));
            // periodType 0 uses month labels and the cycle string on the week line; other values
            // put the cycle string in the date, clear the week line and switch to the week income
            // and cost labels.
            if (periodType == 0) {
                dateText.setText(CalendarUtil.format2String(mYear, getResources().getString(R.string.ym_pattern)));
                weekText.setText(CalendarUtil.getBillCycleDateString(this, mYear, mMonth));
                monthIncomeText.setText(CalendarUtil.getMonth(mYear) + getResources().getString(R.string.month) + getResources().getString(R.string.type_income));
                monthCostText.setText(CalendarUtil.getMonth(mYear) + getResources().getString(R.string.month) + getResources().getString(R.string.type_cost));
            } else {
                dateText.setText(CalendarUtil.getBillCycleDateString(this, mYear, mMonth));
                weekText.setText("");
                monthIncomeText.setText(getResources().getString(R.string.week_income));
                monthCostText.setText(getResources().getString(R.string.week_cost));
            }
        }
    }

    @Override
    public void updateEmpty() {
        // The empty layout and the list are always switched together, so only one of them is
        // visible.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateAdapter(List<HomeAccountNode> nodes) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.setParams(nodes);
    }

    @Override
    public void updateAdapter(AccountTypeNode typeNode) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.setParams(typeNode);
    }

    @Override
    public void onClick(View v) {
        // Paired cases serve the matching views of the real-account header and the pseudo-account
        // block, so both layouts open the same screens.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.book_edit:
                startEditBook();
                break;
            case R.id.title_right:
                MobclickAgent.onEvent(this, "home_click_pie");
                startActivity(new Intent(this, PieChartActivity.class));
                break;
            case R.id.recordImg:
                MobclickAgent.onEvent(this, "account_bottom_right_add_bill");
                startAddAccount();
                break;
            case R.id.budget:
                MobclickAgent.onEvent(this, "home_click_budget");
                startActivity(new Intent(this, SetBudgetActivity.class));
                break;
            case R.id.dateTv:
            case R.id.noChoosedateTv:
                MobclickAgent.onEvent(this, "home_click_calendar");
                startActivity(new Intent(this, CalendarActivity.class));
                break;
            case R.id.home_income:
            case R.id.no_choose_income_root:
                MobclickAgent.onEvent(this, "home_click_income");
                // Type 1 opens income detail and type 0 opens expense detail, for the year and
                // month stored by setMonthMoney.
                startMonthDetail(1);
                break;
            case R.id.home_cost:
            case R.id.no_choose_cost_root:
                MobclickAgent.onEvent(this, "home_click_expense");
                startMonthDetail(0);
                break;
            case R.id.no_choose_account_edit:
                // The clear-data view is anchored at the tapped icon; this button is visible only
                // for the pseudo account.
                presenter.showClearDataView(v);
                break;
            case R.id.emptyTv:
                // 流水为空--跳转到添加账户界面
                startActivity(new Intent(this, AddAccountActivity.class));
                break;
            default:
                break;
        }
    }

    private void startMonthDetail(int type) {
        MonthDetailActivity.startActivity(this, type, year, month);
    }

    @Override
    public void onViewClicked(int position) {
        presenter.onItemClick(position);
    }

    @Override
    public void typeIconClick(int position) {
        presenter.onTypeIconClick(position);
    }

    /**
     * The event-day and repayment callbacks of the shared click interface do nothing on this
     * screen.
     */
    @Override
    public void eventDayAddBill(int position) {

    }

    @Override
    public void eventDayPhoneCharge(int position) {

    }

    @Override
    public void eventDayDeleteClick(int position) {

    }

    @Override
    public void repayDateClick(int position) {

    }

    @Override
    public void repayDateDeleteClick(int position) {

    }

    @Override
    public void call(RxBusEvent event) {
        // Handles app-wide RxBus events after the base class has seen them, either by reloading
        // through the presenter or by patching state directly; ids not listed are ignored.
        super.call(event);
        switch (event.getId()) {
            case 1001:
                // The payload must be an Integer here. Records reload only for types 0 and 2, but
                // the account node is refreshed for every type.
                int type = (int) event.getObject();
                if (type == 0 || type == 2) {
                    presenter.queryBookNodes(true);
                }
                accountNode = presenter.checkAccountNode(accountId);
                break;
            case 1004:
                accountNode = presenter.checkAccountNode(accountId);
                break;
            case 1010:
            case 1011:
                presenter.updateBudget();
                presenter.queryBookNodes(true);
                break;
            case 1009:
                // The budget is refreshed and the deleted record is removed by its id, without a
                // full re-query.
                presenter.updateBudget();
                AccountBookNode node = (AccountBookNode) event.getObject();
                presenter.deleteNode(node.getId());
                break;
            case 1013:
                AccountTypeNode typeNode = (AccountTypeNode) event.getObject();
                presenter.updateTypeNode(typeNode);
                break;
            case 1063:
                // A new id replaces the current account. The shared id and child book are switched
                // as in initIntent, then the node and list reload and the pseudo-account block and
                // title follow the new id.
                accountId = (String) event.getObject();
                FApplication.childAccountId = accountId;
                NodeUtil.switchChildBook(this, FApplication.childAccountId);
                LogUtil.d("nnn", "child 账簿=" + FApplication.childAccountId);
                initRMethod();
                noChooseAccountLayout.setVisibility("no_choose_account".equals(accountId) ? View.VISIBLE : View.GONE);
                updateViewData();
                break;
            case 1023:
                // The payload replaces the node directly, so the new name and icon show without
                // asking the presenter.
                accountNode = (AccountNode) event.getObject();
                updateViewData();
                break;
            case 1024:
                finish();
                break;
        }
    }

    /**
     * 开启添加账目界面
     */
    private void startAddAccount() {
        startActivity(new Intent(this, AddAccountActivity.class));
    }

    /**
     * 展示编辑账户界面
     */
    private void startEditBook() {
        Intent intent = new Intent(this, AddBookActivity.class);
        // The current node is passed as the "object" extra, with start_type true.
        intent.putExtra("start_type", true);
        intent.putExtra("object", accountNode);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (waveHelper != null) {
            waveHelper.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waveHelper != null) {
            waveHelper.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Resets the shared id that initIntent and event 1063 set.
        FApplication.childAccountId = null;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    public int getThemeTitlerColor() {
        return skinResourceUtil.getNewColor5();
    }
}
