/*
 * Drives the wallet-account create and edit screen. It shows a character counter on the name field
 * and writes new or edited accounts through WalletAccountStorage. An opening balance, or a change
 * of balance, is recorded as an inner AccountBookNode bill for that wallet. Each write then posts
 * an RxBus event (1037 create, 1038 update, 1040 delete) and logs a per-type analytics event. Day
 * pickers report bill and repayment dates back to the view, and deletion hides the account and
 * starts a sync.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.OptionWheelDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.contract.CreateAccountContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.RectangleView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class CreateWalletAccountPresenter implements CreateAccountContract.ICreateAccountPresenter {

    private CreateAccountContract.ICreateAccountView view;
    private Activity activity;
    /**
     * Built once in the constructor and used only by the delete confirmation; create and update
     * build their own instances.
     */
    private WalletAccountStorage storage;

    public CreateWalletAccountPresenter(Activity activity, CreateAccountContract.ICreateAccountView view) {
        this.activity = activity;
        this.view = view;
        storage = new WalletAccountStorage(activity);
    }

    @Override
    public void addListenerForNameRect(final RectangleView rectangleView) {
        // The hint shows the current length out of 10 while the field has focus and is cleared
        // when focus leaves.
        final EditText editText = rectangleView.findViewById(R.id.right_edit);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rectangleView.setTitleHint("(" + editText.getText().length() + "/10)");
                } else {
                    rectangleView.setTitleHint("");
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter on every edit, focused or not; the 10 is only displayed
                // here and is not enforced by this method.
                rectangleView.setTitleHint("(" + editText.getText().length() + "/10)");
            }
        });
    }

    @Override
    public void createWalletNode(WalletAccountNode walletAccountNode) {
        WalletAccountStorage storage = new WalletAccountStorage(activity);
        // These fields are written onto the caller's node before the name check, so a rejected
        // attempt still leaves them set.
        String UUID = IOLib.UUID();
        walletAccountNode.setWalletAccountUUID(UUID);
        walletAccountNode.setRoles("0");
        walletAccountNode.setIsSystem(1);
        walletAccountNode.setSortIndex(-1);
        // Names must be unique. A match stops creation, and the message depends on whether the
        // existing account's isSystem is 0.
        WalletAccountNode accountNode = storage.queryAccountForName(walletAccountNode.getName());
        if (accountNode != null) {
            if (accountNode.getIsSystem() == 0) {
                ToastUtil.makeToast(activity, R.string.wallet_name_repetition2);
            } else {
                ToastUtil.makeToast(activity, R.string.wallet_name_repetition);
            }
            return;
        }
        storage.create(walletAccountNode);
        // For type 3 the balance becomes creditLimit minus the entered value, to two places, after
        // the row is created. With limit 5000 and entry 1200 it becomes 3800, which feeds the
        // opening bill and the event.
        if (walletAccountNode.getWalletAccountType() == 3) {
            walletAccountNode.setBalance(ArithUtil.sub(walletAccountNode.getCreditLimit(), walletAccountNode.getBalance(), 2));
        }
        // The opening bill is written only for a non-empty balance whose float value is non-zero,
        // so "0.00" is skipped. new BigDecimal throws on text that is not a number. money_type is
        // 0 for credit accounts and 1 otherwise.
        if (!TextUtils.isEmpty(walletAccountNode.getBalance()) && new BigDecimal(walletAccountNode.getBalance()).floatValue() != 0) {
            AccountBookNode node = new AccountBookNode();
            node.setMoney(walletAccountNode.getBalance());
            node.getRecordNode().setWalletAccountType(1);
            node.getRecordNode().setWalletAccountUUID(UUID);
            node.getRecordNode().setWalletAccountInnerBill(1);
            node.setMoney_type(walletAccountNode.getWalletAccountType() == 3 ? 0 : 1);
            new AccountBookStorage(activity).create(node);
        }
        RxBus.getDefault().send(new RxBusEvent(1037, walletAccountNode));

        // Logs one analytics event for wallet types 1 to 5; any other type logs nothing.
        if (walletAccountNode.getWalletAccountType() == 1) {
            MobclickAgent.onEvent(activity, "wa_add_cash");
        } else if (walletAccountNode.getWalletAccountType() == 2) {
            MobclickAgent.onEvent(activity, "wa_add_deposit");
        } else if (walletAccountNode.getWalletAccountType() == 3) {
            MobclickAgent.onEvent(activity, "wa_add_credit");
        } else if (walletAccountNode.getWalletAccountType() == 4) {
            MobclickAgent.onEvent(activity, "wa_add_net");
        } else if (walletAccountNode.getWalletAccountType() == 5) {
            MobclickAgent.onEvent(activity, "wa_add_storevalue");
        }
    }

    @Override
    public void updateWalletNode(WalletAccountNode oldWalletAccountNode, WalletAccountNode walletAccountNode) {
        WalletAccountStorage storage = new WalletAccountStorage(activity);
        // The duplicate check runs only when the name changed, so saving under the same name is
        // allowed.
        if (!oldWalletAccountNode.getName().equals(walletAccountNode.getName()) &&
                storage.queryAccountForName(walletAccountNode.getName()) != null) {
            ToastUtil.makeToast(activity, "该账户名已存在了");
            return;
        }
        walletAccountNode.setRoles("0");
        // The account is updated before any balance bill is written; the duplicate name is the
        // only early exit.
        storage.update(walletAccountNode);

        // The difference is the new balance minus the old, with an empty balance read as "0".
        String oldStr = "0";
        String newStr = "0";
        if (!TextUtils.isEmpty(oldWalletAccountNode.getBalance())) {
            oldStr = oldWalletAccountNode.getBalance();
            // For credit accounts the old value is the new node's limit minus (-old), with an
            // empty limit read as "0". With limit 5000 and old "-1200", oldf * -1f is 1200.0,
            // which gives 3800.
            if (walletAccountNode.getWalletAccountType() == 3) {
                float oldf = new BigDecimal(oldWalletAccountNode.getBalance()).floatValue();
                String limit = walletAccountNode.getCreditLimit();
                limit = TextUtils.isEmpty(limit) ? "0" : limit;
                oldStr = ArithUtil.sub(limit, "" + (oldf * -1f), 2);
            }
        }
        if (!TextUtils.isEmpty(walletAccountNode.getBalance())) {
            newStr = walletAccountNode.getBalance();
        }
        // Example: new 4000 against old 3800 gives d = 200, an income bill of 200; new 3500 gives
        // -300, a cost bill of 300.
        double d = ArithUtil.subDouble(newStr, oldStr, 2);
        if (d != 0) {
            AccountBookNode node = new AccountBookNode();
            node.setMoney("" + Math.abs(d));
            node.getRecordNode().setWalletAccountType(1);
            node.getRecordNode().setWalletAccountUUID(walletAccountNode.getWalletAccountUUID());
            node.getRecordNode().setWalletAccountInnerBill(1);
            node.setMoney_type(d > 0 ? 1 : 0);
            if (node.getMoney_type() == 0) {
                node.setNote(activity.getResources().getString(R.string.balance_cost));
            } else {
                node.setNote(activity.getResources().getString(R.string.balance_income));
            }
            new AccountBookStorage(activity).create(node);
        }

        // Carries the node and the new balance string, which is "0" when the balance was empty.
        RxBus.getDefault().send(new RxBusEvent(1038, walletAccountNode, newStr));

        if (walletAccountNode.getWalletAccountType() == 1) {
            MobclickAgent.onEvent(activity, "wa_set_cash");
        } else if (walletAccountNode.getWalletAccountType() == 2) {
            MobclickAgent.onEvent(activity, "wa_set_deposit");
        } else if (walletAccountNode.getWalletAccountType() == 3) {
            MobclickAgent.onEvent(activity, "wa_set_credit");
        } else if (walletAccountNode.getWalletAccountType() == 4) {
            MobclickAgent.onEvent(activity, "wa_set_net");
        } else if (walletAccountNode.getWalletAccountType() == 5) {
            MobclickAgent.onEvent(activity, "wa_set_storevalue");
        }
    }

    @Override
    public void showDateDialog(final int type, int c) {
        // The preset day is clamped so 0 becomes 1 and anything above 28 becomes 28, giving
        // setIndex a value from 0 to 27 for the 28-entry wheel.
        if (c == 0) {
            c = 1;
        }
        if (c > 28) {
            c = 28;
        }
        String[] dates = new String[28];
        for (int i = 1; i <= 28; i++) {
            dates[i - 1] = i + "日";
        }
        OptionWheelDialog dialog = new OptionWheelDialog(activity);
        dialog.setWheelData(dates);
        dialog.setIndex(c - 1);
        dialog.setSelector(new OptionWheelDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String option) {
                // The index maps back to a day number; an option equal to "月末" is stored as 32.
                int c = index + 1;
                if (option.equals("月末")) {
                    c = 32;
                }
                // Type 0 fills the bill date and any other type fills the repayment date; the
                // label is the month resource followed by the option.
                if (type == 0) {
                    view.setBillDate(c, activity.getResources().getString(R.string.bank_month) + option);
                } else {
                    view.setRepaymentDate(c, activity.getResources().getString(R.string.bank_month) + option);
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除钱包账户
     *
     * @param walletAccountNode
     */
    @Override
    public void deleteWalletNode(final WalletAccountNode walletAccountNode) {
        // Nothing changes until the user confirms in the dialog.
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setHintText(activity.getString(R.string.wallet_account_delete_hint));
        dialog.setType(1);
        dialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "wa_delete");
                //不删除、设置隐藏
                storage.hide(walletAccountNode);
                SyncClient.getInstance().startSync();
                RxBus.getDefault().send(new RxBusEvent(1040));
            }
        });
        dialog.show();
    }
}
