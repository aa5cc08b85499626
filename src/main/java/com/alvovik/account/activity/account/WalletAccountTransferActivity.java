/*
 * Records a money transfer between two wallet accounts, either by editing an existing transfer
 * record or by creating a new one with one side already chosen. The two static starters put the
 * extras that initIntent reads; initIntent fixes the preselected side and works on a copy of the
 * record, editingBook. Tapping a side opens WalletAccountDialog, and clickItem fills that side and
 * redraws both cards through updateViewData. KeyBoardView pushes each amount into both money
 * labels. okClick checks the amount and the accounts, then creates or updates the record through
 * AccountBookStorage, resets both accounts' roles, posts RxBus events, starts sync and finishes.
 */
package com.alvovik.account.activity.account;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.dialog.WalletAccountDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.KeyBoardView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class WalletAccountTransferActivity extends BaseActivity implements View.OnClickListener, WalletAccountDialog.OnWalletAccountItemListener, KeyBoardView.NumClickListener {

    private TitleBarBuilder titleBarBuilder;
    /**
     * Only the four-argument starter puts "start_type", so the other starter always leaves this
     * false.
     */
    private boolean isStartType; //true 编辑转账模式
    private WalletAccountNode fromWalletAccount; //修改的转出账户
    private WalletAccountNode toWalletAccount; //修改的转入账户
    /**
     * Stays 0 until a side is tapped; clickItem assigns nothing while it is 0.
     */
    private int selectedSide = 0; // 1 from  2 to
    private RelativeLayout fromLayout;
    private RelativeLayout toLayout;
    private RelativeLayout fromTypeLayout;
    private RelativeLayout toTypeLayout;
    private ImageView toTypeIcon;
    private TextView toNameText;
    private TextView toMoneyText;
    private TextView toEmptyText;
    private ImageView fromTypeIcon;
    private TextView fromNameText;
    private TextView fromMoneyText;
    private TextView fromEmptyText;
    private TextView transferTimeText; //转账时间
    private KeyBoardView keyBoardView;

    private LinearLayout addBottomLayout; // 添加界面下部分布局（就是转账图标那里）
    private RelativeLayout noteInputLayout; // 添加留言时，可以输入备注部分
    private RelativeLayout bottomNoteLayout;// 添加留言时，可以输入备注部分
    private EditText noteEditText; // 备注输入框
    private TextView writerNoteText; // 点击输入留言
    private ImageView billSkinNoteIcon; // 点击输入留言图标
    private AccountBookNode accountBook; //编辑的账单实体
    private AccountBookNode editingBook; //正在编辑的实体
    /**
     * Cleared in add mode for the preselected side, so taps on that card are ignored and the
     * account cannot be swapped.
     */
    private boolean fromEditable = true; //is can edit from account
    private boolean toEditable = true;//is can edit to account
    /**
     * Comes from the "object2" extra in add mode only, so it stays null when editing.
     */
    private String initialAmount;//默认金额

    //转账和还款调用
    public static void startActivity(Context context, AccountBookNode book_data, WalletAccountNode from, WalletAccountNode into) {
        // Edit mode: "object" carries the record, and "start_type" tells initIntent to read "from"
        // and "to" instead of treating "object" as an account.
        Intent intent = new Intent(context, WalletAccountTransferActivity.class);
        intent.putExtra("object", book_data);
        intent.putExtra("start_type", true);
        intent.putExtra("from", from);
        intent.putExtra("to", into);
        context.startActivity(intent);
    }

    //添加转账和还款调用 金额可能是预值金额，也可能是还款0
    public static void startActivity(Context context, WalletAccountNode from, String amount) {
        // Add mode: "object" carries a WalletAccountNode, not a record, and "start_type" is
        // absent, so initIntent takes the add branch.
        Intent intent = new Intent(context, WalletAccountTransferActivity.class);
        intent.putExtra("object", from);
        intent.putExtra("object2", amount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_account_transfer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar must run before initIntent, because initIntent retitles through
        // titleBarBuilder. initIntent must also run before initView, which reads editingBook's
        // time.
        initTitleBar();
        initIntent();
        initView();
        initViewData();
        updateViewData();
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
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(R.string.transfer)//标题
                .setRightText(R.string.dialog_ok)
                .setRightTextColor(R.color.cost_tv).setRightTextClick(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        isStartType = intent.getBooleanExtra("start_type", false);
        if (isStartType) {
            accountBook = (AccountBookNode) intent.getSerializableExtra("object");
            fromWalletAccount = (WalletAccountNode) intent.getSerializableExtra("from");
            toWalletAccount = (WalletAccountNode) intent.getSerializableExtra("to");
        } else {
            WalletAccountNode in = (WalletAccountNode) intent.getSerializableExtra("object");
            initialAmount = intent.getStringExtra("object2");
            // Account type 3 or 5 becomes the fixed destination, with the repayments or recharge
            // title. Any other type becomes the fixed source under the default transfer title.
            if (in.getWalletAccountType() == 3) {
                this.toWalletAccount = in;
                toEditable = false;
                titleBarBuilder.setTitle(R.string.wallet_account_repayments);//标题

            } else if (in.getWalletAccountType() == 5) {
                this.toWalletAccount = in;
                toEditable = false;
                titleBarBuilder.setTitle(R.string.wallet_account_recharge);//标题

            } else {
                fromWalletAccount = in;
                fromEditable = false;
            }
        }
        // In add mode nothing has set accountBook yet, so a new record is made and stamped with
        // the current time as its default transfer time.
        if (accountBook == null) {
            accountBook = new AccountBookNode();
            accountBook.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        }
        //这里如果取消保存，做一份拷贝还原
        editingBook = (AccountBookNode) accountBook.copy();
    }

    @Override
    public void initView() {
        super.initView();
        fromLayout = (RelativeLayout) findViewById(R.id.fromRela);
        toLayout = (RelativeLayout) findViewById(R.id.toRela);

        fromTypeLayout = (RelativeLayout) findViewById(R.id.fromTypeRela);
        toTypeLayout = (RelativeLayout) findViewById(R.id.toTypeRela);

        toTypeIcon = (ImageView) findViewById(R.id.toType);
        toMoneyText = (TextView) findViewById(R.id.toMoneyTv);
        toNameText = (TextView) findViewById(R.id.toNameTv);
        toEmptyText = (TextView) findViewById(R.id.toEmptyDesc);

        fromTypeIcon = (ImageView) findViewById(R.id.fromType);
        fromNameText = (TextView) findViewById(R.id.fromNameTv);
        fromMoneyText = (TextView) findViewById(R.id.fromMoneyTv);
        fromEmptyText = (TextView) findViewById(R.id.fromEmptyDesc);
        transferTimeText = (TextView) findViewById(R.id.transfer_time);
        transferTimeText.setOnClickListener(this);

        fromLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);

        keyBoardView = (KeyBoardView) findViewById(R.id.keyBoardView);
        keyBoardView.setNumClickListener(this);
        keyBoardView.updateModel(KeyBoardView.TRANSFER);
        setDateText(editingBook.getRecordNode().getYmd_hms());
        //转账编辑时
        if (isStartType) {
            // When editing, both labels start from the stored amount; a transfer shows the same
            // figure on both sides.
            fromMoneyText.setText(ArithUtil.showMoneyAdd(editingBook.getMoney()));
            toMoneyText.setText(ArithUtil.showMoneyAdd(editingBook.getMoney()));
        } else {
            fromMoneyText.setText("0");
            toMoneyText.setText("0");
        }


        addBottomLayout = (LinearLayout) findViewById(R.id.addBottomRela);
        noteInputLayout = (RelativeLayout) findViewById(R.id.noteInputRela);
        bottomNoteLayout = (RelativeLayout) findViewById(R.id.bottom_note_root);

        noteEditText = (EditText) findViewById(R.id.note_edit);
        writerNoteText = (TextView) findViewById(R.id.add_account_writer_note);
        writerNoteText.setOnClickListener(this);
        findViewById(R.id.note_down).setOnClickListener(this);
        billSkinNoteIcon = (ImageView) findViewById(R.id.add_bill_skin_note);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        if (!TextUtils.isEmpty(initialAmount)) {
            // intValue drops the fraction and abs removes the sign. For example, "-150.75" becomes
            // -150, then 150, and both labels show showMoney("150").
            int money = new BigDecimal(initialAmount).intValue();
            money = Math.abs(money);
            fromMoneyText.setText(ArithUtil.showMoney(money + ""));
            toMoneyText.setText(ArithUtil.showMoney(money + ""));
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The note is copied only when it is non-empty, so an empty note keeps the hint icon
        // visible.
        if (!TextUtils.isEmpty(editingBook.getNote())) {
            noteEditText.setText(editingBook.getNote());
            writerNoteText.setText(editingBook.getNote());
            billSkinNoteIcon.setVisibility(View.GONE);
        }
        // A side that is still null keeps its empty placeholder. A filled side gets an 8dp rounded
        // background in its account type's colour, and its empty text is hidden.
        if (fromWalletAccount != null) {
            fromNameText.setText(fromWalletAccount.getName());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(this, 8));
            drawable.setColor(BillTypeUtil.getWalletAccountColor(this, fromWalletAccount.getWalletAccountType()));
            fromLayout.setBackgroundDrawable(drawable);
            fromTypeLayout.setVisibility(View.VISIBLE);
            // A bank icon, when present, is loaded by ImageLoadUtil. Otherwise the icon comes from
            // the account type.
            if (TextUtils.isEmpty(fromWalletAccount.getBankIcon())) {
                fromTypeIcon.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(fromWalletAccount.getWalletAccountType()));

            } else {
                ImageLoadUtil.load(this, fromWalletAccount.getBankIcon(), fromTypeIcon);
            }
            fromEmptyText.setVisibility(View.GONE);
            fromMoneyText.setTextColor(getResources().getColor(R.color.white));
        }
        if (toWalletAccount != null) {
            toNameText.setText(toWalletAccount.getName());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(this, 8));
            drawable.setColor(BillTypeUtil.getWalletAccountColor(this, toWalletAccount.getWalletAccountType()));
            toTypeLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(toWalletAccount.getBankIcon())) {
                toTypeIcon.setImageResource(ImgColorResArray.getWalletAccountSelectIcon(toWalletAccount.getWalletAccountType()));

            } else {
                ImageLoadUtil.load(this, toWalletAccount.getBankIcon(), toTypeIcon);
            }
            toLayout.setBackgroundDrawable(drawable);
            toEmptyText.setVisibility(View.GONE);
            toMoneyText.setTextColor(getResources().getColor(R.color.white));
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right://完成

                // The title's confirm text hands off to the keyboard's own confirm path rather
                // than calling okClick directly.
                keyBoardView.successInput();

                break;
            case R.id.fromRela: {
                // The fixed side in add mode returns without opening the picker.
                if (!fromEditable) {
                    return;
                }
                // The side is remembered before the dialog opens, so that clickItem, called by the
                // dialog or by RxBus event 1037, knows which account to replace.
                this.selectedSide = 1;
                WalletAccountDialog walletAccountDialog = new WalletAccountDialog(this);
                walletAccountDialog.setModel(1);
                walletAccountDialog.setItemListener(this);
                walletAccountDialog.show();
            }
            break;
            case R.id.toRela:
                if (!toEditable) {
                    return;
                }
                this.selectedSide = 2;
                WalletAccountDialog walletAccountDialog2 = new WalletAccountDialog(this);
                walletAccountDialog2.setModel(1);
                walletAccountDialog2.setItemListener(this);
                walletAccountDialog2.show();
                break;
            case R.id.add_account_writer_note:
                showNoteInput();
                break;
            case R.id.note_down:
                hideNoteInput();
                break;
            case R.id.transfer_time:
                selectDate(editingBook);
                break;
        }
    }

    @Override
    public void clickItem(WalletAccountNode item) {
        // Any other selectedSide value (0 before any tap) assigns nothing, and the cards are just
        // redrawn.
        if (this.selectedSide == 1) {
            this.fromWalletAccount = item;
        } else if (this.selectedSide == 2) {
            this.toWalletAccount = item;
        }
        updateViewData();
    }

    //数值
    @Override
    public void numClick(String money) {
        // Both labels mirror the typed amount, but okClick only reads fromMoneyText.
        fromMoneyText.setText(money);
        toMoneyText.setText(money);
    }

    @Override
    public void okClick() {
        // Closing the note panel first copies the typed note into editingBook and hides the soft
        // keyboard before validation.
        hideNoteInput();
        String moneyResult = fromMoneyText.getText().toString().trim(); // 转出金额
        try {
            // Empty, unparsable or non-positive text shakes both amounts and stops. For example,
            // "0" fails the <= 0 test, "abc" throws NumberFormatException, and "12.5" passes.
            if (TextUtils.isEmpty(moneyResult)) {
                shakeMoneyText();

                return;
            } else if (Float.parseFloat(moneyResult) <= 0) {
                shakeMoneyText();

                return;
            }
        } catch (NumberFormatException e) {
            shakeMoneyText();

            return;
        }
        if (fromWalletAccount == null) {
            ToastUtil.makeToast(this, R.string.select_from_wallet_account);
            return;
        }
        if (toWalletAccount == null) {
            ToastUtil.makeToast(this, R.string.select_into_wallet_account);
            return;
        }

        // Both sides must be chosen and must differ by UUID. Otherwise a toast explains which
        // check failed.
        if (fromWalletAccount.getWalletAccountUUID().equals(toWalletAccount.getWalletAccountUUID())) {
            ToastUtil.makeToast(this, R.string.from_into_same);
            return;
        }

        AccountBookStorage storage = new AccountBookStorage(this);

        editingBook.getRecordNode().setFromWalletAccountUUID(fromWalletAccount.getWalletAccountUUID());
        editingBook.getRecordNode().setToWalletAccountUUID(toWalletAccount.getWalletAccountUUID());


        editingBook.setNote(noteEditText.getText().toString().trim());
        // The amount is stored as the label's trimmed text, not as a parsed number.
        editingBook.setMoney(moneyResult);

        // Editing updates the existing row and posts event 1039 with the record and both accounts.
        // Adding marks the record with type 4 and inner-bill flag 1, creates it, and posts 1039
        // with only the record.
        if (isStartType) {
            storage.update(editingBook);
            RxBus.getDefault().send(new RxBusEvent(1039, editingBook, fromWalletAccount, toWalletAccount));
        } else {
            //新增的默认
            editingBook.getRecordNode().setWalletAccountType(4);
            editingBook.getRecordNode().setWalletAccountInnerBill(1);

            storage.create(editingBook);
            RxBus.getDefault().send(new RxBusEvent(1039, editingBook));
        }
        WalletAccountStorage walletStorage = new WalletAccountStorage(this);

        // An account whose roles is not "0" is reset to "0" and saved.
        if (!"0".equals(fromWalletAccount.getRoles())) {
            fromWalletAccount.setRoles("0");
            walletStorage.update(fromWalletAccount);
        }
        // The destination is also saved when its type is 3, even if its roles is already "0". Only
        // this branch stamps the last bill date with the current time and posts event 1011.
        if (!"0".equals(toWalletAccount.getRoles()) || toWalletAccount.getWalletAccountType() == 3) {
            toWalletAccount.setRoles("0");
            toWalletAccount.setLastBillDate(CalendarUtil.getNowTimeMillis());
            walletStorage.update(toWalletAccount);
            RxBus.getDefault().send(new RxBusEvent(1011));

        }
        MobclickAgent.onEvent(this, "wa_transfer");
        // Sync starts only after every local write above, then the screen closes.
        SyncClient.getInstance().startSync();
        finish();
    }

    private void shakeMoneyText() {
        // The rotation swings between -12 and 12 degrees and returns to 0 at the end. The run
        // lasts 1000 ms and repeats once, so the shake plays twice, about 2 s in all.
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0),// 关键帧
                Keyframe.ofFloat(.1f, -12),
                Keyframe.ofFloat(.2f, -12),
                Keyframe.ofFloat(.3f, 12),
                Keyframe.ofFloat(.4f, -12),
                Keyframe.ofFloat(.5f, 12),
                Keyframe.ofFloat(.6f, -12),
                Keyframe.ofFloat(.7f, 12),
                Keyframe.ofFloat(.8f, -12),
                Keyframe.ofFloat(.9f, 12),
                Keyframe.ofFloat(1f, 0)
        );
        ObjectAnimator rotation1 = ObjectAnimator.ofPropertyValuesHolder(toMoneyText, pvhRotation).setDuration(1000);
        rotation1.setRepeatCount(1);
        rotation1.start();
        ObjectAnimator rotation2 = ObjectAnimator.ofPropertyValuesHolder(fromMoneyText, pvhRotation).setDuration(1000);
        rotation2.setRepeatCount(1);
        rotation2.start();
    }


    /**
     * The dialog opens at the record's current time. Confirming writes the chosen time into that
     * same record (editingBook here) and refreshes the label. Showing the dialog is handed to
     * PermissionUtil.getAlertPermission.
     */
    public void selectDate(final AccountBookNode node) {
        final CalendarDialog calendarDialog = new CalendarDialog(this);
        calendarDialog.setDate(node.getRecordNode().getYmd_hms());
        calendarDialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {
            @Override
            public void okDate(long dateTime) {
                calendarDialog.dismiss();
                node.getRecordNode().setYmd_hms(dateTime);
                setDateText(dateTime);
            }
        });
        PermissionUtil.getAlertPermission(this, calendarDialog);
    }

    public void setDateText(long dateTime) {
        String showDate;
        // Today's date shows the "today" string; any other day is formatted with the md_pattern
        // resource. The time is appended after two spaces only when getDateHm returns non-empty
        // text.
        if (CalendarUtil.isToday(dateTime)) {
            showDate = getString(R.string.today);
        } else {
            showDate = CalendarUtil.format2String(dateTime, getString(R.string.md_pattern));
        }
        String showTime = CalendarUtil.getDateHm(dateTime);
        transferTimeText.setText(showDate + (TextUtils.isEmpty(showTime) ? "" : "  " + showTime));
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            case 1037:
                // Event 1037 carries a WalletAccountNode and goes through clickItem, so it fills
                // whichever side was tapped last.
                clickItem((WalletAccountNode) event.getObject());
                break;
        }
    }


    private void showNoteInput() {
        View imageView = findViewById(R.id.transferImg);
        //view底部
        int target = (int) (addBottomLayout.getY() + addBottomLayout.getHeight() - imageView.getY() - imageView.getHeight() / 2 + DensityUtils.dp2px(this, 22));
        int origin = DensityUtils.dp2px(this, 56);
        noteInputLayout.setVisibility(View.VISIBLE);
        bottomNoteLayout.getLayoutParams().height = target;
        // The panel grows from the 56dp collapsed height to the target. The keyboard opens on the
        // note field only after the animation ends.
        AnimatorUtil.showNoteInputViewAnimator(origin, target, bottomNoteLayout, new AnimatorUtil.AnimatorListener() {
            @Override
            public void onAnimationEnd() {
                KeyBoardUtils.openKeyboard(WalletAccountTransferActivity.this, noteEditText);
                noteEditText.requestFocus();
            }
        });
    }

    //结束备注
    private void hideNoteInput() {
        String note = noteEditText.getText().toString().trim();
        // The trimmed note goes into editingBook and the visible label before the hint icon is
        // updated, because updateNoteHint reads editingBook.
        editingBook.setNote(note);
        writerNoteText.setText(note);
        updateNoteHint();
        // The panel collapses from its current measured height back to 56dp. The input layout is
        // hidden only when the animation ends.
        int origin = bottomNoteLayout.getHeight();
        int target = DensityUtils.dp2px(this, 56);

        KeyBoardUtils.closeKeyboard(WalletAccountTransferActivity.this, noteEditText);
        AnimatorUtil.successNoteInputAnimator(bottomNoteLayout, origin, target, bottomNoteLayout, new AnimatorUtil.AnimatorListener() {
            @Override
            public void onAnimationEnd() {
                noteInputLayout.setVisibility(View.GONE);
            }
        });
    }

    private void updateNoteHint() {

        // INVISIBLE keeps the icon's space, whereas updateViewData hides it with GONE.
        if (TextUtils.isEmpty(editingBook.getNote())) {
            billSkinNoteIcon.setVisibility(View.VISIBLE);
        } else {
            billSkinNoteIcon.setVisibility(View.INVISIBLE);
        }

    }
}
