/*
 * Confirms a store purchase by showing its amount as a negative sum. OK saves it as a bill and
 * then dismisses; close only dismisses. setMoney must be called before the dialog is first shown,
 * because initViews reads the amount once. saveBill makes sure the matching account type exists,
 * writes the bill under it, and posts an RxBus event.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;

public class KomoiStoreBillDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView moneyView;

    private String money;
    private String note;

    public KomoiStoreBillDialog(Context context) {
        this(context, R.style.dialog_transparent);
    }

    public KomoiStoreBillDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setMoney(String money, String note){
        this.money = money;
        this.note = note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_komoi_store_bill);
        initViews();
    }

    private void initViews(){
        moneyView = (TextView)findViewById(R.id.moneyTv);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.closeImg).setOnClickListener(this);
        moneyView.setText("-" + money);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_ok:
                saveBill();
                dismiss();
                break;
            case R.id.closeImg:
                dismiss();
                break;
        }
    }

    private void saveBill(){
        AccountTypeStorage typeStorage = new AccountTypeStorage(context);
        // Looks up the type by system id and account id. On a miss, a type with those same values
        // is created, so later purchases find and reuse it.
        AccountTypeNode type = typeStorage.queryForSystemId("e016", "no_choose_account");
        if(type == null){
            type = new AccountTypeNode();
            type.setSystemId("e016");
            type.setTypeIcon(118);
            type.setSort(-1);
            type.setMoneyType(0);
            type.setTypeName(context.getResources().getString(R.string.komoi_store));
            // The type and the bill share the same account id, which keeps them matched on later
            // lookups.
            type.getRecordNode().setAccount_id("no_choose_account");
            typeStorage.create(type);
        }

        AccountBookStorage bookStorage = new AccountBookStorage(context);
        AccountBookNode bill = new AccountBookNode();
        bill.getRecordNode().setAccount_id("no_choose_account");
        // Money type 0 matches the type created above.
        bill.setMoney_type(0);
        // Links the bill to the account type through the type's identifier.
        bill.setIdentifier(type.getIdentifier());
        bill.setMoney(money);
        bill.setNote(note);
        bookStorage.create(bill);
        // Sent after the bill is stored, so listeners see the new bill when they react.
        RxBus.getDefault().send(new RxBusEvent(1011));
    }
}
