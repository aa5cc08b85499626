/*
 * Lets the user create a new wallet account or edit an existing one. initIntent builds
 * originalNode, either from a serialized node in edit mode or from the type and bank extras, and
 * gives workingNode a copy. Every later edit goes to workingNode, and onCreate then builds the
 * title, presenter and views in that order. On save, validateInput copies the form into
 * workingNode and passes it to the presenter: update gets both nodes, create gets workingNode
 * only. A bank choice arrives as bus event 1080, and date picks arrive through
 * setRepaymentDate/setBillDate; bus events 1037, 1038 and 1040 close the screen.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.CreateWalletAccountPresenter;
import com.alvovik.account.presenter.contract.CreateAccountContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.math.BigDecimal;

public class CreateWalletAccountActivity extends BaseActivity implements View.OnClickListener, CreateAccountContract.ICreateAccountView {

    private RectangleView repaymentDateView, billDateView, accountNameView;
    private CreateWalletAccountPresenter presenter;
    /**
     * originalNode keeps the values as loaded and is used for delete and as the first argument of
     * update; workingNode receives every change the form makes.
     */
    private WalletAccountNode originalNode, workingNode;
    private EditText inputKeyEdit, inputMoneyEdit;
    private TextView deleteBtn, cardNameTv;
    private boolean editMode = false;
    private int walletAccountType;
    private RelativeLayout cardLayout;
    private ImageView cardImg;
    private String bankName, bankIcon;
    private int bankType;
    /**
     * Kept in step with workingNode's repayment day; 0 means none chosen, and 32 is shown with the
     * end-of-month label instead of a day number.
     */
    private int repaymentDate = 0;//还款日
    /**
     * Kept in step with workingNode's bill day; 0 means none chosen, and it is forced back to 0
     * when a credit card's bank type becomes 2.
     */
    private int billDate = 0;//账单日
    private RelativeLayout accountMoneyLayout;//账户金额布局
    private RelativeLayout creditLimitLayout;//信用额度布局

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_wallet_account;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initPresenter();
        initView();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * @param type 账户种类
     */
    public static void startActivity(Context context, int type) {
        // Opens create mode with an empty bank name and icon and bank type 0.
        startActivity(context, type, "", "", 0);
    }

    /**
     * Always sets start_type to false, so this entry opens create mode; edit mode needs start_type
     * true with a WalletAccountNode under "object", where this method puts an int.
     */
    public static void startActivity(Context context, int type, String bankName, String bankIcon, int bankType) {
        Intent intent = new Intent(context, CreateWalletAccountActivity.class);
        intent.putExtra("start_type", false);//是否是编辑模式
        intent.putExtra("object", type);
        intent.putExtra("object2", bankName);
        intent.putExtra("object3", bankIcon);
        intent.putExtra("object4", bankType);
        context.startActivity(intent);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("start_type", false);//是否是编辑模式
        if (editMode) {
            // In edit mode the serialized node must be present, because its type and bank type are
            // read at once; the bankName and bankIcon fields stay unset in this branch.
            originalNode = (WalletAccountNode) intent.getSerializableExtra("object");
            walletAccountType = originalNode.getWalletAccountType();
            bankType = originalNode.getBankType();
        } else {
            // Account type falls back to 1 when the extra is missing.
            walletAccountType = intent.getIntExtra("object", 1);
            bankName = intent.getStringExtra("object2");
            bankIcon = intent.getStringExtra("object3");
            bankType = intent.getIntExtra("object4", 0);
        }
        // Only the create path reaches this with a null node, so a fresh node is seeded from the
        // extras.
        if (originalNode == null) {
            originalNode = new WalletAccountNode();
            originalNode.setWalletAccountType(walletAccountType);
            originalNode.setBankName(bankName);
            originalNode.setBankIcon(bankIcon);
            originalNode.setBankType(bankType);
        }
        // Edits go to the copy so originalNode still holds the loaded values when update is called
        // with both.
        workingNode = originalNode.copy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        String header = getString(editMode ? R.string.setting : R.string.new_);
        String type = BillTypeUtil.getWalletAccountName(this, walletAccountType);
        // Types 1 and 3 get the wallet_account suffix after the type name; for example, editing a
        // type 3 account gives setting + type name + wallet_account, while type 2 shows only the
        // type name.
        String tail = walletAccountType == 1
                || walletAccountType == 3 ?
                type + getResources().getString(R.string.wallet_account) : type;
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(header + tail)
                .setRightText(R.string.event_day_save)
                .setRightTextColor(R.color.color6)
                .setRightTextClick(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new CreateWalletAccountPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        cardLayout = (RelativeLayout) findViewById(R.id.card);
        accountNameView = (RectangleView) findViewById(R.id.account_name);
        accountMoneyLayout = (RelativeLayout) findViewById(R.id.account_money);
        creditLimitLayout = (RelativeLayout) findViewById(R.id.credit_limit);
        repaymentDateView = (RectangleView) findViewById(R.id.repayment_date);
        repaymentDateView.setOnClickListener(this);
        billDateView = (RectangleView) findViewById(R.id.bill_date);
        billDateView.setOnClickListener(this);
        inputKeyEdit = (EditText) findViewById(R.id.input_key);
        KeyBoardUtils.setInputFilter(inputKeyEdit, 9, 2);//设置过滤器,设置整数最大位数是9，小数位数为2
        inputMoneyEdit = (EditText) findViewById(R.id.input_money);
        KeyBoardUtils.setInputFilter(inputMoneyEdit, 9, 2);//设置过滤器,设置整数最大位数是9，小数位数为2
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        cardImg = (ImageView) findViewById(R.id.cardImg);
        cardNameTv = (TextView) findViewById(R.id.cardNameTv);
        // R.id.card is the same view as cardLayout; tapping it opens the bank list.
        findViewById(R.id.card).setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        //钱包账户为银行卡的选择开户银行
        if (walletAccountType == 2 ||
                walletAccountType == 3 ||
                walletAccountType == 4) {
            // Types 2, 3 and 4 are bank-based, so they show the bank row; other types skip the
            // bank, credit-limit and date fields.
            cardLayout.setVisibility(View.VISIBLE);
            //是否是信用卡
            if (walletAccountType == 3) {
                // Credit cards (type 3) also show the credit limit and the repayment day, and the
                // bill day only when bankType is not 2; inputKeyEdit is then relabelled as
                // available credit.
                creditLimitLayout.setVisibility(View.VISIBLE);
                repaymentDateView.setVisibility(View.VISIBLE);
                //银行类型为2时没有账单日
                if (bankType != 2) {
                    billDateView.setVisibility(View.VISIBLE);
                }
                TextView cardTitle = (TextView) findViewById(R.id.title_textview_tv);
                cardTitle.setText(getResources().getString(R.string.credit_limit_availability));
                inputKeyEdit.setHintTextColor(getResources().getColor(R.color.cost_tv));
            }
            fillDefaultName();
            // Uses the bank icon when one is set, otherwise the default icon for the account type.
            if (!TextUtils.isEmpty(workingNode.getBankIcon())) {
                ImageLoadUtil.load(CreateWalletAccountActivity.this, workingNode.getBankIcon(), cardImg);
            } else {
                cardImg.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(workingNode.getWalletAccountType()));
            }

            // Falls back to the account name when no bank name is set.
            if (!TextUtils.isEmpty(workingNode.getBankName())) {
                cardNameTv.setText(workingNode.getBankName());
            } else {
                cardNameTv.setText(workingNode.getName());
            }
        }
        if (editMode) {
            // A stored limit of "0" leaves the field empty instead of showing 0.
            if (!"0".equals(workingNode.getCreditLimit())) {
                inputMoneyEdit.setText(workingNode.getCreditLimit());
                inputMoneyEdit.setSelection(inputMoneyEdit.getText().length());
            }

            //账户名称
            accountNameView.setRightEdit(workingNode.getName());
            //余额
            String balance = ArithUtil.showMoneyAdd(workingNode.getBalance());
            if (!"0".equals(balance))
                inputKeyEdit.setText(balance);
            //信用卡的时候
            if (workingNode.getWalletAccountType() == 3) {
                // For credit cards inputKeyEdit shows available credit rather than balance,
                // replacing the text set just above. It is limit − (−balance) at 2 decimals: limit
                // "5000" and balance "-1200" give negated "1200" and 5000 − 1200 = 3800.
                BigDecimal bigDecimal = new BigDecimal(workingNode.getBalance());
                String negatedBalance = bigDecimal.negate().toPlainString();
                String crediiLimit = workingNode.getCreditLimit();
                //防止为空
                if (TextUtils.isEmpty(crediiLimit)) {
                    crediiLimit = "0";
                }
                String availableCredit = ArithUtil.sub(crediiLimit, negatedBalance, 2);
                inputKeyEdit.setText(ArithUtil.showMoneyAdd(availableCredit));
            }
            //账单日
            billDate = workingNode.getBillDate();
            // A stored day above 0 is shown as the month-day label in the highlight colour; 0
            // keeps the placeholder.
            if (billDate > 0) {
                billDateView.setRightTitle(getResources().getString(R.string.bank_month) + billDate + getString(R.string.day));
                billDateView.setRightTitleColor(getResources().getColor(R.color.color2));
            }
            //还款日
            repaymentDate = workingNode.getRepaymentDate();
            if (repaymentDate > 0) {
                // Day 32 is the end-of-month marker and gets its own label.
                if (repaymentDate == 32) {
                    repaymentDateView.setRightTitle(getString(R.string.end_month));
                } else {
                    repaymentDateView.setRightTitle(getResources().getString(R.string.bank_month) + repaymentDate + getString(R.string.day));
                }
                repaymentDateView.setRightTitleColor(getResources().getColor(R.color.color2));
            }
            //删除
            deleteBtn.setVisibility(View.VISIBLE);
        }
        // The name listener is attached in both modes; only create mode opens the keyboard on the
        // name field.
        presenter.addListenerForNameRect(accountNameView);
        if (!editMode) {
            KeyBoardUtils.openKeyboard(this, accountNameView.findViewById(R.id.right_edit));
        }
    }

    /**
     * 填充默认账户名称
     */
    private void fillDefaultName() {
        // Acts only in create mode, and it overwrites the current name each time it runs,
        // including after a new bank pick. For type 3, bank type 2 uses the bank name as is, type
        // 3 leaves the name alone, and any other type appends the credit-card suffix. Types 4 and
        // 2 use the bank name, type 2 adding the cash-card suffix, unless it is the matching
        // "other" placeholder.
        if (!editMode) {
            if (walletAccountType == 3) {
                if (bankType == 2) {//直接显示名称
                    accountNameView.setRightEdit(bankName);
                } else if (bankType != 3) {
                    accountNameView.setRightEdit(bankName + getResources().getString(R.string.credit_card));
                }
            }
            //其他账户
            if (walletAccountType == 4) {
                if (!"其他账户".equals(bankName)) {
                    accountNameView.setRightEdit(bankName);
                }
            }
            //其他银行
            if (walletAccountType == 2) {
                if (!"其他银行".equals(bankName)) {
                    accountNameView.setRightEdit(bankName + getResources().getString(R.string.cash_card));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // validateInput writes the form into workingNode first, so the presenter only gets
                // a node whose inputs have passed.
                if (validateInput()) {
                    if (editMode) {
                        presenter.updateWalletNode(originalNode, workingNode);
                    } else {
                        presenter.createWalletNode(workingNode);
                    }
                }
                break;
            case R.id.card:
                // The bank list opens for the original account type; the pick is applied in call
                // through event 1080.
                BankListActivity.startActivity(this, originalNode.getWalletAccountType(), true);
                break;
            case R.id.repayment_date:
                // Dialog kind 1 is the repayment day and kind 0 the bill day; each passes the
                // currently chosen day.
                presenter.showDateDialog(1, repaymentDate);
                break;
            case R.id.delete_btn:
                // Delete works on the node as loaded, not on unsaved edits.
                presenter.deleteWalletNode(originalNode);
                break;
            case R.id.bill_date:
                presenter.showDateDialog(0, billDate);
                break;
        }
    }

    /**
     * Stops at the first failure and shows one toast, but fields set before that failure, such as
     * the credit limit, stay written to workingNode. Credit cards need a limit, an available
     * amount that does not fail the comparison against the limit, a bill day (unless bankType is
     * 2) and a repayment day. Every type needs a name.
     */
    private boolean validateInput() {
        //信用卡的账单日和还款日都不能为空
        if (walletAccountType == 3) {
            //获取信用额度
            String creditLimit = inputMoneyEdit.getText().toString().trim();
            //信用额度为空的时候，不保存
            if (TextUtils.isEmpty(creditLimit)) {
                ToastUtil.makeToast(this, R.string.credit_limit_empty);
                return false;
            } else {
                workingNode.setCreditLimit(creditLimit);
            }
            //获取余额
            String balance = inputKeyEdit.getText().toString().trim();
            //余额为空的时候
            if (TextUtils.isEmpty(balance)) {
                ToastUtil.makeToast(this, R.string.credit_availability_empty);
                return false;
            } else {//信用额度小于余额的时候，不保存
                // Rejects when ArithUtil.compareTo(limit, available) returns -1, i.e. an available
                // amount above the limit, such as limit 5000 with available 6000.
                boolean isLess = ArithUtil.compareTo(creditLimit, balance) == -1;
                if (isLess) {
                    ToastUtil.makeToast(this, R.string.credit_availabilit_error);
                    return false;
                }
            }
            //账单日为空的时候,不保存
            if (workingNode.getBillDate() == 0 && bankType != 2) {
                ToastUtil.makeToast(this, getResources().getString(R.string.bill_date_empty));
                return false;
            }
            //还款日为空的时候,不保存
            if (workingNode.getRepaymentDate() == 0) {
                ToastUtil.makeToast(this, getResources().getString(R.string.repay_date_empty));
                return false;
            }
        }

        String name = accountNameView.getEditString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.makeToast(CreateWalletAccountActivity.this, getResources().getString(R.string.name_not_empty));
            return false;
        } else {
            workingNode.setName(name);
        }

        // Stores the raw text of inputKeyEdit as the balance. For credit cards this is the
        // available-credit figure the field shows; for other types it may be empty.
        String balance = inputKeyEdit.getText().toString().trim();
        workingNode.setBalance(balance);
        return true;
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 1080 must carry a String name, a String icon and an Integer bank type in object,
        // object2 and object3; super.call runs after every case.
        switch (event.getId()) {
            case 1037:
            case 1038:
            case 1040:
                finish();
                break;
            case 1080:
                applyBankSelection((String) event.getObject(), (String) event.getObject2(), (int) event.getObject3());
                break;
            default:
                break;
        }
        super.call(event);
    }

    /**
     * 更新选择的可用银行信息（名称/图标/类型）并刷新界面
     */
    private void applyBankSelection(String bankName, String bankIcon, int bankType) {
        // Updates both the fields and workingNode, and unlike updateViewData it always loads the
        // given icon, with no default-icon fallback.
        this.bankName = bankName;
        this.bankIcon = bankIcon;
        this.bankType = bankType;
        workingNode.setBankName(bankName);
        workingNode.setBankIcon(bankIcon);
        workingNode.setBankType(bankType);
        ImageLoadUtil.load(CreateWalletAccountActivity.this, workingNode.getBankIcon(), cardImg);
        cardNameTv.setText(workingNode.getBankName());
        fillDefaultName();

        // 信用卡银行类型不为2时展示账单日
        if (walletAccountType == 3) {
            // When a credit card switches to bank type 2, the bill day is hidden and cleared in
            // both the field and the node. This keeps validateInput and the date clash check in
            // setRepaymentDate from seeing a stale day, and the label goes back to the placeholder
            // text and colour.
            if (bankType != 2) {
                billDateView.setVisibility(View.VISIBLE);
            } else {
                billDateView.setVisibility(View.GONE);
                billDate = 0;
                workingNode.setBillDate(0);
                billDateView.setRightTitle(getResources().getString(R.string.wallet_bill_date_select));
                billDateView.setRightTitleColor(getResources().getColor(R.color.color5_tv));
            }
        }
    }

    @Override
    public void setRepaymentDate(int day, String dateString) {
        // Rejects a repayment day equal to the current bill day; otherwise the field, the node and
        // the label are updated together.
        if (day == billDate) {
            ToastUtil.makeToast(this, R.string.bank_same_date_error);
            return;
        }
        repaymentDate = day;
        workingNode.setRepaymentDate(repaymentDate);
        repaymentDateView.setRightTitle(dateString);
        repaymentDateView.setRightTitleColor(getResources().getColor(R.color.color2));
    }

    @Override
    public void setBillDate(int day, String dateString) {
        // Rejects a bill day equal to the current repayment day, which mirrors setRepaymentDate.
        if (day == repaymentDate) {
            ToastUtil.makeToast(this, R.string.bank_same_date_error);
            return;
        }
        billDate = day;
        workingNode.setBillDate(billDate);
        billDateView.setRightTitle(dateString);
        billDateView.setRightTitleColor(getResources().getColor(R.color.color2));
    }

}
