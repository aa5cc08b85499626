/*
 * Lets the user pick one of three income/expense kinds and returns the choice to the caller as a
 * localized label string. The current choice arrives as the "object" string extra and defaults to
 * the all label when it is missing or empty. initViewData marks that choice with a star by
 * comparing it against the same string resources. A click stars the chosen row and finishes with
 * RESULT_OK, putting the label back under "object".
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 查询收支类型页面
 */
public class QueryIEActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds a display label rather than a numeric code, so the caller must send and read these
     * same resource strings.
     */
    private String ieType;
    private ImageView allStar;
    private ImageView expenseStar;
    private ImageView incomeStar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_query_ie;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTitleBar();
        initIntent();
        initViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ie_all).setOnClickListener(this);
        findViewById(R.id.ie_expense).setOnClickListener(this);
        findViewById(R.id.ie_income).setOnClickListener(this);
        allStar =  findViewById(R.id.stars1);
        expenseStar =  findViewById(R.id.stars2);
        incomeStar = findViewById(R.id.stars3);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        ieType = getIntent().getStringExtra("object");
        if (TextUtils.isEmpty(ieType)){
            ieType = getString(R.string.ie_all);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Matching is done on the resource text, so any value that is not one of the three labels
        // shows no star.
        if (ieType.equals(getString(R.string.ie_all))){
            allStar.setVisibility(View.VISIBLE);
        } else if (ieType.equals(getString(R.string.ie_expenses))){
            expenseStar.setVisibility(View.VISIBLE);
        } else if (ieType.equals(getString(R.string.ie_income))){
            incomeStar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ie_all:
                showStar(0);
                finishWithResult(getString(R.string.ie_all));
                break;
            case R.id.ie_expense:
                showStar(1);
                finishWithResult(getString(R.string.ie_expenses));
                break;
            case R.id.ie_income:
                showStar(2);
                finishWithResult(getString(R.string.ie_income));
                break;
            default:
                break;
        }
    }

    /**
     * Hides every star, then shows one: 0 all, 1 expense, 2 income. This order differs from
     * QueryActivity's ieType codes.
     */
    private void showStar(int index) {
        allStar.setVisibility(View.GONE);
        expenseStar.setVisibility(View.GONE);
        incomeStar.setVisibility(View.GONE);
        if (index == 0) {
            allStar.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            expenseStar.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            incomeStar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the label under the same "object" key used for input, then closes the page.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("object", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
