/*
 * Collects search criteria for account records and launches QueryResultActivity with them:
 * income/expense kind, categories, time range, accounts and a note keyword. Clicks are forwarded
 * to QueryPresenter, which reports choices back through the IQueryView callbacks typeSelectResult,
 * timeSelectResult and updateSelectAccount. Each callback stores its choice in a field and
 * refreshes the matching RectangleView title. onCreate creates the presenter before wiring the
 * views, and loads the default month range in initData before updateViewData draws the titles.
 * startQuery, called through the view interface, packs the stored state into numbered extras.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.QueryPresenter;
import com.alvovik.account.presenter.contract.QueryContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends BaseActivity implements View.OnClickListener, QueryContract.IQueryView {
    private QueryPresenter presenter;
    /**
     * Ordered expense, income, all, matching the ieType codes, and passed to the presenter
     * together with the selected code.
     */
    private List<TextView> typeViews;
    private TextView allTypeView;
    private TextView expenseTypeView;
    private TextView incomeTypeView;
    private TextView noteLengthView;
    private EditText queryEdit;
    // 0 expense, 1 income, 2 all
    private int ieType = 2;
    private RectangleView typeView;
    /**
     * True means no category filter; updateTypeTitle then ignores selectedTypes.
     */
    private boolean allTypes = true;
    /**
     * Null after any kind change, set through typeSelectResult.
     */
    private List<AccountTypeNode> selectedTypes;
    private RectangleView timeView;
    // 0 year, 1 month, 2 week, otherwise a custom range
    private int timeType = 1;
    /**
     * Range bounds in the type CalendarUtil formats. They start as the first two budget-day values
     * and are replaced by timeSelectResult.
     */
    private long startTime;
    private long endTime;
    private RectangleView accountView;
    /**
     * Null means every account, and the title shows the all label; it stays null while the account
     * row is hidden.
     */
    private List<AccountNode> selectedAccounts;
    private int[] budgetDays;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pie_query;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before the views, because later steps and clicks call into it.
        initPresenter();
        initView();
        initTitleBar();
        initData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        //************** 收支
        allTypeView = findViewById(R.id.ie_all);
        expenseTypeView =  findViewById(R.id.ie_expense);
        incomeTypeView =  findViewById(R.id.ie_income);
        allTypeView.setOnClickListener(this);
        expenseTypeView.setOnClickListener(this);
        incomeTypeView.setOnClickListener(this);

        typeViews = new ArrayList<>();
        typeViews.add(expenseTypeView);
        typeViews.add(incomeTypeView);
        typeViews.add(allTypeView);

        //************** 分类
        typeView =  findViewById(R.id.query_type);
        typeView.setOnClickListener(this);

        //************** 时间分类
        timeView =  findViewById(R.id.query_time);
        timeView.setOnClickListener(this);

        //************** 备注编辑
        queryEdit =  findViewById(R.id.edit_query);
        findViewById(R.id.query).setOnClickListener(this);
        noteLengthView =  findViewById(R.id.note_max_length);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the six-character hint; typing 8 characters
                // shows "(8/6)" in pink. Longer input is not blocked here.
                noteLengthView.setText("("+s.length()+"/6)");
                if(s.length()>6){
                    noteLengthView.setTextColor(getResources().getColor(R.color.color_pink));
                }else{
                    noteLengthView.setTextColor(getResources().getColor(R.color.color5_tv));
                }
            }
        });
        accountView =  findViewById(R.id.query_account);
        accountView.setOnClickListener(this);
        // When a child account id is set, the account filter row is hidden, so selectedAccounts
        // stays null for the query.
        if(!TextUtils.isEmpty(FApplication.childAccountId)){
            accountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new QueryPresenter(this, this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this)
                .setTitle(R.string.query_title);
    }

    @Override
    public void initData() {
        super.initData();
        // The month range is taken from the first two entries of this array; the int values widen
        // to the long fields.
        budgetDays = CalendarUtil.getMonthBudgetDay2(this);
        startTime = this.budgetDays[0];
        endTime = this.budgetDays[1];
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        updateTypeTitle();
        updateTimeTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query:
                // The presenter gets the trimmed note and the edit box; startQuery later reads the
                // edit box text untrimmed.
                presenter.clickQuery(queryEdit.getText().toString().trim(), queryEdit);
                break;
            case R.id.ie_all:
                MobclickAgent.onEvent(QueryActivity.this, "search_type_all");
                selectIeType(2);
                break;
            case R.id.ie_expense:
                MobclickAgent.onEvent(QueryActivity.this, "search_type_expend");
                selectIeType(0);
                break;
            case R.id.ie_income:
                MobclickAgent.onEvent(QueryActivity.this, "search_type_income");
                selectIeType(1);
                break;
            case R.id.query_type:
                // Passes the current kind, accounts and categories so the presenter has the
                // existing selections.
                presenter.clickTypeItem(ieType, selectedAccounts, selectedTypes);
                break;
            case R.id.query_time:
                presenter.clickTimeItem(startTime, endTime);
                break;
            case R.id.query_account:
                presenter.clickAccountItem(selectedAccounts);
                break;
            default:
                break;
        }
    }

    @Override
    public void startQuery() {
        Intent intent = new Intent(QueryActivity.this, QueryResultActivity.class);
        intent.putExtra("type", ieType);
        intent.putExtra("object", startTime);
        intent.putExtra("object2", endTime);
        // The lists are cast to Serializable for the extras; a null list travels as a null extra.
        intent.putExtra("object3", (Serializable) selectedTypes);
        intent.putExtra("object4", allTypes);
        intent.putExtra("object5", queryEdit.getText().toString());
        intent.putExtra("object6", (Serializable) selectedAccounts);
        startActivity(intent);
    }

    private void updateTypeTitle() {
        if (allTypes) {
            typeView.updateRightTitle(getString(R.string.ie_all));
        } else {
            // No category filter but no chosen categories shows an empty title.
            if(selectedTypes==null || selectedTypes.size() == 0){
                typeView.updateRightTitle("");
            }else{
                // Joins the names with commas and deletes the trailing comma; [Food, Rent] gives
                // "Food,Rent".
                StringBuffer sb = new StringBuffer();
                for (AccountTypeNode accountTypeNode : selectedTypes) {
                    sb.append(accountTypeNode.getTypeName());
                    sb.append(",");
                }
                sb.delete(sb.length() - 1, sb.length());
                typeView.updateRightTitle(sb.toString());
            }
        }
    }

    /**
     * Codes 0, 1 and 2 show fixed year, month and week labels; any other code shows the custom
     * range as "start~end" in the ymd pattern.
     */
    private void updateTimeTitle() {
        if (timeType == 0) {
            timeView.updateRightTitle(getString(R.string.time_year));
        } else if (timeType == 1) {
            timeView.updateRightTitle(getString(R.string.time_month));
        } else if (timeType == 2) {
            timeView.updateRightTitle(getString(R.string.time_week));
        } else {
            timeView.updateRightTitle(CalendarUtil.getStringYMD(startTime, getString(R.string.ymd_pattern))
                    + "~" + CalendarUtil.getStringYMD(endTime, getString(R.string.ymd_pattern)));
        }
    }

    /**
     * Null shows the all label; otherwise the account names are joined with commas the same way as
     * in updateTypeTitle.
     */
    private void updateAccountTitle() {
        if (selectedAccounts == null) {
            accountView.updateRightTitle(getString(R.string.ie_all));
        } else {
            StringBuffer sb = new StringBuffer();
            for (AccountNode accountNode : selectedAccounts) {
                sb.append(accountNode.getAccount_name());
                sb.append(",");
            }
            sb.delete(sb.length() - 1, sb.length());
            accountView.updateRightTitle(sb.toString());
        }
    }

    /**
     * Changing the kind resets the category filter to all, so categories chosen under a previous
     * kind are dropped. The presenter then restyles the three kind views.
     */
    private void selectIeType(int select) {
        ieType = select;
        typeSelectResult(true, null);
        presenter.clickIEItem(select, typeViews);
    }

    @Override
    public void typeSelectResult(boolean allTypes, List<AccountTypeNode> selectedTypes) {
        this.allTypes = allTypes;
        this.selectedTypes = selectedTypes;
        updateTypeTitle();
    }

    @Override
    public void timeSelectResult(int timeType, long startTime, long endTime) {
        this.timeType = timeType;
        this.startTime = startTime;
        this.endTime = endTime;
        updateTimeTitle();
    }

    @Override
    public void updateSelectAccount(List<AccountNode> selectedAccounts) {
        this.selectedAccounts = selectedAccounts;
        updateAccountTitle();
    }

    /**
     * Background for unselected time options, provided to the presenter through the view
     * interface.
     */
    @Override
    public Drawable getDrawableNormal() {
        return getResources().getDrawable(R.drawable.query_time_normal_bg);
    }

    /**
     * Background for the selected time option.
     */
    @Override
    public Drawable getDrawableSelect() {
        return getResources().getDrawable(R.drawable.query_time_select_bg);
    }
}
