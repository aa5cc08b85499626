/*
 * A dialog that shows account types in grids for income, expense or both, depending on type.
 * setupViews loads the lists from AccountTypeStorage, filtered by accountBooks, and hands each
 * grid's adapter the full list together with initTypeNodes as the starting selection. When OK is
 * pressed, onClick gathers the selections from both adapters, works out whether they amount to
 * "all", passes the result to the listener and closes the dialog. The setters must be called
 * before the dialog is created, because onCreate reads the fields only once.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.PieTypeAdapter;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.view.ScroGridView;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 0 shows only expense, 1 shows only income, and 2 (the default) shows both sections with
     * their labels.
     */
    private int type = 2;
    private OnTypeSelectListener listener;

    private RelativeLayout selectorRoot;
    private LinearLayout incomeLayout;
    private LinearLayout expenseLayout;
    private TextView incomeText;
    private TextView expenseText;
    private ScroGridView incomeGrid;
    private ScroGridView expenseGrid;
    private AccountTypeStorage accountTypeStorage;

    private PieTypeAdapter incomeAdapter;
    private PieTypeAdapter expenseAdapter;
    private List<AccountTypeNode> incomeTypeNodes;
    private List<AccountTypeNode> expenseTypeNodes;
    private List<AccountTypeNode> initTypeNodes;
    /**
     * Passed unchanged to both storage queries to limit which types are loaded.
     */
    private List<AccountNode> accountBooks;

    public TypeSelectorDialog(Activity context) {
        super(context);
    }

    public void setAccountBooks(List<AccountNode> accountBooks) {
        this.accountBooks = accountBooks;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInitTypeNodes(List<AccountTypeNode> initTypeNodes) {
        this.initTypeNodes = initTypeNodes;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_type_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, adjustWidth only looks up the views and wires the OK button; it must
        // run before setupViews uses them.
        adjustWidth();
        setupViews();
    }

    /**
     * 绑定子控件
     */
    private void adjustWidth() {
        selectorRoot = (RelativeLayout) findViewById(R.id.selector_root);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        incomeLayout = (LinearLayout) findViewById(R.id.type_income);
        expenseLayout = (LinearLayout) findViewById(R.id.type_expense);
        incomeText = (TextView) findViewById(R.id.income_tv);
        expenseText = (TextView) findViewById(R.id.expenses_tv);
        incomeGrid = (ScroGridView) findViewById(R.id.type_grid_income);
        expenseGrid = (ScroGridView) findViewById(R.id.type_grid_expense);
    }

    /**
     * 绑定数据
     */
    private void setupViews() {
        accountTypeStorage = new AccountTypeStorage(context);
        // Income is loaded for type 1 or 2; for other values incomeAdapter and incomeTypeNodes
        // stay null, and onClick and the size count allow for that.
        if (type == 1 || type == 2) {
            incomeLayout.setVisibility(View.VISIBLE);
            incomeAdapter = new PieTypeAdapter(context);
            incomeGrid.setAdapter(incomeAdapter);
            incomeTypeNodes = accountTypeStorage.queryIncomeAll(accountBooks);
            incomeAdapter.setParams(incomeTypeNodes, initTypeNodes);
        }
        if (type == 0 || type == 2) {
            expenseLayout.setVisibility(View.VISIBLE);
            expenseAdapter = new PieTypeAdapter(context);
            expenseGrid.setAdapter(expenseAdapter);
            expenseTypeNodes = accountTypeStorage.queryExpenseAll(accountBooks);
            expenseAdapter.setParams(expenseTypeNodes, initTypeNodes);
        }
        // The section labels are shown only when both grids are shown.
        if (type == 2) {
            incomeText.setVisibility(View.VISIBLE);
            expenseText.setVisibility(View.VISIBLE);
        }

        // With more than ten types in total, the root is pinned to the bottom with a fixed height
        // of 340dp; for example, 6 expense plus 5 income gives 11 and triggers the fixed height,
        // while 10 keeps the layout's own height.
        int size = 0;
        size += expenseTypeNodes == null ? 0 : expenseTypeNodes.size();
        size += incomeTypeNodes == null ? 0 : incomeTypeNodes.size();
        if (size > 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 340));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            selectorRoot.setLayoutParams(params);
        }

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 10);
    }

    @Override
    protected View getDataView() {
        // These two overrides hand BaseDialog the content root and the empty-state view from this
        // layout.
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            // Expense selections are added first and income selections after them, so the list
            // passed to the listener follows that order.
            List<AccountTypeNode> types = new ArrayList<>();
            if (expenseAdapter != null) {
                types.addAll(expenseAdapter.getSelectList());
            }
            if (incomeAdapter != null) {
                types.addAll(incomeAdapter.getSelectList());
            }
            int size = 0;
            size += expenseTypeNodes == null ? 0 : expenseTypeNodes.size();
            size += incomeTypeNodes == null ? 0 : incomeTypeNodes.size();
            // Only counts are compared: with 4 expense and 3 income types, selecting 0 or 7 gives
            // isAll true, and selecting 3 gives false.
            boolean isAll = types.size() == 0 || types.size() == size;
            if (listener != null) {
                listener.onTypeSelectClick(isAll, types);
            }
            // The dialog closes whether or not a listener is set.
            closeDialog();
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelectClick(boolean all, List<AccountTypeNode> typeList);
    }
}
