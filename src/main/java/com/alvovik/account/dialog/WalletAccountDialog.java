/*
 * A dialog that lists the current user's wallet accounts, each with a balance computed from the
 * bill records, plus extra rows appended according to model. loadData computes each balance and
 * appends the extra rows; the adapter draws each row by its wallet-account type and marks the row
 * whose UUID matches selectedNode. Tapping a row closes the dialog: type -1 rows open
 * WalletAccountSelectActivity, and every other row is passed to itemListener. setModel and
 * setSelectNode take effect only if called before the dialog is created.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.WalletAccountSelectActivity;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WalletAccountDialog extends BaseDialog {

    /**
     * Values other than 0 and 1 append no extra rows.
     */
    private int model = 0;// 0 列表末尾加“无账户”和“添加账户”项 1 只加“添加账户”项
    private RecyclerView accountList;
    private WalletAccountAdapter2 adapter;
    private OnWalletAccountItemListener itemListener;
    /**
     * Matched against rows by wallet-account UUID only, so it may be a different object from the
     * listed node.
     */
    private WalletAccountNode selectedNode;

    public WalletAccountDialog(Activity context) {
        super(context);
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setSelectNode(WalletAccountNode node) {
        selectedNode = node;
    }

    public void setItemListener(OnWalletAccountItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_wallet_account;
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and its click handling must exist before loadData fills the adapter.
        adjustWidth();
        loadData();
    }

    /**
     * 初始化列表
     */
    private void adjustWidth() {
        accountList = (RecyclerView) findViewById(R.id.book_type_listview);
        accountList.setLayoutManager(new WrapContentLinLayoutManage(context));
        // The adapter starts with no data; loadData supplies it through setNewData.
        adapter = new WalletAccountAdapter2(null);
        accountList.setAdapter(adapter);
        accountList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                closeDialog();
                WalletAccountNode node = WalletAccountDialog.this.adapter.getData().get(position);
                // Type -1 rows start WalletAccountSelectActivity instead of reaching the listener.
                // For all other rows, itemListener must have been set, because it is called
                // without a null check.
                if (node.getWalletAccountType() == -1) {
                    context.startActivity(new Intent(context, WalletAccountSelectActivity.class));
                } else {
                    itemListener.clickItem(node);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        // Only the accounts belonging to the logged-in user's role are queried.
        int roleId = PeopleNodeManager.getInstance().getUserNode().getRole();
        WalletAccountStorage accountStorage = new WalletAccountStorage(context);
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        List<WalletAccountNode> lists = accountStorage.queryWalletAccount(roleId);
        if (lists != null && lists.size() > 0) {
            for (WalletAccountNode node : lists) {
                // 计算当前账户总支出
                String walletAccountOutMoney = accountBookStorage.getSumMoneyWalletAccount(0, node.getWalletAccountUUID());
                // 计算当前账户总收入
                String walletAccountInMoney = accountBookStorage.getSumMoneyWalletAccount(1, node.getWalletAccountUUID());
                String walletAccountTransferOutMoney = accountBookStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", node.getWalletAccountUUID());
                String walletAccountTransferInMoney = accountBookStorage.getSumMoneyWalletAccount("toWalletAccountUUID", node.getWalletAccountUUID());
                // Balance = income − expense + transfers in − transfers out, rounded to 2 places
                // at each step and turned back into a string for the next call. For example, 500 −
                // 120.5 = 379.5, plus 30 gives 409.5, minus 50 gives 359.5.
                String accountTotalBalanceOrDebt = "" + ArithUtil.sub("" + ArithUtil.add("" + ArithUtil.sub(walletAccountInMoney, walletAccountOutMoney, 2), walletAccountTransferInMoney, 2), walletAccountTransferOutMoney, 2);
                node.setBalance(accountTotalBalanceOrDebt);
            }
        }

        // A null result becomes an empty list so that the extra rows can still be appended.
        if (lists == null) {
            lists = new ArrayList<>();
        }

        // Model 0 appends the "no account" row and then the "add account" row; model 1 appends
        // only the "add account" row.
        if (model == 0) {
            lists.add(BillTypeUtil.getNoneWalletNode(context));
            lists.add(BillTypeUtil.getAddWalletNode(context));
        }
        if (model == 1) {
            lists.add(BillTypeUtil.getAddWalletNode(context));
        }

        adapter.setNewData(lists);
    }

    private class WalletAccountAdapter2 extends BaseQuickAdapter<WalletAccountNode, BaseViewHolder> {

        public WalletAccountAdapter2(List<WalletAccountNode> datas) {
            super(R.layout.item_dialog_wallet_account, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletAccountNode node) {
            bindItem(helper, node);
        }

        /**
         * 初始化Item信息
         */
        protected void bindItem(BaseViewHolder holder, WalletAccountNode node) {
            // A type 0 row shows the no-account hint; a type -1 row hides the type line; any other
            // type shows its type name and balance.
            int type = node.getWalletAccountType();
            if (type == 0) {
                holder.setVisible(R.id.account_type, true);
                holder.setText(R.id.account_type, context.getString(R.string.none_account_hint));
            } else if (type == -1) {
                holder.setVisible(R.id.account_type, false);
            } else {
                holder.setVisible(R.id.account_type, true);
                holder.setText(R.id.account_type, BillTypeUtil.getWalletAccountName(context, type) + "余额:" + ArithUtil.showMoney(node.getBalance()));
                // For a credit card with a credit limit, remaining credit = limit + balance, and
                // the debt is |balance| when the balance is negative, otherwise 0. For example, a
                // limit of 5000 and a balance of -1200 show 3800 remaining and 1200 debt. Without
                // a limit, only the balance is shown, and the type name is dropped.
                if (type == 3) {// 信用卡，余额为负值时表示欠款，剩余额度为信用额度加余额
                    if (TextUtils.isEmpty(node.getCreditLimit())) {
                        holder.setText(R.id.account_type, "余额:" + ArithUtil.showMoney(node.getBalance()));
                    } else {
                        BigDecimal balance = new BigDecimal(node.getBalance());
                        // The float is used only to test the sign and to get the size of the debt;
                        // the remaining credit is computed from the original strings.
                        float balanceFloat = balance.floatValue();
                        if (balanceFloat >= 0) {
                            holder.setText(R.id.account_type, "剩余额度:" + ArithUtil.showMoney(ArithUtil.add(node.getCreditLimit(), node.getBalance(), 2) + "") + "  欠款:0");
                        } else {
                            holder.setText(R.id.account_type, "剩余额度:" + ArithUtil.showMoney(ArithUtil.add(node.getCreditLimit(), node.getBalance(), 2) + "") + "  欠款:" + ArithUtil.showMoney(Math.abs(balanceFloat) + ""));
                        }
                    }
                }
            }
            // Without a bank icon URL, a built-in icon is chosen by wallet-account type.
            if (TextUtils.isEmpty(node.getBankIcon())) {
                holder.setImageResource(R.id.account_icon, ImgColorResArray.getWalletAccountSelectIcon(node.getWalletAccountType()));
            } else {
                ImageLoadUtil.load(context, node.getBankIcon(), (ImageView) holder.getView(R.id.account_icon));
            }
            holder.setText(R.id.account_name, node.getName());
            // Type -1 rows get no selection mark; every other row shows selected or unselected
            // depending on whether its UUID matches selectedNode.
            if (type == -1) {
                holder.setVisible(R.id.light, false);
            } else {
                holder.setVisible(R.id.light, true);
                if (selectedNode != null && selectedNode.getWalletAccountUUID().equals(node.getWalletAccountUUID())) {
                    holder.setImageResource(R.id.light, R.drawable.option_select);
                } else {
                    holder.setImageResource(R.id.light, R.drawable.option_unselect);
                }
            }
        }
    }

    public interface OnWalletAccountItemListener {
        void clickItem(WalletAccountNode node);
    }

}
