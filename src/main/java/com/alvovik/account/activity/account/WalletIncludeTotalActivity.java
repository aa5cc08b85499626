/*
 * Lists the current user's wallet accounts, each with a balance computed from stored bills, in a
 * WalletIncludeTotalAdapter. Accounts are loaded in initIntent, so the list exists when initView
 * builds the adapter. RxBus events reload the list and reset the adapter. On every pause, the
 * adapter's list is written back through WalletAccountStorage and event 1066 is posted.
 */
package com.alvovik.account.activity.account;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.WalletIncludeTotalAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

/**
 * 钱包总账设置
 */
public class WalletIncludeTotalActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private WalletIncludeTotalAdapter adapter;
    private List<WalletAccountNode> walletAccounts;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_include_total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only these three setup steps run. Loading in initIntent before initView is what gives
        // the adapter its data.
        initTitleBar();
        //2. 初始化intent数据
        initIntent();
        //3. 初始化View
        initView();

    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        //设置标题栏Builder
        new TitleBarBuilder(this).setTitle(R.string.wallet_setting);//标题
    }


    @Override
    public void initIntent() {
        super.initIntent();
        loadWalletAccounts();
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, 14));
        adapter = new WalletIncludeTotalAdapter(this, walletAccounts);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The whole list is saved on every pause, whether or not anything changed. A null or empty
        // list skips both the save and the event.
        List<WalletAccountNode> checkedWalletAccounts = adapter.getData();
        if (checkedWalletAccounts != null && checkedWalletAccounts.size() != 0) {
            WalletAccountStorage storage = new WalletAccountStorage(WalletIncludeTotalActivity.this);
            storage.update(checkedWalletAccounts);
            RxBus.getDefault().send(new RxBusEvent(1066));
        }


    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            case 1009:
            case 1010:
                // loadWalletAccounts builds a new list, so it has to be passed to the adapter
                // again through setNewData.
                loadWalletAccounts();
                adapter.setNewData(walletAccounts);
                break;
            case 1038:
            case 1039:
            case 1040:

                loadWalletAccounts();
                adapter.setNewData(walletAccounts);
                break;

        }
    }

    private void loadWalletAccounts() {
        UserNode.UserModel user = PeopleNodeManager.getInstance().getUserNode();
        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(WalletIncludeTotalActivity.this);
        AccountBookStorage accountBookStorage = new AccountBookStorage(WalletIncludeTotalActivity.this);
        // Accounts are queried by the current user's role from PeopleNodeManager.
        walletAccounts = walletAccountStorage.queryWalletAccount(user.getRole());
        if (walletAccounts != null && walletAccounts.size() > 0) {
            for (WalletAccountNode walletAccount : walletAccounts) {
                String sumWalletAccountExpense = accountBookStorage.getSumMoneyWalletAccount(0, walletAccount.getWalletAccountUUID());
                String sumWalletAccountIncome = accountBookStorage.getSumMoneyWalletAccount(1, walletAccount.getWalletAccountUUID());
                String fromWalletAccount = accountBookStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", walletAccount.getWalletAccountUUID());
                String toWalletAccount = accountBookStorage.getSumMoneyWalletAccount("toWalletAccountUUID", walletAccount.getWalletAccountUUID());
                // The balance is sum(1) - sum(0) + sum by toWalletAccountUUID - sum by
                // fromWalletAccountUUID, rounded to 2 places at each step. For example, 500 - 120
                // = 380, plus 50 in gives 430, minus 30 out gives 400.
                String groundMoney = "" + ArithUtil.sub(sumWalletAccountIncome, sumWalletAccountExpense, 2);
                groundMoney = "" + ArithUtil.add(groundMoney, toWalletAccount, 2);
                groundMoney = "" + ArithUtil.sub(groundMoney, fromWalletAccount, 2);
                walletAccount.setBalance(groundMoney);

            }
        }
    }
}
