/*
 * Saves a want-to-buy item and opens the purchase success screen. It also supplies the default
 * item type and the type picker. Saving first records the edit flag and the node in fields that
 * persistWantPurchase reads, so those fields must be set before it runs.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.activity.account.PurchSuccessActivity;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.WantPurchaseStorage;
import com.alvovik.account.dialog.WantPurchaseTypeDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WantPurchaseNode;
import com.alvovik.account.presenter.contract.AddWantPurchaseContract;

import java.util.List;

public class AddWantPurchasePresenter implements AddWantPurchaseContract.IAddWantPurchasePresenter{
    private AddWantPurchaseContract.IAddWantPurchaseView view;
    private Activity activity;
    private WantPurchaseStorage wantPurchaseStorage;
    /**
     * Both fields are written by saveWantPurchaseNode just before persistWantPurchase uses them.
     */
    private boolean isEditing;
    private WantPurchaseNode wantPurchaseNode;

    public AddWantPurchasePresenter(Activity activity, AddWantPurchaseContract.IAddWantPurchaseView view) {
        this.activity=activity;
        this.view=view;
        wantPurchaseStorage=new WantPurchaseStorage(activity);
    }

    @Override
    public void saveWantPurchaseNode(boolean isContinue,boolean isEdit,WantPurchaseNode rawNode,WantPurchaseNode newNode) {
        this.isEditing=isEdit;
        this.wantPurchaseNode=newNode;
        persistWantPurchase();
        // Either the form is cleared for another entry or the activity finishes. In both cases the
        // success screen is started afterwards with the new node's title and link.
        if(isContinue){
            view.clearContinue();
        }else{
            activity.finish();
        }
        Intent intent=new Intent(activity, PurchSuccessActivity.class);
        intent.putExtra("title",newNode.getTitle());
        intent.putExtra("link", newNode.getLink());
        intent.putExtra("from",0);//从想买界面跳转
        activity.startActivity(intent);
    }

    private void persistWantPurchase(){
        if(this.isEditing){
            wantPurchaseStorage.update(wantPurchaseNode);
        }else{
            wantPurchaseStorage.create(wantPurchaseNode);
        }
        // Event 1042 is broadcast after both the update and the create path.
        RxBus.getDefault().send(new RxBusEvent(1042));
    }

    @Override
    public void queryType() {
        AccountTypeStorage typeStorage=new AccountTypeStorage(activity);
        // The first non-hidden type becomes the default. If the query returns null or nothing, the
        // view is not updated.
        List<AccountTypeNode> accountTypeNodes = typeStorage.queryNotHideType("no_choose_account", 0);
        if(accountTypeNodes!=null&&accountTypeNodes.size()>0){
            view.updateTypeNode(accountTypeNodes.get(0));
        }
    }

    @Override
    public void showTypeDialog(String selectUid) {
        WantPurchaseTypeDialog dialog=new WantPurchaseTypeDialog(activity);
        // Passes the current type's uid so the dialog can mark it selected.
        dialog.setSelectUid(selectUid);
        dialog.setOnTypeClickListener(new CommonListener.OnTypeClickListener() {
            @Override
            public void onItemClick(AccountTypeNode node) {
                view.updateTypeNode(node);
            }
        });
        dialog.show();
    }

    @Override
    public void addListenerForName(EditText editText, TextView remain) {

    }
}
