/*
 * Shows a single wallet account: its balance, the year's income and outgo totals, and that year's
 * bills, plus repayment details for type 3 accounts. The account arrives in the launching intent,
 * and onCreate orders its steps so the account is read before the title bar uses it and the views
 * exist before the presenter is asked for data. updateViewData sends the balance and bill queries
 * for the selected year. The presenter answers through updateTotal, updateAdapter, updateBalance,
 * showRepayData and setRepayData. The year, the account and the repayment fields are kept as
 * shared state for the date dialog, the repay screen and the transfer screen. RxBus events reload
 * the page, swap in an edited account or close it.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.R;
import com.alvovik.account.adapter.WalletAccountDetailAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.WalletBalanceEditDialog;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.WalletAccountDetailPresenter;
import com.alvovik.account.presenter.contract.WalletAccountDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.math.BigDecimal;
import java.util.List;

public class WalletAccountDetailActivity extends BaseActivity implements View.OnClickListener, WalletAccountDetailContract.IWalletAccountDetailView {

    /**
     * Year whose bills and totals are shown; set to the current year in initData and changed
     * through updateDate.
     */
    private int year;//显示年
    private TextView yearView;
    private TextView outView;
    private TextView inView;
    private RecyclerView recyclerView;
    private WalletAccountDetailAdapter adapter;
    private WalletAccountDetailPresenter presenter;
    private RequestClient requestClient;
    private WalletAccountNode account;
    //余额
    private TextView balanceView;
    private TextView transferView;//转账
    private TextView balanceTextView;
    private RelativeLayout repayLayout;
    private TextView repayDateView;
    private TextView repayMoneyView;
    private TitleBarBuilder titleBar;
    /**
     * Repayment date filled by setRepayData and passed to RepayDateDetailActivity; each part stays
     * 0 until the presenter has answered.
     */
    private int repayYear;
    private int repayMonth;
    private int repayDay;
    /**
     * Due repayment amount from showRepayData, handed to the transfer screen; "0" until then.
     */
    private String repayMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initView();
        initPresenter();
        initData();
        initViewData();
        updateViewData();
        updateSkin();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.SAME_BGWITH_TITLEBAR;
    }

    @Override
    public int getThemeTitlerColor() {
        // Reads the intent here as well, so account is already set if this colour is needed before
        // onCreate's own initIntent call.
        initIntent();
        return BillTypeUtil.getWalletAccountColor(this, account.getWalletAccountType());
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The null check means the extra is read only once, and an account replaced by event 1038
        // is not overwritten by the intent's copy.
        if (account == null) {
            account = (WalletAccountNode) getIntent().getSerializableExtra("object");
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        int color = BillTypeUtil.getWalletAccountColor(this, account.getWalletAccountType());
        titleBar = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(account.getName()).setLeftImage(R.drawable.top_bar_back_white)
                .setRightText(R.string.setting).setRightTextClick(this).setTitleColor(R.color.white)
                .setPinkBg(color);
        // Type 0 accounts get an extra suffix after the name in the title.
        if (account.getWalletAccountType() == 0) {
            titleBar.setTitle(account.getName() + getResources().getString(R.string.wallet_none_list));
        }
        // Paints the header block in the same account-type colour as the title bar.
        findViewById(R.id.top_content).setBackgroundColor(color);
    }

    @Override
    public void initView() {
        super.initView();
        balanceView = (TextView) findViewById(R.id.wallet_balance);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new WalletAccountDetailAdapter(this, null);
        recyclerView.setAdapter(adapter);

        inView = (TextView) findViewById(R.id.wallet_account_in);
        outView = (TextView) findViewById(R.id.wallet_account_out);

        yearView = (TextView) findViewById(R.id.wallet_year);
        findViewById(R.id.detail_bottom_edit).setOnClickListener(this);
        findViewById(R.id.date_root).setOnClickListener(this);//年点击
        balanceTextView = (TextView) findViewById(R.id.wallet_balance_tv);
        //设置字体
        FApplication.setTypeface(inView, outView, balanceTextView);
        findViewById(R.id.wallet_balance).setOnClickListener(this);
        findViewById(R.id.wallet_balance_edit).setOnClickListener(this);
        transferView = (TextView) findViewById(R.id.wallet_transfer);
        //还款
        repayLayout = (RelativeLayout) findViewById(R.id.repayRela);
        repayLayout.setOnClickListener(this);
        repayDateView = (TextView) findViewById(R.id.repayDateTv);
        repayMoneyView = (TextView) findViewById(R.id.repayMoneyTv);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new WalletAccountDetailPresenter(this, this);
    }

    @Override
    public void initData() {
        super.initData();
        year = CalendarUtil.getYear();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Only credit-type accounts (type 3) show the repayment row and ask the presenter for the
        // repayment date, which returns through showRepayData and setRepayData.
        if (account.getWalletAccountType() == 3) {
            repayLayout.setVisibility(View.VISIBLE);
            repayLayout.setOnClickListener(WalletAccountDetailActivity.this);
            presenter.queryBillRepayDate(account);
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        yearView.setText(year + getString(R.string.year));
        // The "none" account has no balance, settings or transfer, so those parts are hidden and
        // the right title text loses its text and click handler. Its bills are still loaded below.
        if ("none".equals(account.getWalletAccountUUID())) {
            //查看属性为无钱包
            findViewById(R.id.wallet_balance_rela).setVisibility(View.GONE);
            titleBar.setRightText("").setRightTextClick(null);
            findViewById(R.id.detail_bottom_edit).setVisibility(View.GONE);
        } else {
            presenter.queryNodeBalance(account);
            // The bottom action label depends on account type: 3 shows repayments, 5 shows
            // recharge, and every other type shows transfer.
            if (account.getWalletAccountType() == 3) {
                transferView.setText(R.string.wallet_account_repayments);
            } else if (account.getWalletAccountType() == 5) {
                transferView.setText(R.string.wallet_account_recharge);
            } else {
                transferView.setText(R.string.wallet_account_transfer);
            }
        }
        // A new progress client is made on every refresh and stored in the field; updateAdapter
        // dismisses whichever one was stored last.
        requestClient = new RequestClient(this, true);
        requestClient.showProgress();
        presenter.queryWalletAccountBill(year, account);
    }

    private void updateBalanceText() {
        balanceView.setText(ArithUtil.showMoney(account.getBalance()));
        if (account.getWalletAccountType() == 3) {
            // Type 3 balances are shown negated as arrears. For example, a balance of 1200.50
            // becomes the float 1200.5, and -1 * f + "" gives "-1200.5" to the formatter. The
            // label also switches to the arrears text.
            float f = new BigDecimal(account.getBalance()).floatValue();
            //添加-符号
            balanceView.setText(ArithUtil.showMoney(-1 * f + ""));
            balanceTextView.setText(R.string.arrears_current);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_root:
                // Gives the dialog the current year and the arrow image beside the date.
                presenter.showDateDialog(year, v, (ImageView) findViewById(R.id.arrow));
                break;
            case R.id.repayRela:
                // Uses the date stored by setRepayData, which is all zeros if the presenter has
                // not answered yet.
                RepayDateDetailActivity.startActivity(this, account, repayYear, repayMonth, repayDay);
                break;
            case R.id.title_right:
                Intent intent = new Intent(this, CreateWalletAccountActivity.class);
                // start_type true goes with the existing account, so CreateWalletAccountActivity
                // receives the account being viewed.
                intent.putExtra("start_type", true);
                intent.putExtra("object", account);
                startActivity(intent);
                break;
            case R.id.wallet_balance:
            case R.id.wallet_balance_edit:
                WalletBalanceEditDialog dialog = new WalletBalanceEditDialog(this);
                dialog.setParam(account);
                dialog.show();
                break;
            case R.id.detail_bottom_edit:
                // Passes repayMoney, which is "0" unless showRepayData has already run.
                WalletAccountTransferActivity.startActivity(this, account, repayMoney);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTotal(final String inCash, final String outCash) {
        // Posts to the UI thread, so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inView.setText(ArithUtil.showMoney(inCash));
                outView.setText(ArithUtil.showMoney(outCash));
            }
        });
    }

    @Override
    public void updateAdapter(final List<MultiItemEntity> multiItemEntities, final List<WalletAccountNode> walletAccountNodes, final WalletAccountNode mAccount) {
        // Dismisses the progress on the calling thread before the list update is posted.
        requestClient.dismissProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty bill list shows the empty panel; its message depends on whether
                // this is a type 0 account.
                if (multiItemEntities == null || multiItemEntities.size() == 0) {
                    //显示空数据
                    findViewById(R.id.emptyRela).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (account.getWalletAccountType() == 0) {
                        ((TextView) findViewById(R.id.emptyTv)).setText(R.string.empty_wallet_detail_none);
                    } else {
                        ((TextView) findViewById(R.id.emptyTv)).setText(R.string.empty_wallet_detail);
                    }
                } else {
                    findViewById(R.id.emptyRela).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter gets the bill items, the account list and the account passed
                    // back by the presenter.
                    adapter.setParams(multiItemEntities, walletAccountNodes, mAccount);
                }
            }
        });
    }

    @Override
    public void updateDate(int year) {
        // Stores the chosen year, then reloads the year label, balance and bills for it.
        this.year = year;
        updateViewData();
    }

    @Override
    public void updateBalance() {
        updateBalanceText();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1009:
            case 1010:
                initViewData();
                updateViewData();
                break;
            case 1038:
                // Event 1038 may carry an edited account. If so, it replaces the current one and
                // the title shows the new name before the page reloads.
                if (event.getObject() != null) {
                    this.account = (WalletAccountNode) event.getObject();
                    titleBar.setTitle(account.getName());
                }
                initViewData();
                updateViewData();
                break;
            case 1039:
                initViewData();
                updateViewData();
                break;
            case 1040:
                // Event 1040 closes this screen without reloading it.
                finish();
                break;
            default:
                break;
        }
        super.call(event);
    }

    @Override
    public void showRepayData(String repayDateStr, String money) {
        this.repayMoney = money;
        repayDateView.setText(repayDateStr);
        // The amount label is built from a string resource, a colon and the raw money text.
        repayMoneyView.setText(getResources().getString(R.string.wallet_account_money) + ":" + money);
    }

    @Override
    public void setRepayData(int repayYear, int repayMonth, int repayDay) {
        this.repayYear = repayYear;
        this.repayMonth = repayMonth;
        this.repayDay = repayDay;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_account_detail;
    }

}
