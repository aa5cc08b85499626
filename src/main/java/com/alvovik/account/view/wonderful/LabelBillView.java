/*
 * Edits the details of a bill being recorded as a wonderful note: note text, category, wallet
 * account and date, each row opening its own editor on click. setBookNode binds the node and fills
 * the rows, choosing defaults where fields are empty. The default category is the first non-hidden
 * one of the bill's or saved account book. The default wallet comes from the bill, the saved
 * per-user choice, the system wallet or a "none" entry. The dialogs and the note activity write
 * their results straight back into the same AccountBookNode. Back calls the presenter, and next
 * posts an RxBus event unless the button is at half alpha.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.wonderful.WonderfulNoteActivity;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.CalendarDialog;
import com.alvovik.account.dialog.WalletAccountDialog;
import com.alvovik.account.dialog.WonderfulTypeDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.PhotoFilterPresenter;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;

import java.util.List;

public class LabelBillView extends RelativeLayout implements View.OnClickListener {

    private View contentView;

    private TextView noteTv, dateTv, walletTv;

    private TextView typeTv;
    private ImageView nextImg;

    private AccountBookNode bookNode;
    private Context context;
    /**
     * Used only by the back button, so it must be set before that button is tapped.
     */
    private PhotoFilterPresenter presenter;

    /**
     * Holds the wallet currently shown, and is also handed to the wallet dialog as its current
     * selection.
     */
    private WalletAccountNode walletAccountNode;

    public LabelBillView(Context context) {
        this(context, null);
    }

    public LabelBillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
        // No node is set yet, so this refreshContent call returns at once; setBookNode fills the
        // rows later.
        refreshContent();
    }

    public void setPresenter(PhotoFilterPresenter presenter) {
        this.presenter = presenter;
    }

    public void setBookNode(AccountBookNode node) {
        this.bookNode = node;
        refreshContent();
    }

    /**
     * Unlike refreshContent, this falls back to the placeholder note string when the note is
     * empty, so a cleared note resets the row; a node must already be set.
     */
    public void updateNote() {
        if (!TextUtils.isEmpty(bookNode.getNote())) {
            noteTv.setText(bookNode.getNote());
        } else {
            noteTv.setText(context.getResources().getString(R.string.wonderful_note));
        }
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.view_label_bill, null);

        // 备注
        contentView.findViewById(R.id.noteRela).setOnClickListener(this);
        // 类别
        contentView.findViewById(R.id.typeRela).setOnClickListener(this);
        // 钱包
        contentView.findViewById(R.id.walletRela).setOnClickListener(this);
        //时间
        contentView.findViewById(R.id.dateRela).setOnClickListener(this);

        noteTv = (TextView) contentView.findViewById(R.id.noteTv);
        typeTv = (TextView) contentView.findViewById(R.id.typeTv);
        walletTv = (TextView) contentView.findViewById(R.id.walletTv);
        dateTv = (TextView) contentView.findViewById(R.id.dateTv);

        contentView.findViewById(R.id.backImg).setOnClickListener(this);
        nextImg = (ImageView) contentView.findViewById(R.id.nextImg);
        nextImg.setOnClickListener(this);

        addView(contentView);
    }

    private void refreshContent() {
        if (bookNode == null) return;
        // An empty note leaves noteTv's current text in place.
        if (!TextUtils.isEmpty(bookNode.getNote())) {
            noteTv.setText(bookNode.getNote());
        }

        // A bill with a category shows it at once. Otherwise getBookTypeNode tries to pick a
        // default, and if it finds none the next button and the row keep their current look.
        if (bookNode.getTypeNode() != null) {
            nextImg.setAlpha(1);
            typeTv.setText(bookNode.getTypeNode().getTypeName());
            typeTv.setTextColor(context.getResources().getColor(R.color.color2));
        } else {
            //显示第一个可用类别
            getBookTypeNode();
        }

        // The resolved wallet's UUID is written back to the record, so a bill without a wallet
        // stores the default before the user opens the dialog.
        walletAccountNode = getWalletAccountNode();
        bookNode.getRecordNode().setWalletAccountUUID(walletAccountNode.getWalletAccountUUID());
        walletTv.setText(walletAccountNode.getName());

        updateDateText();
    }

    private WalletAccountNode getWalletAccountNode() {
        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(context);

        String walletAccountUUID = bookNode.getRecordNode().getWalletAccountUUID();

        // The wallet is looked for in this order: the record's own UUID, then the saved choice
        // under wallet_account_<uid>, then the system wallet of type 1 if it is not hidden. If
        // none of these gives a wallet, the "none" placeholder is used.
        if (TextUtils.isEmpty(walletAccountUUID)) {
            String key = "wallet_account_" + PeopleNodeManager.getInstance().getUid();
            walletAccountUUID = SPUtils.getString(context, key);
            if (TextUtils.isEmpty(walletAccountUUID)) {
                WalletAccountNode defaultNode = walletAccountStorage.queryAccountForSystemType(1);
                if (defaultNode != null && defaultNode.getHidden() == 0) return defaultNode;
            }
        }

        if (TextUtils.isEmpty(walletAccountUUID)) {
            walletAccountUUID = "none";
        }

        // "none" marks the no-wallet option; a UUID whose account is no longer stored also yields
        // the placeholder node.
        if ("none".equals(walletAccountUUID)) {//无钱包选项
            return BillTypeUtil.getNoneWalletNode(context);
        } else {
            WalletAccountNode node = walletAccountStorage.queryAccountForUUID(walletAccountUUID);
            return node == null ? BillTypeUtil.getNoneWalletNode(context) : node;
        }
    }

    private void getBookTypeNode() {
        String accountId = bookNode.getRecordNode().getAccount_id();

        // Without an account id on the record, the saved book under account_book_<uid> is used, or
        // no_choose_account when nothing is saved. If no account has the resulting id, the method
        // returns with the category unset.
        if (TextUtils.isEmpty(accountId)) {
            String key = "account_book_" + PeopleNodeManager.getInstance().getUid();
            accountId = SPUtils.getString(context, key, "no_choose_account");
        }

        AccountNode node = new AccountStorage(context).queryForAccountId(accountId);

        if (node == null) return;

        // The record takes the found account's id, which fills the record when the id came from
        // the saved preference.
        bookNode.getRecordNode().setAccount_id(node.getRecordNode().getAccount_id());

        AccountTypeStorage typeStorage = new AccountTypeStorage(context);
        // Categories are filtered by this book and the bill's money type; the first non-hidden one
        // becomes the default, and its identifier is copied to the node as well.
        List<AccountTypeNode> typeNodes = typeStorage.queryNotHideType(accountId, bookNode.getMoney_type());

        if (typeNodes == null || typeNodes.size() == 0) return;

        bookNode.setIdentifier(typeNodes.get(0).getIdentifier());
        bookNode.setTypeNode(typeNodes.get(0));

        nextImg.setAlpha(1);
        typeTv.setText(bookNode.getTypeNode().getTypeName());
        typeTv.setTextColor(context.getResources().getColor(R.color.color2));
        // The row gets the same filled styling it gets after a category is picked in the dialog.
        findViewById(R.id.typeRela).setBackgroundResource(R.drawable.wonderful_type_bg);
    }

    private void updateDateText() {
        String YMDText;
        // Today shows as the localized "today" string and other days use the md_pattern format.
        // The hour and minute are added after two spaces when getDateHm returns text.
        if (CalendarUtil.isToday(bookNode.getRecordNode().getYmd_hms())) {
            YMDText = context.getString(R.string.today);
        } else {
            YMDText = CalendarUtil.format2String(bookNode.getRecordNode().getYmd_hms(),
                    context.getString(R.string.md_pattern));
        }

        String dateHm = CalendarUtil.getDateHm(bookNode.getRecordNode().getYmd_hms());

        dateTv.setText(YMDText + (TextUtils.isEmpty(dateHm) ? "" : ("  " + dateHm)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noteRela://备注：
                openNoteEditor();
                break;
            case R.id.typeRela://类别
                showTypeDialog();
                break;
            case R.id.walletRela://钱包
                showWalletDialog();
                break;
            case R.id.dateRela://时间
                showDateDialog();
                break;
            case R.id.backImg:
                presenter.lastStep();
                break;
            case R.id.nextImg:
                // A half-alpha next button ignores the click. Otherwise event 1070 is sent on the
                // default RxBus to its subscribers.
                if (nextImg.getAlpha() == 0.5f) return;

                RxBus.getDefault().send(new RxBusEvent(1070));
                break;
        }
    }

    private void showWalletDialog() {
        WalletAccountDialog dialog = new WalletAccountDialog((Activity) getContext());
        dialog.setSelectNode(walletAccountNode);
        dialog.setModel(0);
        dialog.setItemListener(new WalletAccountDialog.OnWalletAccountItemListener() {
            @Override
            public void clickItem(WalletAccountNode walletAccountNode) {
                LabelBillView.this.walletAccountNode = walletAccountNode;

                walletTv.setText(LabelBillView.this.walletAccountNode.getName());

                // The "none" choice sets the record's wallet UUID to null instead of storing the
                // sentinel, and any other choice stores its real UUID.
                if ("none".equals(walletAccountNode.getWalletAccountUUID())) {
                    bookNode.getRecordNode().setWalletAccountUUID(null);
                } else {
                    bookNode.getRecordNode().setWalletAccountUUID(walletAccountNode.getWalletAccountUUID());
                }
            }
        });
        dialog.show();
    }

    private void showTypeDialog() {
        WonderfulTypeDialog dialog = new WonderfulTypeDialog((Activity) getContext());
        dialog.setAccountBookNode(bookNode);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog edits bookNode directly. On dismiss the row updates only if a
                // category is now set, so closing without one leaves the row unchanged.
                if (bookNode.getTypeNode() != null) {
                    nextImg.setAlpha(1);
                    typeTv.setText(bookNode.getTypeNode().getTypeName());
                    typeTv.setTextColor(context.getResources().getColor(R.color.color2));
                    findViewById(R.id.typeRela).setBackgroundResource(R.drawable.wonderful_type_bg);
                }
            }
        });
        dialog.show();
    }

    private void showDateDialog() {
        final CalendarDialog dialog = new CalendarDialog((Activity) getContext());
        dialog.setDate(bookNode.getRecordNode().getYmd_hms());
        dialog.setOnSelectDateListener(new CalendarDialog.OnSelectDateListener() {
            @Override
            public void okDate(long ymd) {
                // The chosen time replaces the record's timestamp, and the date row is redrawn
                // from it.
                dialog.dismiss();
                bookNode.getRecordNode().setYmd_hms(ymd);
                updateDateText();
            }
        });
        PermissionUtil.getAlertPermission(context, dialog);
    }

    private void openNoteEditor() {
        // Editing happens in WonderfulNoteActivity, which receives this bill node; this method
        // does not refresh the note row itself.
        WonderfulNoteActivity.startActivity(context, bookNode);
    }

}
