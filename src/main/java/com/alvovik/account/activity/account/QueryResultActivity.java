/*
 * Shows the bills that match a query whose settings arrive as intent extras, plus their expense,
 * income and balance totals. The presenter runs the query and reports back through updateAdapter
 * with a ready-made expandable adapter and the two totals as strings. The list of books it returns
 * is kept so that later bus events can remove or replace entries in it. The setup order matters:
 * the views must exist before the query runs, and the start and end times must be read before the
 * title is built from them.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.QueryResultPresenter;
import com.alvovik.account.presenter.contract.QueryResultContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * Screen for a query's results, acting as the view that QueryResultPresenter reports to.
 */
public class QueryResultActivity extends BaseActivity implements QueryResultContract.IQueryResultView {


    private TextView balanceView, expensesView, incomeView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private long endTime;
    private long startTime;

    /**
     * Filters passed in from the caller; the presenter applies them along with the time range.
     */
    private List<AccountTypeNode> accountTypes;
    private List<AccountBookNode> accountBooks;

    private QueryResultPresenter presenter;

    private List<AccountNode> accountNodes;
    private boolean filterFlag;
    private String searchText;
    private int queryType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initIntent();
        initPresenter();
        initTitleBar();

        initRMethod();

    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_query_result;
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
        presenter = new QueryResultPresenter(this, this);
    }

    @Override
    public void initTitleBar(){
        super.initTitleBar();
        TitleBarBuilder titleBarBuilder = new TitleBarBuilder(this);
        titleBarBuilder.setTitle(CalendarUtil.getStringYMD(startTime, getString(R.string.ymd_pattern)) + "~" + CalendarUtil.getStringYMD(endTime, getString(R.string.ymd_pattern)));
    }

    @Override
    public void initView(){
        super.initView();
        emptyView = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this, RecyclerView.VERTICAL, false));

        expensesView = findViewById(R.id.expenses_values);
        incomeView = findViewById(R.id.income_values);
        balanceView = findViewById(R.id.balance_values);

        FApplication.setTypeface(expensesView, incomeView, balanceView);
    }

    @Override
    public void initIntent(){
        super.initIntent();
        Intent intent = getIntent();
        queryType = intent.getIntExtra("type", 0);
        // startTime is still 0 here, so a missing extra leaves both bounds at 0.
        startTime = intent.getLongExtra("object", startTime);
        endTime = intent.getLongExtra("object2", endTime);
        // getSerializableExtra gives null when the extra is absent, so these lists and searchText
        // may be null when they reach the presenter.
        accountTypes = (List<AccountTypeNode>) intent.getSerializableExtra("object3");
        filterFlag = intent.getBooleanExtra("object4", false);
        searchText = intent.getStringExtra("object5");
        accountNodes = (List<AccountNode>) intent.getSerializableExtra("object6");
    }

    @Override
    public void initRMethod(){
        super.initRMethod();

        // The returned list is kept so that the bus events in call can change it in place through
        // the presenter.
        accountBooks = presenter.queryBookNodes(this, queryType, startTime, endTime, accountTypes, filterFlag, searchText, accountNodes);
    }


    @Override
    public void updateAdapter(BaseExpandableAdapter adapter, String costTotal, String incomeTotal){
        // A null adapter means nothing matched. The empty text is shown and the old adapter is
        // detached so that stale rows do not stay on screen.
        if (adapter == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        }

        expensesView.setText(ArithUtil.showMoney(costTotal));
        incomeView.setText(ArithUtil.showMoney(incomeTotal));
        // Balance is income (incomeTotal) minus expenses (costTotal) to 2 places; for example, income
        // "300" and expenses "120.5" give 179.5.
        balanceView.setText(ArithUtil.showMoney(ArithUtil.sub(incomeTotal, costTotal, 2) + ""));

    }


    @Override
    public void call(RxBusEvent busEvent){
        // Event payloads are cast to AccountBookNode, so the senders of these ids must attach one.
        // The base class handles the event after the local case.
        switch (busEvent.getId()) {
            // 删除了账单
            case 1009:
                AccountBookNode deleteNode = (AccountBookNode) busEvent.getObject();
                // The presenter removes the book by id from the list kept from the query.
                presenter.deleteNode(accountBooks, deleteNode.getId());
                break;
            // 修改了账单
            case 1010:
                AccountBookNode updateNode = (AccountBookNode) busEvent.getObject();
                presenter.updateNode(accountBooks, updateNode);
                break;
        }

        super.call(busEvent);
    }
}
