/*
 * Renders one bill in a wallet account's history. The item is built with the list of all wallets
 * and the wallet being viewed. onUpdateViews treats inner bill type 0 as an ordinary bill with its
 * category icon, name, note and photo count, and any other value as a wallet record with a
 * wallet-type icon and a generated note. For transfers (wallet type 4), the sign and note depend
 * on whether the viewed wallet is the source or the destination. onClick passes the matching
 * "from" and "to" wallets to BillDetailActivity.
 */
package com.alvovik.account.node.expand.walletaccount;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class WalletAccountChildItem extends AbstractAdapterItem implements View.OnClickListener{
    private Context context;
    private AccountBookNode bookNode;

    private ImageView typeIconView;
    private TextView typeNameView;
    private TextView moneyView;
    private TextView noteView;
    private RelativeLayout expertLayout;
    private TextView photoSizeView;

    /**
     * The full list is used to resolve a record's wallet UUIDs into wallets when naming the other
     * side of a transfer.
     */
    private List<WalletAccountNode> walletAccountNodes;
    /**
     * The wallet whose history is shown; its UUID is compared with the record's source and
     * destination.
     */
    private WalletAccountNode walletAccountNode;

    public WalletAccountChildItem(Context context, List<WalletAccountNode> walletAccountNodes, WalletAccountNode walletAccountNode) {
        this.context = context;
        this.walletAccountNodes = walletAccountNodes;
        this.walletAccountNode = walletAccountNode;
    }

    @Override
    public void onBindViews(View view) {
        typeNameView = (TextView) view.findViewById(R.id.child_type_name);
        typeIconView = (ImageView) view.findViewById(R.id.child_type_icon);
        moneyView = (TextView) view.findViewById(R.id.child_money);
        noteView = (TextView) view.findViewById(R.id.item_type_note);
        expertLayout = view.findViewById(R.id.expertData);
        photoSizeView = (TextView) view.findViewById(R.id.photoSizeTv);
        FApplication.setTypeface(moneyView);
        view.setOnClickListener(this);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        onSetViews();
        bookNode = (AccountBookNode) model;
        int money_type = bookNode.getMoney_type();
        // Sets the sign from the money type only, with no colour change; transfers may replace
        // this text further down.
        if (money_type == 0) {
            moneyView.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
        } else {
            moneyView.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
        }

        // Both values come from the record node, which must be non-null here or the call throws.
        int innerBillType = bookNode.getRecordNode().getWalletAccountInnerBill();
        int walletAccountType = bookNode.getRecordNode().getWalletAccountType();
        if(innerBillType ==0) {
            if (bookNode.getTypeNode() != null) {
                int iconId = bookNode.getTypeNode().getTypeIcon();
                typeIconView.setImageResource(ImgColorResArray.getResTypeIcon(money_type, iconId));
                typeNameView.setText(bookNode.getTypeNode().getTypeName());
            } else {
                // Clears the icon and name so nothing from an earlier update of this item remains.
                typeIconView.setImageDrawable(null);
                typeNameView.setText("");
            }
        }else{
            // Any nonzero inner bill type takes its icon and label from the wallet account type
            // instead of a category.
            typeIconView.setImageResource(BillTypeUtil.getWalletAccountTypeIcon(walletAccountType));
            typeNameView.setText(BillTypeUtil.getWalletAccountTypeValue(context,walletAccountType));
        }
        if(innerBillType==0) {
            if (TextUtils.isEmpty(bookNode.getNote()) && !bookNode.hasSelectPhoto()) {
                expertLayout.setVisibility(View.GONE);
            } else {
                expertLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bookNode.getNote())) {
                    noteView.setText("");
                } else {
                    noteView.setText(bookNode.getNote());
                }
                if (bookNode.hasSelectPhoto()) {
                    photoSizeView.setVisibility(View.VISIBLE);
                    photoSizeView.setText(bookNode.getPhotoPaths().size() + "");
                } else {
                    photoSizeView.setVisibility(View.GONE);
                }
            }
        }else{
            // Wallet records always show the note panel and never the photo count.
            expertLayout.setVisibility(View.VISIBLE);
            photoSizeView.setVisibility(View.GONE);
            // Starts from the bill's own note; types 1 and 4 may overwrite it below.
            noteView.setText(TextUtils.isEmpty(bookNode.getNote()) ? "" : bookNode.getNote());
            if(walletAccountType == 1){
                // Type 1 shows one of two balance strings, picked by whether the money type is 0.
                noteView.setText(money_type==0?context.getString(R.string.balance_cost):context.getString(R.string.balance_income));
            }else if(walletAccountType == 4){
                // When the viewed wallet is the source, the amount gets "-" and the note names the
                // destination wallet. When it is the destination, the amount gets "+" and the note
                // names the source. If the other wallet is not found in the list, the note keeps
                // the bill's own text. If the viewed wallet matches neither UUID, the earlier
                // amount and note stay.
                if(walletAccountNode.getWalletAccountUUID().equals(bookNode.getRecordNode().getFromWalletAccountUUID())){
                    moneyView.setText("-" + ArithUtil.showMoney(bookNode.getMoney()));
                    WalletAccountNode toNode = BillTypeUtil.getWalletAccountNode(bookNode.getRecordNode().getToWalletAccountUUID(),walletAccountNodes);
                    if(toNode!=null)
                    noteView.setText("转出到"+toNode.getName());
                }else if(walletAccountNode.getWalletAccountUUID().equals(bookNode.getRecordNode().getToWalletAccountUUID()))
                {
                    moneyView.setText("+" + ArithUtil.showMoney(bookNode.getMoney()));
                    WalletAccountNode fromNode = BillTypeUtil.getWalletAccountNode(bookNode.getRecordNode().getFromWalletAccountUUID(),walletAccountNodes);
                    if(fromNode!=null)
                        noteView.setText("从"+fromNode.getName()+"转入");
                }
            }
            // Writes the displayed note back into the bill object, so the node sent on click
            // carries the generated text.
            bookNode.setNote(noteView.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("object", bookNode);
        // Transfer extras are added only when the viewed wallet matches the source or the
        // destination; otherwise only "object" is sent.
        if(bookNode.getRecordNode().getWalletAccountType()==4){
            if(walletAccountNode.getWalletAccountUUID().equals(bookNode.getRecordNode().getFromWalletAccountUUID())){
                intent.putExtra("from",walletAccountNode);
                // The lookup can return null when the UUID is missing from the wallet list, and
                // that null is placed in the extra.
                intent.putExtra("to",BillTypeUtil.getWalletAccountNode(bookNode.getRecordNode().getToWalletAccountUUID(),walletAccountNodes));
            }else if(walletAccountNode.getWalletAccountUUID().equals(bookNode.getRecordNode().getToWalletAccountUUID())) {
                intent.putExtra("from", BillTypeUtil.getWalletAccountNode(bookNode.getRecordNode().getFromWalletAccountUUID(),walletAccountNodes));
                intent.putExtra("to",walletAccountNode);
            }
        }

        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_wallet_account_child;
    }
}
