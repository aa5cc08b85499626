/*
 * Loads expense and income bookkeeping records for a chosen date range and turns them into pie
 * slices, line-chart points, totals and per-period averages for a chart screen. queryBooks must
 * run first: it fills the cached lists and averages that handChartData, fillPieChart,
 * updateLineChart, deleteNode and the selection handlers read later. A type of 0 picks the expense
 * lists and 1 the income lists throughout, and a timeType of 3 skips all line-chart work. The
 * remaining methods build popups for choosing a time range, filtering accounts and opening related
 * screens, and each popup reports back through the view callbacks.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.PieShareActivity;
import com.alvovik.account.activity.account.QueryActivity;
import com.alvovik.account.activity.user.BillHistoryActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.PieChartContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.PieAccountFilterView;
import com.alvovik.account.view.timeinterval.TimeIntervalListener;
import com.alvovik.account.view.timeinterval.TimeIntervalNode;
import com.alvovik.account.view.timeinterval.TimeIntervalView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PieChartPresenter implements PieChartContract.IPieChartPresenter {
    /**
     * Hosting screen, used for resources, preferences, popups and starting other screens.
     */
    private Activity activity;
    private PieChartContract.IPieChartView view;

    /**
     * Pie slices per category, one list per type, kept between calls so that deleteNode can edit
     * them in place.
     */
    private List<PieNode> expensePieNodes, incomePieNodes;
    /**
     * Points plotted on the line chart for each type; set only when timeType is not 3.
     */
    private List<LineChartNode> expenseLineNodes, incomeLineNodes;
    /**
     * Per-period entries backing the floating list, indexed by handlePieFloatList.
     */
    private List<LineChartNode> expenseListNodes, incomeListNodes;

    /**
     * Despite its name, this holds the running income total for the period, and incomeAverage is
     * computed from it.
     */
    private String incomeAverageText = "0";
    private String incomeAverage = "0";
    private String expenseTotalText = "0";
    private String expenseAverage = "0";
    /**
     * Sum of the slices currently drawn; onValueSelect uses it as the denominator for slice
     * percentages.
     */
    private String pieTotal = "0.00";

    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to detect a horizontal swipe.
     */
    private float touchDownX;
    /**
     * Remembered so that deleteNode can re-render with the same time granularity.
     */
    private int timeType;

    private AccountBookStorage accountBookStorage;
    /**
     * Day of the month on which a billing cycle starts; it stays 1 unless the user's cycle type
     * preference is 0.
     */
    private int cycleMonth = 1;

    public PieChartPresenter(Activity activity, PieChartContract.IPieChartView view) {
        this.activity = activity;
        this.view = view;

        // Both preference keys carry the current user id, so each account keeps its own billing
        // cycle settings.
        int cycleType = SPUtils.getInt(activity, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());

        if (cycleType == 0) {
            cycleMonth = SPUtils.getInt(activity, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), 1);
        }
    }

    /**
     * Drops all cached chart data so later renders show empty states; pieTotal is left as it is
     * and is rebuilt by the next fillPieChart.
     */
    private void clearData() {
        expensePieNodes = null;
        incomePieNodes = null;
        expenseLineNodes = null;
        incomeAverageText = "0";
        incomeLineNodes = null;
        expenseListNodes = null;
        incomeListNodes = null;
        expenseAverage = "0";
        expenseTotalText = "0";
        incomeAverage = "0";
    }

    @Override
    public void queryBooks(int runTime, int runTime2, int timeType, boolean isAllShow, List<String> uuidList) {
        this.timeType = timeType;
        // runTime is a yyyymmdd int (see showTimeDialog); it gets six trailing zeros before
        // conversion to milliseconds.
        long startTime = CalendarUtil.date2TimeMilis((long) runTime * 1000000);
        // The end bound is the converted value of getDiffDay(runTime2, 1) minus one millisecond,
        // so the range stops just short of that instant.
        long endTime = CalendarUtil.date2TimeMilis((long) CalendarUtil.getDiffDay(runTime2, 1) * 1000000) - 1;

        // A new storage object is created on every query and kept in the field.
        accountBookStorage = new AccountBookStorage(activity);
        List<AccountBookNode> nodes = accountBookStorage.queryForTime(startTime, endTime, 0, isAllShow, uuidList);
        List<AccountBookNode> incomeNodes = accountBookStorage.queryForTime(startTime, endTime, 1, isAllShow, uuidList);
        // The empty view is given 2 only when both queries return null, which differs from the 0
        // or 1 that fillPieChart passes for a single empty type.
        if (nodes == null && incomeNodes == null) {
            clearData();
            view.updateEmptyChartView(2);
            return;
        }
        expensePieNodes = NodeUtil.getPieNodes(nodes);
        incomePieNodes = NodeUtil.getPieNodes(incomeNodes);

        String monthTotalExpense = "0";
        // Totals are summed as strings with two-decimal rounding so money values avoid float
        // drift.
        if (expensePieNodes != null && expensePieNodes.size() > 0) {
            for (PieNode pieNode : expensePieNodes) {
                monthTotalExpense = "" + ArithUtil.add(monthTotalExpense, pieNode.total, 2);
            }
        }
        String monthTotalIncome = "0";
        if (incomePieNodes != null && incomePieNodes.size() > 0) {
            for (PieNode pieNode : incomePieNodes) {
                monthTotalIncome = "" + ArithUtil.add(monthTotalIncome, pieNode.total, 2);
            }
        }

        // The custom range (timeType 3) gets no line chart, so its line lists and averages keep
        // their previous values.
        if (timeType != 3) {
            expenseLineNodes = NodeUtil.getLineChartNode(nodes, timeType, runTime, runTime2);
            incomeLineNodes = NodeUtil.getLineChartNode(incomeNodes, timeType, runTime, runTime2);
            expenseListNodes = NodeUtil.getLineChartListNode(nodes, timeType);
            incomeListNodes = NodeUtil.getLineChartListNode(incomeNodes, timeType);
            expenseTotalText = "0";
            expenseAverage = "0";
            int currentDate = CalendarUtil.getCurrentDate();

            if (expenseLineNodes != null) {
                int count = 0;
                if (expenseLineNodes != null && expenseLineNodes.size() > 0) {
                    for (LineChartNode node : expenseLineNodes) {
                        expenseTotalText = "" + ArithUtil.add(expenseTotalText, node.money, 2);
                        // Only periods up to today count toward the divisor, so a month that is
                        // partly over averages over elapsed days: 300 spent with today as day 10
                        // gives 30, not 300 divided by the full month.
                        if (node.ymd <= currentDate) {
                            count += 1;
                        }
                    }
                }
                expenseAverage = ArithUtil.div(expenseTotalText, count + "", 2);
            }

            incomeAverage = "0";
            incomeAverageText = "0";
            if (incomeLineNodes != null) {
                int total = 0;
                if (incomeLineNodes != null && incomeLineNodes.size() > 0) {
                    for (LineChartNode node : incomeLineNodes) {
                        incomeAverageText = "" + ArithUtil.add(incomeAverageText, node.money, 2);
                        if (node.ymd <= currentDate) {
                            total += 1;
                        }
                    }
                }
                incomeAverage = ArithUtil.div(incomeAverageText, total + "", 2);
            }
        }
        view.querySuccess(monthTotalExpense, monthTotalIncome);
    }

    @Override
    public void handChartData(int type, int timeType) {
        this.timeType = timeType;
        if (type == 0) {
            view.selectCostBtn();
        } else {
            view.selectIncomeBtn();
        }
        fillPieChart(type);

        if (timeType != 3) {
            updateLineChart(type, timeType);
        }
    }


    /**
     * Builds one slice per category, coloured by its icon, and attaches the PieNode to each entry
     * so that onValueSelect can recover it.
     */
    private void fillPieChart(int chartType) {
        List<PieNode> pieNodes = expensePieNodes;
        if (chartType == 1) {
            pieNodes = incomePieNodes;
        }
        // With no slices for this type, the view shows its empty state, and neither pieTotal nor
        // the adapter is touched.
        if (pieNodes == null || pieNodes.size() == 0) {
            view.updateEmptyChartView(chartType);
            return;
        }
        String costText = activity.getString(R.string.all_expense);
        String incomeText = activity.getString(R.string.all_income);
        pieTotal = "0.00";

        List<Integer> colors = new ArrayList<>(pieNodes.size());

        ArrayList<PieEntry> yVals = new ArrayList<>(pieNodes.size());
        for (PieNode node : pieNodes) {
            colors.add(ImgColorResArray.getResColor(activity, node.moneyType, node.typeIcon));
            yVals.add(new PieEntry((new BigDecimal(node.total)).floatValue(), node.typeName, node));

            pieTotal = "" + ArithUtil.add(pieTotal, node.total, 2);
        }
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(2f);
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        PieData pieData = new PieData(dataSet);
        SpannableString spannableString = null;
        if (chartType == 0) {
            spannableString = new SpannableString("100%\n" + costText);
        } else {
            spannableString = new SpannableString("100%\n" + incomeText);
        }
        // Characters 0 to 4 cover the "100%" label at 20sp; the newline and the type caption that
        // follow are drawn at 13sp.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 20)), 0, 4, 0);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 13)), 4, spannableString.length(), 0);

        view.setPieData(pieData, spannableString);
        view.setAdapterData(pieNodes);
    }

    /**
     * Picks the point lists for the type and builds the average caption: "+" plus the income
     * average, or "-" plus the expense average.
     */
    private void updateLineChart(int type, int timeType) {
        List<LineChartNode> lineNodes = expenseLineNodes;
        List<LineChartNode> listNodes = expenseListNodes;
        String timeText = "";
        switch (timeType) {
            // Timetypes 0 and 1 both use the day label, 2 uses the month label, and any other
            // value leaves the prefix empty.
            case 0:
                timeText = activity.getResources().getString(R.string.day);
                break;
            case 1:
                timeText = activity.getResources().getString(R.string.day);
                break;
            case 2:
                timeText = activity.getResources().getString(R.string.month);
                break;
        }
        String textString = "";
        if (type == 1) {           //如果是收入图表
            lineNodes = incomeLineNodes;
            listNodes = incomeListNodes;
            textString = timeText + activity.getResources().getString(R.string.pie_income_average) + "+" + incomeAverage;
        } else {
            textString = timeText + activity.getResources().getString(R.string.pie_cost_average) + "-" + expenseAverage;
        }

        // With no points there is no view update, so the previous line chart stays on screen.
        if (lineNodes == null || lineNodes.size() == 0) {
            return;
        }
        view.updateLineData(lineNodes, listNodes, textString);
    }

    @Override
    public void deleteNode(int chartType, AccountBookNode accountNode) {
        List<PieNode> nodes;
        if (chartType == 0) {
            nodes = expensePieNodes;
        } else {
            nodes = incomePieNodes;
        }

        AccountTypeNode typeNode = accountNode.getTypeNode();

        for (int i = 0; i < nodes.size(); i++) {
            PieNode node = nodes.get(i);
            // A slice matches when both its icon id and its category name equal those of the
            // deleted record's type.
            if (node.typeIcon == typeNode.getTypeIcon() && typeNode.getTypeName().equals(node.typeName)) {
                //这里判断条数之后直接操作List 不需要在数据库进行操作
                if (node.number == 1) {
                    nodes.remove(i);
                } else {
                    node.total = "" + ArithUtil.sub(node.total, accountNode.getMoney(), 2);
                    node.number--;
                }
                break;
            }
        }
        handChartData(chartType, timeType);
    }

    @Override
    public void onValueSelect(Entry e) {
        // The entry must be a PieEntry whose data was set by fillPieChart; entries without a
        // PieNode are ignored.
        PieEntry pe = (PieEntry) e;
        PieNode node = (PieNode) pe.getData();
        if (node == null) return;

        BigDecimal totalMoney = new BigDecimal(pieTotal);
        // The centre text is skipped when the drawn total is zero, but the floating list is still
        // synced below.
        if (totalMoney.floatValue() != 0) {
            double percent = ArithUtil.divFloat(pe.getValue(), totalMoney.floatValue()).floatValue();

            String percentText = "";
            // Ratios under 0.001 show as "<0.1%", because rounding to one decimal would print
            // 0.0%; a slice of 25 out of 200 gives 0.125 and shows "12.5%".
            if (percent < 0.001) {
                percentText = "<0.1%";
            } else {
                percentText = ArithUtil.mul(percent, 100, 1) + "%";
            }

            String moneyText = ArithUtil.showMoney(pe.getValue() + "");
            String tempString = node.typeName;
            // Names longer than four characters are cut to their first two characters plus "...".
            if (tempString.length() > 4) {
                tempString = tempString.substring(0, 2) + "...";
            }

            SpannableString spannableString = new SpannableString(moneyText + "\n" + percentText + "\n" + tempString);
            // Three lines get separate spans: the money at 15sp coloured by type, the percent at
            // 24sp after the first newline, and the name at 13sp after the second newline (the +1
            // and +2 offsets skip those newlines).
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 15)), 0, moneyText.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(node.moneyType == 0 ? R.color.cost_tv : R.color.income_tv)), 0, moneyText.length(), 0);

            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 24)), moneyText.length() + 1, moneyText.length() + percentText.length() + 1, 0);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color2)), moneyText.length() + 1, moneyText.length() + percentText.length() + 1, 0);

            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(activity, 13)), moneyText.length() + percentText.length() + 2, spannableString.length(), 0);

            view.onValueSelect(spannableString);
        }
        handlePieFloatList(node);
    }

    //处理展示悬浮列表
    @Override
    public void handlePieFloatList(PieNode node) {
        if (view.getPieFloatListView().getVisibility() == View.GONE) {
            view.getPieFloatListView().setVisibility(View.VISIBLE);
        }
        // Returns early if either type's slices are missing, even when the node's own list exists.
        if (expensePieNodes == null || incomePieNodes == null) {
            return;
        }
        List<PieNode> nodes = node.moneyType == 0 ? expensePieNodes : incomePieNodes;
        int position = nodes.indexOf(node);
        view.selectPieFloatListView(position);
    }

    //处理展示悬浮列表
    @Override
    public void handlePieFloatList(LineChartNode node) {
        if (view.getPieFloatListView().getVisibility() == View.GONE) {
            view.getPieFloatListView().setVisibility(View.VISIBLE);
        }
        List<LineChartNode> nodes = node.moneyType == 0 ? expenseListNodes : incomeListNodes;
        int position = nodes.indexOf(node);
        view.selectPieFloatListView(position);
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float endX = ev.getX();
                // A drag of at least 200 pixels counts as a swipe, rightward calling flingRight
                // and leftward flingLeft; shorter drags do nothing.
                if (endX - touchDownX >= 200) {
                    view.flingRight();
                }
                if (endX - touchDownX <= -200) {
                    view.flingLeft();
                }
                break;
        }
    }

    @Override
    public void showTimeDialog(View anchor, int selectTab, boolean isAfter, int year, int yearMonthPosition) {
        TimeIntervalView intervalView = new TimeIntervalView(activity);
        intervalView.showCustomView(isAfter);
        intervalView.setInitTime(selectTab, year, yearMonthPosition);
        final PopupWindow popupWindow = createPopup(intervalView);
        intervalView.setTouchEmptyListener(new TimeIntervalView.TouchEmptyListener() {
            @Override
            public void onTouchEmptyListener() {
                popupWindow.dismiss();
            }
        });
        intervalView.setOnValueSelect(new TimeIntervalListener() {
            @Override
            public void onValueSelect(int timeType, int position, TimeIntervalNode timeIntervalNode) {
                popupWindow.dismiss();
                int runTime = 0;
                int runTime2 = 0;

                if (timeType == 0) {
                    runTime = timeIntervalNode.minTime;
                    runTime2 = timeIntervalNode.maxTime;
                } else if (timeType == 1) {
                    // A month starts on the billing cycle day: month 5 with cycleMonth 10 gives a
                    // value ending in 0510, and the end comes from getNextMonthLastDay.
                    runTime = timeIntervalNode.year * 10000 + timeIntervalNode.minTime * 100 + cycleMonth;
                    runTime2 = CalendarUtil.getNextMonthLastDay(runTime);
                } else if (timeType == 2) {
                    // A year spans January 1 (0101) to December 31 (1231) of the selected year.
                    runTime = timeIntervalNode.year * 10000 + 101;
                    runTime2 = timeIntervalNode.year * 10000 + 1231;
                } else {
                    runTime = timeIntervalNode.minTime;
                    runTime2 = timeIntervalNode.maxTime;
                }
                view.updateYm(timeType, runTime, runTime2);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    private PopupWindow createPopup(View contentView) {
        // Full-width, content-height and focusable; the transparent background drawable lets
        // touches outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * Same as createPopup but with an explicit pixel size.
     */
    private PopupWindow createSizePopup(View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    @Override
    public void showAccountFilterPopup(View anchor, int startTime, int endTime, List<String> allUuidList) {

        PieAccountFilterView queryAccountFilterView = new PieAccountFilterView(activity);
        final PopupWindow popupWindow = createPopup(queryAccountFilterView);
        queryAccountFilterView.setDate(startTime, endTime);
        queryAccountFilterView.setInitSelectAccount(allUuidList);
        queryAccountFilterView.updateViewData();

        // Confirming a selection only dismisses the popup; the result is reported from the dismiss
        // listener, so any dismissal updates the filter.
        queryAccountFilterView.setListener(new CommonListener.OnHandSuccessListener() {
            @Override
            public void onHandSuccess() {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                boolean isAllSelect = queryAccountFilterView.isAllSelect();
                String textString = isAllSelect ? activity.getResources().getString(R.string.pie_account_all) : queryAccountFilterView.getSelectAccountNames();
                // When every account is selected, the uuid list is null and the "all accounts"
                // label is shown instead of the joined names.
                List<String> allUuid = isAllSelect ? null : queryAccountFilterView.getSelectUuids();
                view.updateAccountFilter(isAllSelect, allUuid, textString);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void showMoreHandler(View anchor, int chartType, int year, int month) {
        // The slice list is captured now, so Share passes the list that existed when the menu
        // opened.
        final List<PieNode> pieNodes = chartType == 0 ? expensePieNodes : incomePieNodes;

        boolean isEmptyDate = true;

        if (pieNodes != null && pieNodes.size() != 0) {
            isEmptyDate = false;
        }
        View contentView = View.inflate(activity, R.layout.popup_pie_more, null);
        int popHeight = DensityUtils.dp2px(activity, 150);

        // With no data, the share entry and its divider are hidden and the popup shrinks from
        // 150dp to 102dp.
        if (isEmptyDate) {
            contentView.findViewById(R.id.line2).setVisibility(View.GONE);
            contentView.findViewById(R.id.moreShareTv).setVisibility(View.GONE);
            popHeight = DensityUtils.dp2px(activity, 102);
        }
        final PopupWindow popupWindow = createSizePopup(contentView,
                DensityUtils.dp2px(activity, 128),
                popHeight);

        contentView.findViewById(R.id.moreQueryTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(activity, QueryActivity.class);
                activity.startActivity(intent);
            }
        });
        contentView.findViewById(R.id.moreHistoryBillTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(activity, BillHistoryActivity.class);
                activity.startActivity(intent);
            }
        });

        contentView.findViewById(R.id.moreShareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                PieShareActivity.startActivity(activity, pieNodes, year, month);
            }
        });
        // Shifted 80dp left and 6dp down from the anchor so the 128dp-wide menu lines up under it.
        popupWindow.showAsDropDown(anchor, -DensityUtils.dp2px(activity, 80), DensityUtils.dp2px(activity, 6));
    }
}
