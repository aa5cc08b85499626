/*
 * Shows one period's expense or income total and an expandable list of its entries, for the book
 * type, year and month carried by the launching intent. onCreate runs a fixed chain: find views,
 * read the intent and saved cycle mode, build the presenter with this activity as its view, query
 * the period, then fill the header. updateAdapter, showPopupWindow, dismissPopupWindow and
 * selectDate are the contract callbacks for that presenter. selectDate overwrites year and month,
 * queries again and redraws the header. Bus events 1009 and 1010 pass an AccountBookNode deletion
 * or update to the presenter.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.presenter.MonthDetailPresenter;
import com.alvovik.account.presenter.contract.MonthDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 月份总览
 **/
public class MonthDetailActivity extends BaseActivity implements View.OnClickListener,MonthDetailContract.IMonthDetailView{

    private RecyclerView recyclerView;

    private TextView costText, monthText, expenseText, weekText;

    /**
     * The period on screen; set from the intent and later by selectDate, and read by every query
     * and header refresh.
     */
    private int year, month;

    /**
     * 0 selects expense wording and cost color; any other value selects income wording and color,
     * though only 1 also swaps the empty-state text and image.
     */
    private int bookType;

    private RelativeLayout topBar;

    private ImageView emptyImage;

    private TextView emptyText;

    private RelativeLayout emptyLayout;

    /**
     * Per-user setting read in initIntent; 0 titles the screen by natural month, any other value
     * titles it by the custom cycle's date range and hides weekText.
     */
    private int billCycleType;


    private MonthDetailPresenter presenter;

    /**
     * The extras "object", "object2" and "object3" hold book type, year and month; initIntent
     * reads them back under the same keys.
     */
    public static void startActivity(Context context, int bookType, int year, int month) {
        Intent intent1 = new Intent(context, MonthDetailActivity.class);
        intent1.putExtra("object", bookType);
        intent1.putExtra("object2", year);
        intent1.putExtra("object3", month);
        context.startActivity(intent1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initRMethod needs the presenter and the year and month from initIntent,
        // and updateViewData needs the views from initView and the cycle mode from initIntent.
        initView();
        initIntent();
        initPresenter();
        initRMethod();
        initViewData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }


    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.title_left_image).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this, LinearLayoutManager.VERTICAL, false));
        costText = (TextView) findViewById(R.id.month_detail_cost);
        FApplication.setTypeface(costText);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        monthText = (TextView) findViewById(R.id.monthTv);
        weekText = (TextView) findViewById(R.id.weekTv);
        findViewById(R.id.titleRela).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyRela);
        emptyImage = (ImageView) findViewById(R.id.emptyImg);
        expenseText = (TextView) findViewById(R.id.month_expense_tv);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_month_detail;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // A missing extra gives 0, so the screen defaults to expenses.
        bookType = intent.getIntExtra("object", 0);
        //会计周期第一天
        int billCycleDay[] = CalendarUtil.getBillCycleDay(this);
        // Without extras, year and month come from entries 0 and 1 of the bill-cycle array, i.e.
        // the current cycle.
        year = intent.getIntExtra("object2", billCycleDay[0]);
        month = intent.getIntExtra("object3", billCycleDay[1]);
        //0-自然月  1-自定义
        billCycleType = SPUtils.getInt(this, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new MonthDetailPresenter(this,this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Also called from selectDate, so each month switch runs a fresh query with the stored
        // fields.
        presenter.queryBookNodes(year, month, bookType);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Runs once; after this updateViewData only ever hides weekText and never shows it again.
        weekText.setVisibility(CalendarUtil.isBillCycleFirstDay(this) ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        String typeText;
        if (billCycleType == 0) {
            // Natural-month mode: the title comes from format2String and the second line carries
            // the bill-cycle date range.
            monthText.setText(CalendarUtil.format2String(year,
                    getResources().getString(R.string.m_pattern),
                    getResources().getString(R.string.ym_pattern)));
            weekText.setText(CalendarUtil.getBillCycleDateString(this, year, month));
            // typeText becomes the prefix of the summary label; for example billCycleType 0 and
            // bookType 0 give time_month followed by type_cost.
            typeText = getString(R.string.time_month);
        } else {
            monthText.setText(CalendarUtil.getBillCycleDateString(this, year, month));
            weekText.setVisibility(View.GONE);
            typeText = getString(R.string.time_week);
        }
        //设置支出或收入
        expenseText.setText(bookType == 0 ?
                (typeText + getString(R.string.type_cost)) : (typeText + getString(R.string.type_income)));
        // The total is drawn in cost color for expenses and income color for anything else.
        costText.setTextColor(bookType == 0 ?
                getResources().getColor(R.color.cost_tv) : getResources().getColor(R.color.income_tv));
    }

    @Override
    public void updateAdapter(BaseExpandableAdapter adapter, String allCost) {
        // The total is shown even when there are no entries.
        costText.setText(ArithUtil.showMoney(allCost));
        // A null adapter means the period has nothing to list.
        if (adapter == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            //收入界面
            if (1 == bookType) {
                emptyText.setText(R.string.month_detail_empty_income);
                emptyImage.setImageResource(R.drawable.empty_month_income);
            }
            // Removes the previous period's rows so they don't stay under the empty view.
            recyclerView.setAdapter(null);

        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleRela://切换月份
                // The presenter gets the current mode and period; the popup it opens comes back
                // through showPopupWindow, and a pick returns through selectDate.
                presenter.showMonthSelector(billCycleType, year, month);
                break;
            case R.id.title_left_image:
                finish();
                break;
        }
    }

    @Override
    public void showPopupWindow(PopupWindow popupWindow) {
        ((ImageView) findViewById(R.id.img)).setImageResource(R.drawable.arrow_up_black);
        popupWindow.showAsDropDown(topBar);
    }

    @Override
    public void dismissPopupWindow() {
        ((ImageView) findViewById(R.id.img)).setImageResource(R.drawable.arrow_down_black);
    }

    @Override
    public void selectDate(int year, int month) {
        // The fields must be stored first, because initRMethod and updateViewData read them
        // instead of taking arguments.
        this.year = year;
        this.month = month;
        initRMethod();
        updateViewData();
        // Records one analytics event per month switch.
        MobclickAgent.onEvent(this, "monthDetail_switch_month");
    }


    @Override
    public void call(RxBusEvent object) {
        // 1009 deletes the node by its id and 1010 saves the changed node; other ids reach only
        // the base class, which runs after either case.
        switch (object.getId()) {
            case 1009:
                AccountBookNode accountNode = (AccountBookNode) object.getObject();
                presenter.deleteBookNodes(accountNode.getId());
                break;

            case 1010:
                AccountBookNode accountNode1 = (AccountBookNode) object.getObject();
                presenter.updateBookNodes(accountNode1);
                break;

            default: {
                break;
            }
        }
        super.call(object);
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
