/*
 * Shows the account records of one category (mode 0, opened from a pie chart) or one period (mode
 * 1, opened from a line chart) for a date range, with a grand total. The two static starters pack
 * the range and modes into intent extras. onCreate then reads them in initIntent, builds the
 * presenter, queries in initRMethod and fills the labels in updateViewData. Results come back
 * through setAdapter, which stores the total and refreshes the labels. The arrow buttons and
 * updateYm move startDate/endDate and query again. Bus events 1009 and 1010 pass delete and update
 * requests to the presenter with the current record list.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.presenter.TypeAccountPresenter;
import com.alvovik.account.presenter.contract.TypeAccountContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * Dates are yyyyMMdd ints throughout, so a range is a pair such as 20180401 to 20180430 passed
 * straight to the presenter queries.
 */
public class TypeAccountActivity extends BaseActivity implements View.OnClickListener, TypeAccountContract.ITypeAccountView{
    private TypeAccountPresenter presenter;
    /**
     * 0 when opened through startActivityPie, 1 through startActivityLine; it decides whether
     * pieNode is read, whether the date bar is shown and which query overload runs.
     */
    private int mode;
    private TextView dateText;//日期
    private TextView weekText;//星期
    private TextView moneyTypeText;//支出/收入
    private TextView totalText;//总计
    private RecyclerView recyclerView;
    private int startDate;//起始日期 假设统计本月支出，那么startDate可能是20180401
    private int endDate;//结束日期

    private PieNode pieNode;//用于接收饼图传递的值

    private TextView emptyText;

    private ImageView dateLeftButton;
    private ImageView dateRightButton;


    /*
     * 时间类型：0周 1月（默认） 2年 3全部
     */
    private int timeType = 1;

    /**
     * 0 means cost and anything else income, as chosen in updateViewData.
     */
    private int moneyType;//收入或支出

    private List<AccountBookNode> bookNodes;//查询出来的记录

    /**
     * Set only by setAdapter; until then it is 0.0 and the total label shows that value.
     */
    private double total;//总计

    /**
     * 从饼图进入
     * @param context 上下文
     * @param startYm 起始日期
     * @param endYm 结束日期
     * @param dateType 时间类型
     * @param pieNode 饼图分类
     */
    public static void startActivityPie(Context context, int startYm , int endYm , int dateType, PieNode pieNode) {
        // Mode 0 always sends an explicit range and the pie node, whose moneyType becomes object5
        // so initIntent does not need to read it from the node.
        Intent intent = new Intent(context, TypeAccountActivity.class);
        intent.putExtra("object", 0);
        intent.putExtra("object2", startYm);
        intent.putExtra("object3", endYm);
        intent.putExtra("object4", dateType);
        intent.putExtra("object5", pieNode.moneyType);
        intent.putExtra("object6", pieNode);
        context.startActivity(intent);
    }

    /**
     * 从折线图进入
     * @param context 上下文
     * @param dateType 时间类型
     * @param ym 日期
     * @param money 收入或支出
     */
    public static void startActivityLine(Context context, int dateType, int ym, int money) {
        Intent intent = new Intent(context, TypeAccountActivity.class);
        intent.putExtra("object", 1);
        // Both bounds stay 0 if dateType is not 0, 1 or 2; because the extras are then present,
        // initIntent keeps the zeros instead of its budget-month defaults.
        int endDate = 0;
        int date = 0;
        switch (dateType)
        {
            case 0:
                dateType = 0;
                date = ym;
                endDate = ym;
                break;
            case 1:
                dateType = 1;
                date = ym;
                endDate = ym;
                break;
            case 2:
                dateType = 2;
                // Rebuilds the first day of ym's month: if getYear gives 2018 and getMonth gives
                // 4, date is 2018*10000 + 4*100 + 1 = 20180401, and endDate is taken from
                // getNextMonthLastDay of that day.
                date = CalendarUtil.getYear(ym) * 10000 + CalendarUtil.getMonth(ym) * 100 + 1;
                endDate = CalendarUtil.getNextMonthLastDay(date);
                break;
        }
        intent.putExtra("object2", date);
        intent.putExtra("object3", endDate);
        intent.putExtra("object4", dateType);
        intent.putExtra("object5", money);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        //初始化导航头
        initTitleBar();
        initIntent();
        initPresenter();
        initRMethod();
        updateViewData();
        updateSkin();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_type_account;
    }

    @Override
    public void initView() {
        super.initView();
        dateText = (TextView) findViewById(R.id.monthTv);
        weekText = (TextView) findViewById(R.id.weekTv);
        moneyTypeText = (TextView) findViewById(R.id.money_type);
        totalText = (TextView) findViewById(R.id.type_total);
        FApplication.setTypeface(totalText);
        dateLeftButton = (ImageView)findViewById(R.id.date_left);
        dateLeftButton.setOnClickListener(this);
        dateRightButton = (ImageView)findViewById(R.id.date_right);
        dateRightButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.type_account_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ///设置RecyclerView管理器 重写对应的布局 解决遗留bug
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
    }

    @Override
    public void initIntent() {
        super.initIntent();

        Intent intent = getIntent();
        // Default range when no dates were passed; index 0 is read as the start and index 1 as the
        // end.
        int[] monthTime = CalendarUtil.getMonthBudgetDay(this);
        mode = intent.getIntExtra("object", 0);
        startDate = intent.getIntExtra("object2", monthTime[0]);
        endDate = intent.getIntExtra("object3", monthTime[1]);
        timeType = intent.getIntExtra("object4", 1);
        moneyType = intent.getIntExtra("object5", 0);
        String title = "";

        // Mode 0 relies on the object6 extra, since its typeName becomes the title;
        // startActivityPie always adds it.
        if (mode==0)
        {
            pieNode = (PieNode) intent.getSerializableExtra("object6");
            title = pieNode.typeName;
        }else
        {
            // In line mode the title is the start date, with a month-day pattern for week and
            // month and a month pattern for type 2; type 3 leaves the title empty.
            switch (timeType)
            {
                case 0:
                    //周数
                    title = CalendarUtil.getStringMD(startDate, getResources().getString(R.string.md_pattern));
                    break;
                case 1:
                    title = CalendarUtil.getStringMD(startDate, getResources().getString(R.string.md_pattern));
                    break;
                case 2:
                    //月
                    title = CalendarUtil.getStringMD(startDate, getResources().getString(R.string.m_pattern));
                    break;
                default:
                    break;
            }
        }

        //设置导航栏标题
        TitleBarBuilder titleBar = new TitleBarBuilder(this);
        titleBar.setPinkBg()
                .setTitle(title)
                .setTitleColor(R.color.white)
                .setLeftImage(R.drawable.top_bar_back_white);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new TypeAccountPresenter(this, this);
        presenter.setType(mode, timeType);

    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // The week range line appears only for a month view whose bill cycle does not start on the
        // first day, because that range then differs from the calendar month.
        if (timeType==1 && !CalendarUtil.isBillCycleFirstDay(this))
        {
            weekText.setVisibility(View.VISIBLE);
        }
        // The pie query adds the category's icon and name as filters, so only that category's
        // records in the range are returned.
        if (mode==0&&pieNode!=null)
            bookNodes = presenter.queryBookNodes(startDate, endDate,moneyType,pieNode.typeIcon,pieNode.typeName);
        else
            bookNodes = presenter.queryBookNodes(startDate, endDate,moneyType);
    }


    /**
     * 设置适配器查询结果
     * @param adapter 适配器，为空时显示空视图
     * @param recordTotal 总计
     */
    @Override
    public void setAdapter(BaseExpandableAdapter adapter,double recordTotal) {
        // A null adapter is still handed to the RecyclerView below, which clears any earlier list.
        if (adapter==null)
        {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else
        {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(adapter);
        total = recordTotal;
        updateViewData();
    }


    @Override
    public void updateSkin() {
        super.updateSkin();
        mapSkin.put(R.id.time, "color5");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Only pie mode shows the date bar, and only its types 0 to 2 can be moved with the
        // arrows; line mode hides the bar completely.
        if (mode == 0) {
            //设置日期
            switch (timeType){
                //周数
                case 0:
                    showDateButtons();
                    dateText.setText(CalendarUtil.formatYmd2StringInterval(startDate, endDate, getString(R.string.md_pattern_slash),
                            getString(R.string.ymd_pattern_slash)));
                    break;
                case 1:
                    showDateButtons();
                    dateText.setText(CalendarUtil.formatYmd2String(startDate, getString(R.string.ym_pattern), getString(R.string.m_pattern)));

                    // weekText is visible only when initRMethod made it so, but its text is set
                    // for every month view.
                    weekText.setText(CalendarUtil.formatYmd2StringInterval(startDate, endDate, getString(R.string.md_pattern_slash)));
                    break;
                case 2:
                    showDateButtons();
                    dateText.setText(CalendarUtil.getStringY(startDate));
                    break;
                case 3:
                    hideDateButtons();
                    dateText.setText(CalendarUtil.formatYmd2StringInterval(startDate, endDate, getString(R.string.ymd_pattern_slash)));
                    break;
                default:
                    break;
            }
        } else {
            findViewById(R.id.pie_date).setVisibility(View.GONE);
        }

        //设置标题
        if (moneyType==0)
        {
            moneyTypeText.setText(getString(R.string.type_cost));
        }
        else
        {
            moneyTypeText.setText(getString(R.string.type_income));
        }

        //设置总消费
        totalText.setText(ArithUtil.showMoney(total+""));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_left:
                shiftDate(-1);
                break;
            case R.id.date_right:
                shiftDate(1);
                break;
            default:
                break;
        }
    }

    /**
     * 前移或后移
     * @param offset 1 or -1
     */
    private void shiftDate(int offset) {
        // Type 3 covers all time, so there is no range to move and no new query.
        if (timeType == 3) {
            // 全部时间不能前移后移
            return;
        }
        switch (timeType) {
            case 0:
                startDate = CalendarUtil.getDiffWeek(startDate, offset);
                endDate = CalendarUtil.getDiffWeek(endDate, offset);
                break;
            // A month's length varies, so only the start is moved and the end is recomputed from
            // it; week and year move both bounds by the same offset.
            case 1:
                startDate = CalendarUtil.getDiffMonth(startDate, offset);
                endDate = CalendarUtil.getNextMonthLastDay(startDate);
                break;
            case 2:
                startDate = CalendarUtil.getDiffYear(startDate, offset);
                endDate = CalendarUtil.getDiffYear(endDate, offset);
                break;
            default:
                break;
        }

        // Only the query runs again here; the labels are updated by setAdapter's call to
        // updateViewData, whereas updateYm refreshes them directly.
        initRMethod();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()){
            case 1009:
                AccountBookNode node = (AccountBookNode) event.getObject();
                // The presenter gets the list from the last query so it can change both the stored
                // record and the shown list.
                presenter.deleteNode(bookNodes, node.getId());
                break;
            case 1010:
                AccountBookNode node1 = (AccountBookNode) event.getObject();
                presenter.updateNode(bookNodes,node1);
                break;
            default:
                break;
        }
        // Subclass handling runs first, then the base class also receives every event.
        super.call(event);
    }

    @Override
    public void updateYm(int startY, int endY) {
        startDate = startY;
        endDate = endY;

        initRMethod();
        updateViewData();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    /**
     * 显示左右按钮
     */
    private void showDateButtons() {
        dateLeftButton.setVisibility(View.VISIBLE);
        dateRightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏左右按钮
     */
    private void hideDateButtons() {
        dateLeftButton.setVisibility(View.GONE);
        dateRightButton.setVisibility(View.GONE);
    }
}
