/*
 * A dialog in which the user sets a wallet account's balance with a custom number keypad. setParam
 * must be called before the dialog is shown, because onCreate reads editingNode. For credit cards
 * (type 3), the value displayed and entered is the debt, the negated balance. okClick saves the
 * edited copy, records a bill for the difference from the original balance when there is one,
 * sends RxBus event 1038 and dismisses.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.view.KeyBoardView;

import java.math.BigDecimal;

public class WalletBalanceEditDialog extends Dialog implements View.OnClickListener, KeyBoardView.NumClickListener {

    private Context context;
    /**
     * Never changed here; its balance is the baseline used to compute the change recorded in
     * okClick.
     */
    private WalletAccountNode originalNode;// 传入的账户信息
    private WalletAccountNode editingNode;// 更改信息过程中的Node
    private TextView descText;// 描述信息
    private TextView inputText;// 输入金额
    private KeyBoardView keyBoardView;// 自定义数字键盘

    public WalletBalanceEditDialog(Context context) {
        this(context, R.style.dialog_transparent);
    }

    public WalletBalanceEditDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 设置传入参数
     */
    public void setParam(WalletAccountNode node) {
        originalNode = node;
        // Edits go to a copy, so originalNode keeps the old balance for that comparison.
        editingNode = originalNode.copy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_balance_edit);
        initViews();
        showBalance();
    }

    /**
     * 初始化子控件
     */
    private void initViews() {
        descText = (TextView) findViewById(R.id.editDescTv);
        inputText = (TextView) findViewById(R.id.inputTv);
        keyBoardView = (KeyBoardView) findViewById(R.id.keyBoardView);
        keyBoardView.updateModel(KeyBoardView.TRANSFER);
        keyBoardView.setNumClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * 展示数值
     */
    private void showBalance() {
        // A credit card shows the debt: a stored balance of -300 is displayed as 300.
        if (editingNode.getWalletAccountType() == 3) {
            descText.setText(context.getResources().getString(R.string.modification) + context.getResources().getString(R.string.arrears_current));
            float fl = new BigDecimal(editingNode.getBalance()).floatValue();
            inputText.setText(ArithUtil.showMoneyAdd((fl * -1f) + ""));
        } else {
            descText.setText(context.getResources().getString(R.string.modification) + context.getResources().getString(R.string.wallet_account_balance));
            inputText.setText(ArithUtil.showMoneyAdd(editingNode.getBalance()));
        }
    }

    @Override
    public void numClick(String num) {
        // The keypad sends the whole current input string, which replaces the shown text.
        inputText.setText(num);
    }

    @Override
    public void okClick() {
        String result = inputText.getText().toString().trim();
        // The input is stored on editingNode before the check; input starting with "." returns
        // without saving or dismissing.
        editingNode.setBalance(result);
        if (result.startsWith(".")) {
            return;
        }
        WalletAccountStorage accountStorage = new WalletAccountStorage(context);
        editingNode.setRoles("0");
        accountStorage.update(editingNode);
        // 更改余额后添加变更记录
        String oldBalance = "0";
        String newBalance = "0";
        // An empty original balance counts as 0. For a credit card, the old balance is negated so
        // that it is measured in the same debt terms as the new input.
        if (!TextUtils.isEmpty(originalNode.getBalance())) {
            oldBalance = originalNode.getBalance();
            if (editingNode.getWalletAccountType() == 3) {
                oldBalance = (-1f * new BigDecimal(oldBalance).floatValue()) + "";
            }
        }
        if (!TextUtils.isEmpty(editingNode.getBalance())) {
            newBalance = editingNode.getBalance();
        }
        // The change is rounded to 2 places; a zero change writes no bill, but the event is still
        // sent. For example, a card with debt 300 changed to 500 gives +200, which is recorded
        // with money_type 0.
        double changeMoney = ArithUtil.subDouble(newBalance, oldBalance, 2);
        if (changeMoney != 0) {
            AccountBookNode node = new AccountBookNode();
            // The bill amount is always positive; the direction is carried by money_type.
            node.setMoney((Math.abs(changeMoney)) + "");
            node.getRecordNode().setWalletAccountType(1);
            node.getRecordNode().setWalletAccountUUID(editingNode.getWalletAccountUUID());
            node.getRecordNode().setWalletAccountInnerBill(1);
            // A larger card debt is recorded as money_type 0, while a larger ordinary balance is
            // recorded as money_type 1.
            if (editingNode.getWalletAccountType() == 3) {
                node.setMoney_type(changeMoney > 0 ? 0 : 1);
            } else {
                node.setMoney_type(changeMoney > 0 ? 1 : 0);
            }
            if (node.getMoney_type() == 0) {
                node.setNote(context.getResources().getString(R.string.balance_cost));
            } else {
                node.setNote(context.getResources().getString(R.string.balance_income));
            }
            AccountBookStorage storage = new AccountBookStorage(context);
            storage.create(node);
        }
        // Event 1038 carries the edited node and the new balance string.
        RxBus.getDefault().send(new RxBusEvent(1038, editingNode, newBalance));
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Tapping the root view closes the dialog without saving.
        if (v.getId() == R.id.root) {
            dismiss();
        }
    }

}
