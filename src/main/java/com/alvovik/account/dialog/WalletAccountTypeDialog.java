/*
 * A dialog that offers five wallet-account types. Tapping one starts CreateWalletAccountActivity
 * with that type's number, 1 to 5, and closes the dialog. Tapping the root view or the cancel
 * image closes it without starting anything.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.CreateWalletAccountActivity;

public class WalletAccountTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public WalletAccountTypeDialog(Context context) {
        this(context, R.style.dialog_transparent);
    }

    public WalletAccountTypeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_account_type);
        findViewById(R.id.type1).setOnClickListener(this);
        findViewById(R.id.type2).setOnClickListener(this);
        findViewById(R.id.type3).setOnClickListener(this);
        findViewById(R.id.type4).setOnClickListener(this);
        findViewById(R.id.type5).setOnClickListener(this);
        findViewById(R.id.cancleImg).setOnClickListener(this);
        // The root view has a listener too, so a tap anywhere not handled by a child view closes
        // the dialog.
        findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
            case R.id.cancleImg:
                dismiss();
                break;
            case R.id.type1:
                startCreateActivity(1);
                break;
            case R.id.type2:
                startCreateActivity(2);
                break;
            case R.id.type3:
                startCreateActivity(3);
                break;
            case R.id.type4:
                startCreateActivity(4);
                break;
            case R.id.type5:
                startCreateActivity(5);
                break;
        }
    }

    /**
     * The chosen type is passed as an int extra under the key "object"; the dialog is dismissed
     * after the activity has been started.
     */
    private void startCreateActivity(int type) {
        Intent intent = new Intent(context, CreateWalletAccountActivity.class);
        intent.putExtra("object", type);
        context.startActivity(intent);
        dismiss();
    }
}
