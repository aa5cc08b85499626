/*
 * Shows one bill record from the launching intent and lets the user edit, share or delete it.
 * onCreate binds the views, builds a title bar with a delete icon, creates the DetailPresenter,
 * reads the record (and for wallet type 4 its from and to accounts), then fills the screen.
 * updateViewData sets the money, date and place and the row visibility itself, and passes the
 * type, note and photo, owner, account book and wallet account to presenter methods; the
 * IDetailView methods below are how such results are shown. Bus events 1010, 1039 and 1013 replace
 * the record or its type and redraw the screen, and taps go to the presenter or to the share
 * screen.
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.DetailPresenter;
import com.alvovik.account.presenter.contract.DeatilContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.FourSquaresView;
import com.alvovik.account.view.wonderful.BillDetailWonderfulLayout;
import com.alvovik.account.widget.share.BillShareDialog;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener, DeatilContract.IDetailView {

    /**
     * These views are found in initView; updateViewData and the view callbacks need them set.
     */
    private ImageView typeIcon;
    private TextView typeNameText;
    private TextView moneyText;
    private TextView dateText;
    private RelativeLayout lbsLayout;
    private TextView lbsText;
    private RelativeLayout walletAccountLayout;
    private TextView walletAccountText;
    private RelativeLayout accountBookLayout;
    private TextView accountBookText;
    private RelativeLayout otherDataLayout;
    private TextView noteText;
    private FourSquaresView photoView;
    private RelativeLayout belongUserLayout;
    private TextView belongUserText;
    private RelativeLayout walletAccountTypeLayout;
    private TextView walletAccountTypeText;
    /**
     * This is the record on screen. Bus events 1010 and 1039 replace it, and event 1013 can update
     * its type.
     */
    private AccountBookNode accountBook;
    /**
     * The from and to accounts are set only for wallet type 4, from the intent or from event 1039;
     * event 1010 leaves them as they were.
     */
    private WalletAccountNode fromWalletAccount;
    private WalletAccountNode toWalletAccount;
    private DetailPresenter presenter;

    private BillDetailWonderfulLayout wonderfulLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the views must exist and the presenter must be created before
        // updateViewData uses them.
        initView();
        initTitleBar();
        initPresenter();
        initIntent();
        updateViewData();
    }

    @Override
    public void initView() {
        super.initView();
        typeIcon = (ImageView) findViewById(R.id.detail_type_icon);
        typeNameText = (TextView) findViewById(R.id.detail_type_name);
        moneyText = (TextView) findViewById(R.id.detail_money);
        FApplication.setTypeface(moneyText);
        dateText = (TextView) findViewById(R.id.detail_date_show);
        noteText = (TextView) findViewById(R.id.detail_note_show);
        findViewById(R.id.detail_share).setOnClickListener(this);
        findViewById(R.id.detail_edit).setOnClickListener(this);
        otherDataLayout = (RelativeLayout) findViewById(R.id.otherData);
        lbsLayout = (RelativeLayout) findViewById(R.id.lbs);
        lbsText = (TextView) findViewById(R.id.detail_lbs_show);
        walletAccountLayout = (RelativeLayout) findViewById(R.id.wallet_account);
        walletAccountText = (TextView) findViewById(R.id.detail_wallet_account_show);
        photoView = (FourSquaresView) findViewById(R.id.fourSquaresView);
        belongUserLayout = (RelativeLayout) findViewById(R.id.data_belong_user);
        belongUserText = (TextView) findViewById(R.id.data_belong_user_value);
        accountBookLayout = (RelativeLayout) findViewById(R.id.account_book);
        accountBookText = (TextView) findViewById(R.id.detail_account_book_value);
        walletAccountTypeLayout = (RelativeLayout) findViewById(R.id.wallet_account_type);
        walletAccountTypeText = (TextView) findViewById(R.id.wallet_account_type_value);
        wonderfulLayout = (BillDetailWonderfulLayout) findViewById(R.id.wonderfulLayout);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setTitle(R.string.detail_title).setRightImage(R.drawable.top_bar_delete_white).setRightImageClick(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new DetailPresenter(this, this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        accountBook = (AccountBookNode) intent.getSerializableExtra("object");
        // The "object" extra must be present, since it is used at once; a record of wallet type 4
        // also brings the "from" and "to" extras.
        if (accountBook.getRecordNode().getWalletAccountType() == 4) {
            fromWalletAccount = (WalletAccountNode) intent.getSerializableExtra("from");
            toWalletAccount = (WalletAccountNode) intent.getSerializableExtra("to");
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // With a null record the screen is left as it is.
        if (accountBook != null) {
            LogUtil.d("nnn", "detail=" + PinkJSON.toJSON(accountBook));
            presenter.loadType(accountBook);
            // The amount is first shown without a sign. For wallet type 1 it is redrawn with a
            // sign taken from money_type: 0 gives "-" and any other value gives "+".
            moneyText.setText(ArithUtil.showMoney(accountBook.getMoney()));
            if (accountBook.getRecordNode().getWalletAccountType() == 1) {
                moneyText.setText((accountBook.getMoney_type() == 0 ? "-" : "+") + ArithUtil.showMoney(accountBook.getMoney()));
            }

            // Bill type 1 shows the extra layout in mode 2; other bill types keep the visibility
            // the layout already has.
            if (accountBook.getBillType() == 1) {
                wonderfulLayout.setVisibility(View.VISIBLE);
                wonderfulLayout.setBookNode(accountBook, 2);
            }

            presenter.checkNoteAndPhoto(accountBook);

            // The date and time both come from the record's ymd_hms value; the time is added after
            // two spaces only when getDateHm returns text.
            String date = CalendarUtil.format2String(accountBook.getRecordNode().getYmd_hms(), getString(R.string.ymd_pattern_slash));
            String time = CalendarUtil.getDateHm(accountBook.getRecordNode().getYmd_hms());
            dateText.setText(date + (TextUtils.isEmpty(time) ? "" : ("  " + time)));
            presenter.queryAccountBook(accountBook.getRecordNode().getAccount_id());
            presenter.checkDataBelongUser(accountBook);
            // The place row is hidden when there is no geo node or its name is empty.
            if (accountBook.getGeoNode() == null || TextUtils.isEmpty(accountBook.getGeoNode().getName())) {
                lbsLayout.setVisibility(View.GONE);
            } else {
                lbsLayout.setVisibility(View.VISIBLE);
                lbsText.setText(accountBook.getGeoNode().getName());
            }
            presenter.queryWalletAccount(accountBook);
            // Wallet type 4 shows the from and to rows, and a missing account shows an empty name.
            if (accountBook.getRecordNode().getWalletAccountType() == 4) {
                findViewById(R.id.from_wallet_account).setVisibility(View.VISIBLE);
                findViewById(R.id.to_wallet_account).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.from_wallet_account_value)).setText(fromWalletAccount != null ? fromWalletAccount.getName() : "");
                ((TextView) findViewById(R.id.to_wallet_account_value)).setText(toWalletAccount != null ? toWalletAccount.getName() : "");
            }
            // Wallet type 1 shows the owning wallet account and whether the entry is a balance
            // cost or income, and it hides the bottom edit view. Every other type hides the kind
            // row.
            if (accountBook.getRecordNode().getWalletAccountType() == 1) {
                walletAccountLayout.setVisibility(View.VISIBLE);
                walletAccountText.setText(accountBook.getBelongWalletAccountNode().getName());
                walletAccountTypeLayout.setVisibility(View.VISIBLE);
                walletAccountTypeText.setText(accountBook.getMoney_type() == 0 ? R.string.balance_cost : R.string.balance_income);
                findViewById(R.id.detail_bottom_edit).setVisibility(View.GONE);
            } else {
                walletAccountTypeLayout.setVisibility(View.GONE);
            }

            // Share is offered only for wallet type 0.
            if (accountBook.getRecordNode().getWalletAccountType() == 0) {
                findViewById(R.id.detail_share).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.detail_share).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTypeNameText(String text) {
        typeNameText.setText(text);
    }

    @Override
    public void setIconImg(int iconRes) {
        typeIcon.setImageResource(iconRes);
    }

    @Override
    public void updateDataUser(String phone) {
        belongUserLayout.setVisibility(View.VISIBLE);
        belongUserText.setText(phone + "");
    }

    @Override
    public void updateAccountName(String name) {
        accountBookText.setText(name);
    }

    @Override
    public void call(RxBusEvent event) {
        // Events are handled before the base class sees them. Event 1013 returns early, without
        // passing the event on, when the type does not match.
        switch (event.getId()) {
            case 1010:
                accountBook = ((AccountBookNode) event.getObject());
                updateViewData();
                break;
            case 1039:
                accountBook = (AccountBookNode) event.getObject();
                fromWalletAccount = (WalletAccountNode) event.getObject2();
                toWalletAccount = (WalletAccountNode) event.getObject3();
                updateViewData();
                break;
            case 1013:
                AccountTypeNode accountTypeNode = (AccountTypeNode) event.getObject();
                if (accountTypeNode != null) {
                    // Only a type update whose id equals the record's current type id is applied;
                    // a record without a type ignores it.
                    if (accountBook.getTypeNode() == null || accountTypeNode.getId() != accountBook.getTypeNode().getId()) {
                        return;
                    }
                    accountBook.setTypeNode(accountTypeNode);
                    updateViewData();
                }
                break;
        }
        super.call(event);
    }

    @Override
    public void onClick(View v) {
        // The same listener serves edit, share and the title bar's delete icon, which arrives as
        // title_right.
        switch (v.getId()) {
            case R.id.detail_edit:
                presenter.goEdit(this, accountBook, fromWalletAccount, toWalletAccount);
                break;
            case R.id.detail_share:
                // Both the share dialog and the share activity get the current record.
                new BillShareDialog(this).setParam(accountBook);
                BillShareActivity.startActivity(this, accountBook);
                break;
            case R.id.title_right:
                presenter.delete(this, accountBook);
                break;
        }
    }

    @Override
    public void setWalletAccount(boolean isHidden, String name) {
        if (isHidden) {
            walletAccountLayout.setVisibility(View.GONE);
        } else {
            walletAccountLayout.setVisibility(View.VISIBLE);
            walletAccountText.setText(name);
        }
    }

    @Override
    public void dismissNotePhoto() {
        otherDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateNote(boolean hasNote, String note) {
        // The section is shown on every call. The note row hides when hasNote is false, but its
        // text is still set, with ASCII commas replaced by full-width ones.
        otherDataLayout.setVisibility(View.VISIBLE);
        noteText.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        noteText.setText(note.replace(",", "，"));
    }

    @Override
    public void updatePhoto(boolean hasPhoto, List<Attachment> attachments) {
        photoView.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        photoView.setParams(attachments);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that sharing started from this screen gets
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The layout's pause and resume are passed on only when it is visible, which
        // updateViewData arranges for bill type 1.
        if (wonderfulLayout.getVisibility() == View.VISIBLE) {
            wonderfulLayout.onPause();
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wonderfulLayout.getVisibility() == View.VISIBLE) {
            wonderfulLayout.onResume();
        }
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

}
