/*
 * Shows a pie chart of the current bill cycle's bookkeeping entries, with expense and income
 * totals beside it, read from local storage. The constructor inflates the layout, takes the cycle
 * start and end days from CalendarUtil, sets up the chart in initViews and runs loadData; setParms
 * repeats the cycle read and loadData to refresh. loadData queries expense and income entries for
 * the cycle, groups them into PieNode lists, sums and shows both totals, picks a side and calls
 * showPieForType, which builds slices and center text and passes them to setPieData. The selection
 * callbacks, when called, swap the center text between a slice's detail and the stored summary.
 */
package com.alvovik.account.moudle.home.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.PieChartActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.util.type.NodeUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面月统计图
 */

@Deprecated
public class MonthChartView extends RelativeLayout implements OnChartValueSelectedListener{

    private View rootView;
    private Context context;

    private int billCycleType;//账单周期类型  0:月  1:周
    private int monthMode = 1;
    private int monthDay = 1; //每月几日
    private boolean onlyValid = true; //查询条件：包括哪些状态的账单 false:全部  true:有效

    /**
     * Set in the constructor and setParms; loadData turns these day values into the millisecond
     * bounds of its queries.
     */
    private int cycleStartDay;//账单周期开始时间
    private int cycleEndDay; //账单周期结束时间

    private int selectedSide=0;//0:支出 1:收入 查询成功后选中哪一侧

    //饼状图
    private PieChart pieChart;
    /**
     * Grouped nodes from the last loadData; showPieForType draws one of the two lists.
     */
    private List<PieNode> expensePieNodes;
    private List<PieNode> incomePieNodes;
    /**
     * Sum of the drawn side's node totals as a two-decimal string; onValueSelected divides slice
     * values by it.
     */
    private String totalAmount = "0.00";

    //饼图控件
    private LinearLayout emptyLayout;
    private LinearLayout chartLayout;
    private TextView costLabel;
    private TextView costMoney;
    private TextView incomeLabel;
    private TextView incomeMoney;

    private List<String> categoryFilter; //类型过滤条件
    private AccountBookStorage storage;

    /**
     * Summary center text from the last setPieData, kept so onNothingSelected can restore it after
     * a slice's detail replaced it.
     */
    private SpannableString centerText;

    public MonthChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.mine_ccount_pic, this);

        // The cycle bounds are read here and read again in setParms before each reload.
        int[] days = CalendarUtil.getBillCycleDay(context);
        cycleStartDay = days[0];
        cycleEndDay = days[1];

        //饼图
        initViews();
        //账本数据
        loadData();
    }

    public MonthChartView(Context context) {
        this(context,null);
    }

    public MonthChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rereads the cycle bounds before reloading, because loadData uses the stored fields and does
     * not read them itself.
     */
    public void setParms(){
        int[] days = CalendarUtil.getBillCycleDay(context);
        cycleStartDay = days[0];
        cycleEndDay = days[1];
        loadData();
    }

    private void initViews(){
        // Tapping the card or the empty placeholder opens PieChartActivity.
        rootView.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PieChartActivity.class));
            }
        });

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llempty);
        chartLayout = (LinearLayout) rootView.findViewById(R.id.llpichat);
        costLabel = (TextView) rootView.findViewById(R.id.tvcostname);
        costMoney = (TextView) rootView.findViewById(R.id.tvcostmoney);
        incomeLabel = (TextView) rootView.findViewById(R.id.tvincomename);
        incomeMoney = (TextView) rootView.findViewById(R.id.tvincomemoney);

        //饼状图
        pieChart = (PieChart)rootView.findViewById(R.id.pie_chart);
        pieChart.setUsePercentValues(true);
        pieChart.setTouchEnabled(false); //禁用点击事件

        //0.95f = 完全旋转 0f = 卡住
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setOnChartValueSelectedListener(this);

        pieChart.setHoleRadius(65f);//设置中间空洞半径
        pieChart.setTransparentCircleRadius(50f);
        // An empty description text keeps the chart from drawing its default description label.
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        pieChart.setDrawEntryLabels(false);//不显示entry的label
        Legend l = pieChart.getLegend();
        l.setEnabled(false);//隐藏图例

        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PieChartActivity.class));
            }
        });
    }
    private void loadData(){
        // Cycle type and monthly day are read per user from preferences keyed by uid; monthDay is
        // only refreshed for type 0, otherwise it keeps its earlier value.
        billCycleType = SPUtils.getInt(context,
                "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        if(billCycleType ==0) {
            monthDay = SPUtils.getInt(context,
                    "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(),1);
        }

        // monthMode is 1 for cycle type 0 and 0 for any other type.
        monthMode = billCycleType ==0 ? 1 : 0;

        // The end bound is one millisecond before the instant of getDiffDay(cycleEndDay, 1), so
        // that instant itself falls outside the range while everything before it is included.
        long start = CalendarUtil.date2TimeMilis(cycleStartDay *1000000L);//账单周期开始时间
        long end = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(cycleEndDay ,1)*1000000L)-1; //账单周期结束时间

        storage = new AccountBookStorage(context);

        // The third argument selects the side, 0 for expense and 1 for income, the same values
        // selectedSide uses.
        List<AccountBookNode> billExpenseList = storage.queryForTime(start,end,0,onlyValid, categoryFilter);
        List<AccountBookNode> billIncomeList = storage.queryForTime(start,end,1,onlyValid, categoryFilter);
        // The placeholder replaces the chart here only when both queries return null; otherwise
        // showPieForType checks the side it draws.
        if ((billExpenseList == null)
                && (billIncomeList == null)){
            emptyLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        chartLayout.setVisibility(View.VISIBLE);
        //获取PieNode集合
        expensePieNodes = NodeUtil.getPieNodes(billExpenseList);
        incomePieNodes = NodeUtil.getPieNodes(billIncomeList);

        //计算
        String expenseTotal = "0";
        // Totals start as the string "0" and each node is added with ArithUtil.add at two
        // decimals, turned back into a string each step.
        if (expensePieNodes != null && expensePieNodes.size() > 0){
            for (PieNode pn : expensePieNodes) {
                expenseTotal = "" + ArithUtil.add(expenseTotal,pn.total,2);
            }
        }

        String incomeTotal="0";

        if (incomePieNodes != null && incomePieNodes.size() >0){
            for (PieNode pn: incomePieNodes) {
                incomeTotal = "" + ArithUtil.add(incomeTotal, pn.total, 2);
            }
        }

        // Both amounts are shown with the renminbi symbol and ArithUtil.showMoney formatting,
        // whichever side is selected.
        costMoney.setText(getResources().getString(R.string.renminbi)+ " " +
                ArithUtil.showMoney(expenseTotal));
        incomeMoney.setText(getResources().getString(R.string.renminbi) + " "
                +ArithUtil.showMoney(incomeTotal));

        // Only a one-sided result forces the side: expenses with zero income pick expense, income
        // with zero expense picks income. When both or neither equal "0", selectedSide keeps its
        // previous value, which starts at 0.
        if (!("0".equals(expenseTotal)) && "0".equals(incomeTotal)){
            selectedSide = 0;
        }else if ("0".equals(expenseTotal) && !("0".equals(incomeTotal))){
            selectedSide = 1;
        }else {
            //选中支出状态
        }

        showPieForType(selectedSide);
    }

    /**
     * 根据选中(支出\收入)显示不同的饼状图
     * @param selectType 选中类型 0:支出饼 1:收入饼
     */
    private void showPieForType(int selectType){
        //选中得文字颜色改变
        if (selectType == 0){ //支出
            // The selected side's label and amount take its color (color6 for expense, income_tv
            // for income) and the other side takes color5_tv.
            costLabel.setTextColor(this.getResources().getColor(R.color.color6));
            costMoney.setTextColor(this.getResources().getColor(R.color.color6));
            incomeLabel.setTextColor(this.getResources().getColor(R.color.color5_tv));
            incomeMoney.setTextColor(this.getResources().getColor(R.color.color5_tv));
        }else {//收入
            incomeLabel.setTextColor(getResources().getColor(R.color.income_tv));
            incomeMoney.setTextColor(getResources().getColor(R.color.income_tv));
            costLabel.setTextColor(getResources().getColor(R.color.color5_tv));
            costMoney.setTextColor(getResources().getColor(R.color.color5_tv));
        }

        // Labels read weekly for any cycle type other than 0 and monthly for 0.
        if (billCycleType != 0) {
            costLabel.setText(getResources().getString(R.string.week_cost));
            incomeLabel.setText(getResources().getString(R.string.week_income));
        } else {
            costLabel.setText(getResources().getString(R.string.month_cost));
            incomeLabel.setText(getResources().getString(R.string.month_income));
        }

        //组成饼图需要的PieEntry集合
        List<PieNode> drawNodes = expensePieNodes;
        if (selectType == 1){
            drawNodes = incomePieNodes;
        }

        // If the chosen side has no nodes the placeholder is shown, even when the other side has
        // data.
        if (drawNodes == null || drawNodes.size() ==0){
            emptyLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
            return;
        }

        String expenseName = context.getString(R.string.all_expense);
        String incomeName = context.getString(R.string.all_income);

        // Reset per draw so it sums only the drawn side, keeping onValueSelected's percentages
        // relative to that side.
        totalAmount = "0.00";

        ArrayList<Integer> colorList = new ArrayList<>(drawNodes.size());
        ArrayList<PieEntry> entries = new ArrayList<>(drawNodes.size());
        for (PieNode node : drawNodes){
            // Slice color comes from the node's money type and icon; each PieEntry carries its
            // PieNode as data so a selection can recover the category name and type.
            int res = ImgColorResArray.getResColor(context,node.moneyType,node.typeIcon);
            //色块
            colorList.add(res);
            //entry
            entries.add(new PieEntry(new BigDecimal(node.total).floatValue(),node.typeName,node));
            //求总和
            totalAmount = "" + ArithUtil.add(totalAmount,node.total,2);
        }

        PieDataSet dataSet = new PieDataSet(entries,"");
        dataSet.setSliceSpace(2f);//间距
        dataSet.setColors(colorList);
        dataSet.setDrawValues(false);//不显示值

        PieData data = new PieData(dataSet);

        SpannableString centerText;
        if(selectType == 0){
            centerText = new SpannableString("100%\n" + expenseName);
        }else{
            centerText = new SpannableString("100%\n" + incomeName);
        }
        // The first 4 characters, "100%", are drawn at 20sp; the rest, from the newline on, at
        // 13sp.
        centerText.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 20)), 0, 4, 0);
        centerText.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 13)), 4, centerText.length(), 0);

        setPieData(data,centerText);
    }

    /**
     * 放入数据
     * @param dt 饼图数据
     * @param centerText 中心文字
     */
    public void setPieData(PieData dt,SpannableString centerText){
        // Null data clears the chart; otherwise it is drawn with any highlight cleared, the
        // summary text stored, and a 1400 ms vertical animation.
        if (dt != null){
            pieChart.setData(dt);
            //取消选中状态
            pieChart.highlightValues(null);
            //设置中心文字
            pieChart.setCenterText(centerText);
            this.centerText = centerText;
            pieChart.setCenterTextColor(getResources().getColor(R.color.color5_tv));
            pieChart.invalidate();

            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        }else {
            pieChart.setData(null);
            pieChart.invalidate();
        }
    }


    /**
     * 点击饼图的监听
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Returns early, leaving the center text unchanged, for a null entry, an entry without a
        // PieNode, or a zero total.
        if (e == null){
            return;
        }

        PieEntry entry = (PieEntry)e;
        PieNode pie = (PieNode)entry.getData();
        if (pie == null){
            return;
        }

        //获取总金额
        BigDecimal totalValue = new BigDecimal(totalAmount);
        if (totalValue.floatValue() ==0){
            return;
        }

        //百分比精确到一位
        double per = ArithUtil.divFloat(entry.getValue(),totalValue.floatValue()).floatValue();
        String perStr;
        if (per < 0.001){
            perStr = "<0.1%";
        }else {
            perStr = ArithUtil.mul(per,100.0,1) + "%";
        }

        String money = ArithUtil.showMoney(entry.getValue() + "");

        String name = pie.typeName;
        // Names longer than 4 characters are cut to their first 2 plus "...", so a 6-character
        // name shows as 2 characters and an ellipsis.
        if (name.length() > 4){
            name = name.substring(0,2) + "...";
        }

        // Three lines: amount at 15sp colored cost_tv for money type 0 and income_tv otherwise,
        // percentage at 24sp in color2, name at 13sp. Each range starts one character after the
        // previous part to skip its newline.
        SpannableString string = new SpannableString(money + "\n" + perStr + "\n" + name);
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 15)), 0, money.length(), 0);
        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(pie.moneyType == 0
                ? R.color.cost_tv : R.color.income_tv)), 0, money.length(), 0);
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 24)), money.length() + 1,
                money.length() + perStr.length() + 1, 0);
        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color2)),
                money.length() + 1, money.length() + perStr.length() + 1, 0);
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 13)),
                money.length() + perStr.length() + 2, string.length(), 0);

        pieChart.setCenterText(string);
        pieChart.invalidate();
    }

    @Override
    public void onNothingSelected() {
        pieChart.setCenterText(centerText);
        pieChart.invalidate();
    }
}
