/*
 * Shows the signed-in user's spending or income for a date range as a pie chart or a line chart,
 * with a list of categories or periods underneath. It keeps the range (dateMode, startDate,
 * endDate), the trade type and the account filter, and every change reruns presenter.queryBooks.
 * The presenter holds this activity as its view and calls back the view-contract methods here with
 * totals, chart data and list rows. querySuccess then calls refreshChart, which picks the visible
 * chart and asks the presenter for that chart's data. Tapping a slice or a list row opens a
 * floating detail list, and selectedIndex records which row it shows.
 */
package com.alvovik.account.activity.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.LineChartListAdapter;
import com.alvovik.account.adapter.PieListAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.PieChartPresenter;
import com.alvovik.account.presenter.contract.PieChartContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.LineChartView;
import com.alvovik.account.view.PieFloatListView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class PieChartActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PieChartContract.IPieChartView, PieFloatListView.PieFloatDismissListener, OnChartValueSelectedListener {
    private RelativeLayout topBar;//顶部bar
    private TextView titleText;//日期
    private ImageView dateLeftImg;//日期左箭头
    private ImageView dateRightImg;//日期右箭头

    private TextView accountNameText;//当前选中账户
    private ImageView clearAccountImg;//账户选择清除按钮

    private RelativeLayout costLayout;
    private RelativeLayout incomeLayout;
    private TextView costDateText;//支出时间提示
    private TextView costMoneyText;//支出金额
    private ImageView costSelectImg;//支出选中图标
    private TextView incomeDateText;//收入时间提示
    private TextView incomeMoneyText;//收入金额
    private ImageView incomeSelectImg;//收入选中图标

    private RelativeLayout pieLayout;
    private RelativeLayout lineLayout;
    private RelativeLayout chartDataLayout;
    private PieChart pieChart;//饼图
    private LineChartView lineChart;//折线图
    private PieListAdapter pieListAdapter;
    private LineChartListAdapter lineListAdapter;
    private ImageView chartSwitchImg;//折线图和饼图切换按钮
    private SpannableString centerText;
    private TextView averageValueText;//图表下方平均值

    private String[] monthNames;
    private RelativeLayout dragLayout;
    private ListView chartList;

    private RelativeLayout emptyLayout;//空数据界面
    private Drawable emptyCostDrawable;//空数据界面支出图标
    private Drawable emptyIncomeDrawable;//空数据界面收入图标
    private PieFloatListView pieFloatList;
    /**
     * Row shown in the floating detail list, or -1 when none is open; dismissPieFloat checks it
     * first and does nothing while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * 0 shows spending and 1 shows income; updateEmptyChartView also accepts 2, which zeroes both
     * totals.
     */
    private int tradeType = 0;
    private int dateMode = 1;//日期模式:0为周，1为月,2为年，3为区间
    /**
     * Start and end of the queried range, passed unchanged to CalendarUtil and the presenter; they
     * start from CalendarUtil.getBillCycleDay and move through shiftDate or updateYm.
     */
    private int startDate;
    private int endDate;
    /**
     * Read from preferences in initData: 0 starts the screen in month mode and lets billCycleMonth
     * be read, and any other value starts it in week mode.
     */
    private int billCycleType;
    private int chartMode = 0;//饼图和折线图模式:0为饼图，1为折线图

    private boolean allAccounts = true;// 账户选择模式：true为全部账户
    private List<String> selectedAccounts;//选中的账户
    private int billCycleMonth = 1; // 账期模式：1为自然月
    private PieChartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPresenter();
        initData();
        initViewData();
        initRMethod();
        updateViewData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pie_chart;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        topBar = findViewById(R.id.top_bar);
        titleText = findViewById(R.id.titleTv);
        findViewById(R.id.titleLayout).setOnClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        dateLeftImg = findViewById(R.id.date_left);
        dateRightImg = findViewById(R.id.date_right);
        dateLeftImg.setOnClickListener(this);
        dateRightImg.setOnClickListener(this);
        findViewById(R.id.moreImg).setOnClickListener(this);
        findViewById(R.id.filterAccountTv).setOnClickListener(this);
        accountNameText = findViewById(R.id.accountNameTv);
        clearAccountImg = findViewById(R.id.clearAccountImg);
        clearAccountImg.setOnClickListener(this);

        costLayout = findViewById(R.id.costLinear);
        incomeLayout = findViewById(R.id.incomeLinear);
        costLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        costDateText = findViewById(R.id.costDateTv);
        costMoneyText = findViewById(R.id.moneyCostTv);
        costSelectImg = findViewById(R.id.costSelectImg);

        incomeDateText = findViewById(R.id.incomeDateTv);
        incomeMoneyText = findViewById(R.id.moneyIncomeTv);
        incomeSelectImg = findViewById(R.id.incomeSelectImg);

        pieChart = findViewById(R.id.pie_chart);
        chartSwitchImg = findViewById(R.id.chart_switch);
        chartSwitchImg.setOnClickListener(this);
        averageValueText = findViewById(R.id.averageValueTv);
        pieLayout = findViewById(R.id.pie_rela);
        lineLayout = findViewById(R.id.line_rela);
        lineChart = findViewById(R.id.lineChartView);
        chartDataLayout = findViewById(R.id.chartDataRela);
        pieFloatList = findViewById(R.id.pieFloatListView);
        findViewById(R.id.chartRela).setOnClickListener(this);
        findViewById(R.id.pie_top).setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty);
        dragLayout = findViewById(R.id.dragView);
        chartList = findViewById(R.id.chart_list);
        chartList.setOnItemClickListener(this);

        // Pie settings: slice values as percentages, an empty description so no description text
        // is drawn, and no entry labels or legend, so category names show only in the list below.
        pieChart.setUsePercentValues(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterTextColor(skinResourceUtil.getNewColor1());
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setHoleRadius(65f);
        pieChart.setTransparentCircleRadius(50f);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);

        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set here;
        // without them the empty-state icon would draw at zero size.
        emptyCostDrawable = getResources().getDrawable(R.drawable.empty_month_cost);
        emptyCostDrawable.setBounds(0, 0, emptyCostDrawable.getMinimumWidth(), emptyCostDrawable.getMinimumHeight());
        emptyIncomeDrawable = getResources().getDrawable(R.drawable.empty_month_cost);
        emptyIncomeDrawable.setBounds(0, 0, emptyIncomeDrawable.getMinimumWidth(), emptyIncomeDrawable.getMinimumHeight());
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new PieChartPresenter(this, this);
    }

    @Override
    public void initData() {
        super.initData();
        monthNames = getResources().getStringArray(R.array.month_num);
        // The preference keys include the user id, so each user keeps their own bill cycle
        // settings.
        billCycleType = SPUtils.getInt(this, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        if (billCycleType == 0) {
            // If the month preference is missing, the default of 1 is used, which is the
            // natural-month case in updateViewData and shiftDate.
            billCycleMonth = SPUtils.getInt(this, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), 1);
        }
        // A bill cycle type of 0 starts in month mode (1); any other type starts in week mode (0).
        dateMode = billCycleType == 0 ? 1 : 0;
        pieListAdapter = new PieListAdapter(this);
        // Both adapters get dragLayout as their parent, but only the pie adapter is attached now;
        // showPieChart and showLineChart switch the list between them.
        pieListAdapter.setParent(dragLayout);
        chartList.setAdapter(pieListAdapter);
        lineListAdapter = new LineChartListAdapter(this);
        lineListAdapter.setParent(dragLayout);

        int[] days = CalendarUtil.getBillCycleDay(this);
        startDate = days[0];
        endDate = days[1];
        pieFloatList.setListener(this);
        lineChart.setListener(this);

    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Queries with the current range and account filter; selectedAccounts is null while every
        // account is selected.
        presenter.queryBooks(startDate, endDate, dateMode, allAccounts, selectedAccounts);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // A non-empty child account id hides the whole account filter row.
        if (!TextUtils.isEmpty(FApplication.childAccountId)) {
            findViewById(R.id.accountRela).setVisibility(View.GONE);
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        Calendar calendar;
        // Sets the cost and income captions and the title for the current mode; mode 3 is a custom
        // range, so its arrows are hidden and shiftDate ignores it.
        switch (dateMode) {
            case 0:
                costDateText.setText(R.string.week_cost);
                incomeDateText.setText(R.string.week_income);
                resetDateOptions();
                calendar = CalendarUtil.getCalendar(startDate);
                // The week title is the year plus the week of the year of startDate, so only
                // startDate decides which week is shown.
                titleText.setText(CalendarUtil.getYear(startDate) + "   " + getResources().getString(R.string.pie_account_week, calendar.get(Calendar.WEEK_OF_YEAR)));
                break;
            case 1:
                costDateText.setText(R.string.month_cost);
                incomeDateText.setText(R.string.month_income);
                resetDateOptions();
                // A natural month (type 0 with cycle 1) or type 1 shows the year and the month
                // name; getMonth is reduced by one to index monthNames, so month 1 uses entry 0.
                if ((billCycleType == 0 && billCycleMonth == 1) || billCycleType == 1) {
                    titleText.setText(CalendarUtil.getYear(startDate) + "   " + monthNames[CalendarUtil.getMonth(startDate) - 1]);
                } else {
                    // A custom monthly cycle can cross a year boundary, so the year prefix is
                    // written only when start and end share a year; otherwise the full
                    // year/month/day pattern is used for both ends.
                    if (CalendarUtil.getYear(startDate) == CalendarUtil.getYear(endDate)) {
                        titleText.setText(CalendarUtil.getYear(startDate) + "   " +
                                CalendarUtil.formatYmd2StringPieChart(startDate, endDate, getString(R.string.md_pattern_slash)));
                    } else {
                        titleText.setText(CalendarUtil.formatYmd2StringPieChart(startDate, endDate, getString(R.string.ymd_pattern_slash)));
                    }
                }

                break;
            case 2:
                costDateText.setText(R.string.year_cost);
                incomeDateText.setText(R.string.year_income);
                resetDateOptions();
                titleText.setText(CalendarUtil.getYear(startDate) + "");
                break;
            case 3:
                costDateText.setText(R.string.type_cost);
                incomeDateText.setText(R.string.type_income);
                hideDateArrows();
                if (CalendarUtil.getYear(startDate) == CalendarUtil.getYear(endDate)) {
                    titleText.setText(CalendarUtil.getYear(startDate) + "   " +
                            CalendarUtil.formatYmd2StringPieChart(startDate, endDate, getString(R.string.md_pattern_slash)));
                } else {
                    titleText.setText(CalendarUtil.formatYmd2StringPieChart(startDate, endDate, getString(R.string.ymd_pattern_slash)));
                }

                break;
        }
    }

    private void hideDateArrows() {
        dateLeftImg.setVisibility(View.GONE);
        dateRightImg.setVisibility(View.GONE);
    }

    @Override
    public void updateEmptyChartView(int tradeType) {
        // 2 zeroes both totals; 0 or 1 zeroes only that side's total and sets the empty icon for
        // it.
        if (tradeType == 2) {
            incomeMoneyText.setText("¥0");
            costMoneyText.setText("¥0");
        } else if (tradeType == 0) {
            costMoneyText.setText("¥0");
            ((TextView) findViewById(R.id.empty_text)).setCompoundDrawables(null, emptyCostDrawable, null, null);
        } else if (tradeType == 1) {
            incomeMoneyText.setText("¥0");
            ((TextView) findViewById(R.id.empty_text)).setCompoundDrawables(null, emptyIncomeDrawable, null, null);
        }
        chartDataLayout.setVisibility(View.GONE);
        // Both adapters are cleared, so neither list keeps rows from an earlier range after
        // switching charts.
        pieListAdapter.setParams(null);
        lineListAdapter.setParams(null, dateMode);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void querySuccess(String totalCost, String totalIncome) {
        costMoneyText.setText("¥" + ArithUtil.showMoney(totalCost));
        incomeMoneyText.setText("¥" + ArithUtil.showMoney(totalIncome));
        chartDataLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // Custom ranges always come back in pie mode with the switch button hidden; because
        // chartMode is set to 0 before refreshChart, the pie layout and pie adapter are shown.
        if (dateMode == 3) {
            chartMode = 0;
            chartSwitchImg.setVisibility(View.GONE);
        } else {
            chartSwitchImg.setVisibility(View.VISIBLE);
        }
        refreshChart();
    }

    @Override
    public void setPieData(PieData pieData, SpannableString centerText) {
        // A null pieData only clears the chart; the saved center text and the layout visibility
        // stay as they were.
        if (pieData != null) {
            chartDataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            pieChart.setData(pieData);
            // Clears any highlight left from the previous data so no old slice stays selected.
            pieChart.highlightValues(null);
            pieChart.setCenterText(centerText);
            // Saved so onNothingSelected and dismissPieFloat can put it back after onValueSelect
            // replaces the center text with the selected slice's text.
            this.centerText = centerText;
            pieChart.invalidate();
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        } else {
            pieChart.setData(null);
            pieChart.invalidate();
        }
    }

    @Override
    public void setAdapterData(List<PieNode> chartNodes) {
        pieListAdapter.setParams(chartNodes);
    }

    @Override
    public void selectCostBtn() {
        costSelectImg.setVisibility(View.VISIBLE);
        incomeSelectImg.setVisibility(View.INVISIBLE);
        costDateText.setTextColor(getResources().getColor(R.color.colorPrimary));
        costMoneyText.setTextColor(getResources().getColor(R.color.colorPrimary));
        incomeDateText.setTextColor(getResources().getColor(R.color.color2));
        incomeMoneyText.setTextColor(getResources().getColor(R.color.color2));
        averageValueText.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void selectIncomeBtn() {
        costSelectImg.setVisibility(View.INVISIBLE);
        incomeSelectImg.setVisibility(View.VISIBLE);
        costDateText.setTextColor(getResources().getColor(R.color.color2));
        costMoneyText.setTextColor(getResources().getColor(R.color.color2));
        incomeDateText.setTextColor(getResources().getColor(R.color.income_tv));
        incomeMoneyText.setTextColor(getResources().getColor(R.color.income_tv));
        averageValueText.setTextColor(getResources().getColor(R.color.income_tv));
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry is checked for null before it is passed to the presenter, which builds the
        // selected slice's center text and returns it through onValueSelect.
        if (e == null) {
            return;
        }
        presenter.onValueSelect(e);
    }

    @Override
    public void onNothingSelected() {
        // Called when the chart loses its selection: restores the saved center text, closes the
        // floating list and clears the active adapter's highlight.
        pieChart.setCenterText(centerText);
        pieChart.invalidate();
        selectedIndex = -1;
        pieFloatList.rightOutAnimation();
        if (chartMode == 0) {
            pieListAdapter.setStatus(0, -1);
        } else {
            lineListAdapter.setStatus(0, -1);
        }
    }

    @Override
    public void onValueSelect(SpannableString centerText) {
        pieChart.setCenterText(centerText);
        pieChart.invalidate();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In pie mode the list position is used as the slice index in data set 0, so the list
        // order must match the pie entries; MPAndroidChart then calls onValueSelected by default.
        // In line mode the row goes straight to the presenter.
        if (chartMode == 0) {
            pieChart.highlightValue(position, 0);
        } else {
            presenter.handlePieFloatList((LineChartNode) lineListAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        // Any click closes an open floating list first, so buttons such as the date arrows never
        // leave a stale detail list on screen.
        if (pieFloatList.getVisibility() == View.VISIBLE) {
            dismissPieFloat();
        }
        switch (v.getId()) {
            case R.id.title_left:// 返回
                finish();
                break;
            case R.id.costLinear:
                tradeType = 0;
                refreshChart();
                break;
            case R.id.incomeLinear:
                tradeType = 1;
                refreshChart();
                break;
            case R.id.date_left:
                shiftDate(-1);
                break;
            case R.id.date_right:
                shiftDate(1);
                break;
            case R.id.moreImg:
                MobclickAgent.onEvent(this, "pie_click_query");
                // The presenter receives the current trade type and range along with the clicked
                // view.
                presenter.showMoreHandler(v, tradeType, startDate, endDate);
                break;
            case R.id.chart_switch:
                toggleChartMode();
                break;
            case R.id.filterAccountTv:
                presenter.showAccountFilterPopup(topBar, startDate, endDate, selectedAccounts);
                break;
            case R.id.clearAccountImg:
                // Resets to all accounts: true with a null list matches the starting state, and
                // the label shows the all-accounts text.
                updateAccountFilter(true, null, getResources().getString(R.string.pie_account_all));
                break;
            case R.id.titleLayout:
                // The time dialog is told whether the pie chart is showing, along with the current
                // mode and range.
                presenter.showTimeDialog(topBar, dateMode, chartMode == 0, startDate, endDate);
                break;
            default:
                break;
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Both handled event ids close the floating list and rerun the query; every event, handled
        // or not, then goes on to the base class.
        switch (rxBusEvent.getId()) {
            case 1009:
            case 1010:
                onDismiss();
                initRMethod();
                break;
        }
        super.call(rxBusEvent);
    }

    private void shiftDate(int direction) {
        // Custom ranges have no fixed step, so arrows and flings do nothing in mode 3.
        if (dateMode == 3) {
            return;
        }
        switch (dateMode) {
            case 0:
                // Start and end move together by one step in the given direction (-1 earlier, +1
                // later), keeping the range the same length.
                startDate = CalendarUtil.getDiffWeek(startDate, direction);
                endDate = CalendarUtil.getDiffWeek(endDate, direction);
                break;
            case 1:
                startDate = CalendarUtil.getDiffMonth(startDate, direction);
                // With the natural-month cycle the end goes through getDiffMonthLastDay, while a
                // custom cycle shifts the end the same way as the start. When billCycleType is not
                // 0, billCycleMonth stays at its default of 1, so this first branch is taken.
                if (billCycleMonth == 1) {
                    endDate = CalendarUtil.getDiffMonthLastDay(endDate, direction);
                } else {
                    endDate = CalendarUtil.getDiffMonth(endDate, direction);
                }
                break;
            case 2:
                startDate = CalendarUtil.getDiffYear(startDate, direction);
                endDate = CalendarUtil.getDiffYear(endDate, direction);
                break;
        }
        // The query uses the new range, then the title is rewritten for it.
        initRMethod();
        updateViewData();
    }

    @Override
    public void flingLeft() {
        // A left fling steps forward and a right fling steps back, the same as the right and left
        // arrows.
        shiftDate(1);
    }

    @Override
    public void flingRight() {
        shiftDate(-1);
    }

    @Override
    public void updateYm(int mode, int start, int end) {
        dateMode = mode;
        startDate = start;
        endDate = end;
        initRMethod();
        updateViewData();
    }

    /**
     * Shows the layout and adapter for chartMode, then asks the presenter to rebuild chart data
     * for the current trade type and date mode.
     */
    private void refreshChart() {
        if (chartMode == 0) {
            showPieChart();
        } else {
            showLineChart();
        }
        presenter.handChartData(tradeType, dateMode);
    }

    @Override
    public void updateLineData(List<LineChartNode> costLineNodes, List<LineChartNode> incomeLineNodes, String averageValue) {
        // The cost nodes go to the line chart and the income nodes go to the list adapter; both
        // use dateMode, and the chart also uses tradeType.
        averageValueText.setText(averageValue);
        lineChart.setParams(costLineNodes, dateMode, tradeType);
        lineListAdapter.setParams(incomeLineNodes, dateMode);
    }

    @Override
    public void updateAccountFilter(boolean isAll, List<String> selectedAccounts, String accountStr) {
        // The clear button is visible only while a filter narrower than all accounts is active.
        clearAccountImg.setVisibility(isAll ? View.GONE : View.VISIBLE);
        accountNameText.setText(accountStr);
        this.allAccounts = isAll;
        this.selectedAccounts = selectedAccounts;
        // The filter is stored before the query, since initRMethod reads allAccounts and
        // selectedAccounts.
        initRMethod();
    }

    @Override
    public PieFloatListView getPieFloatListView() {
        return pieFloatList;
    }

    private void resetDateOptions() {
    }

    private void toggleChartMode() {
        // Only swaps the visible layout and list adapter; unlike refreshChart it does not ask the
        // presenter for data, so each chart shows what was last set on it.
        if (chartMode == 0) {
            chartMode = 1;
            showLineChart();
        } else {
            chartMode = 0;
            showPieChart();
        }
    }

    private void showPieChart() {
        chartSwitchImg.setImageResource(R.drawable.chart_line);
        lineLayout.setVisibility(View.GONE);
        pieLayout.setVisibility(View.VISIBLE);
        chartList.setAdapter(pieListAdapter);
    }

    private void showLineChart() {
        chartSwitchImg.setImageResource(R.drawable.chart_pie);
        lineLayout.setVisibility(View.VISIBLE);
        pieLayout.setVisibility(View.GONE);
        chartList.setAdapter(lineListAdapter);
    }

    @Override
    public void selectPieFloatListView(int position) {
        // Tapping the row that is already selected closes the floating list; another row moves the
        // selection there and fills the floating list with that node. A null node is ignored.
        if (chartMode == 0) {
            PieNode pieNode = (PieNode) pieListAdapter.getItem(position);
            if (pieNode == null) {
                return;
            }
            if (selectedIndex == position) {
                dismissPieFloat();
            } else {
                selectedIndex = position;
                pieListAdapter.setStatus(1, position);
                pieFloatList.setParams(pieNode);
            }
        } else {
            LineChartNode lineNode = (LineChartNode) lineListAdapter.getItem(position);
            if (lineNode == null) {
                return;
            }
            if (selectedIndex == position) {
                dismissPieFloat();
            } else {
                selectedIndex = position;
                lineListAdapter.setStatus(1, position);
                pieFloatList.setParams(lineNode);
            }
        }
    }

    public void dismissPieFloat() {
        // Returns at once when nothing is selected, so repeated dismiss calls from onClick,
        // onDismiss and event handling are harmless.
        if (selectedIndex == -1) {
            return;
        }
        selectedIndex = -1;
        pieFloatList.rightOutAnimation();
        // Passing false clears the highlight without calling the chart listener, so
        // onNothingSelected does not run again on top of this reset.
        pieChart.highlightValue(null, false);
        pieChart.setCenterText(centerText);
        pieChart.invalidate();
        if (chartMode == 0) {
            pieListAdapter.setStatus(0, -1);
        } else {
            lineListAdapter.setStatus(0, -1);
        }
    }

    @Override
    public void onDismiss() {
        // Dismisses only while the floating list is visible; the activity is the floating list's
        // dismiss listener and also calls this when an event is handled.
        if (pieFloatList.getVisibility() == View.VISIBLE) {
            dismissPieFloat();
        }
    }
}
