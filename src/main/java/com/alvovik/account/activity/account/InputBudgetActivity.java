/*
 * Lets the user type a budget amount. The BudgetNode from the "object" extra is shown formatted in
 * the input. Tapping the title-bar button checks that the text is neither empty nor zero, writes
 * it into the same node through getNode, and returns the node under "object" with RESULT_OK before
 * finishing.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.presenter.BudgetPresenter;
import com.alvovik.account.presenter.contract.BudgetContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class InputBudgetActivity extends BaseActivity implements View.OnClickListener,
        BudgetContract.IBudgetView {

    private EditText budgetInput;
    private BudgetNode budgetNode;
    private boolean dirty = false;
    private BudgetPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_input_budget;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initIntent must run before updateViewData, which writes into budgetInput
        // from budgetNode.
        super.onCreate(savedInstanceState);
        initView();
        initTitleBar();
        initPresenter();
        initIntent();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        budgetInput = (EditText) findViewById(R.id.budget_input);
        KeyBoardUtils.setInputFilter(budgetInput, 9, 2);//设置过滤器,设置整数最大位数是9，小数位数为2
        KeyBoardUtils.openKeyboard(this,budgetInput);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(R.string.budget_input_title)
                .setRightImage(R.drawable.top_bar_right)
                .setRightTextClick(this);
    }
    
    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BudgetPresenter(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The node must be present, since updateViewData reads its money right away.
        budgetNode = (BudgetNode) this.getIntent().getSerializableExtra("object");
    }

    @Override
    public void updateViewData() {
        super.updateViewData();

        // The cursor is moved to the end of the formatted amount so typing continues after it.
        budgetInput.setText(ArithUtil.showMoneyAdd(budgetNode.getMoney()));
        budgetInput.setSelection(budgetInput.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                String money = budgetInput.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.makeToast(InputBudgetActivity.this,"预算金额不能为空");
                    return;
                }else {
                    // Zero is caught after parsing, so "0" and "0.00" both map to 0.0 and are
                    // rejected; with at most 2 decimals the smallest non-zero entry, 0.01, passes.
                    BigDecimal bigDecimal = new BigDecimal(money);
                    float moneyFloat = bigDecimal.floatValue();
                    if (moneyFloat ==0) {
                        ToastUtil.makeToast(InputBudgetActivity.this,"预算金额不能为0");
                        return;
                    }
                }
                // The analytics event is only sent after both checks pass.
                MobclickAgent.onEvent(this,"budget_input_success");
                Intent intent = new Intent();
                // getNode writes the text into the passed-in node, and that node is what the
                // caller gets back.
                intent.putExtra("object", getNode());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public BudgetNode getNode() {
        // Empty text is stored as "0"; the node is changed in place and returned, not copied.
        String money = budgetInput.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            budgetNode.setMoney("0");
        } else {
            budgetNode.setMoney(money);
        }
        return budgetNode;
    }
}
