/*
 * Lets the user pick an account and then a type inside it, and writes both choices back into the
 * AccountBookNode it was given. A horizontal strip lists the accounts and a five-column grid lists
 * the types for the selected account. Tapping an account reloads the grid through refreshTypes,
 * and tapping a type stores it on the node and closes the dialog. selectedAccountId and
 * selectedTypeIndex are shared by the listeners and both inner adapters, which read them while
 * binding rows to draw the highlight. setAccountBookNode must run before the dialog is created,
 * because loadData reads bookNode.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.List;

public class WonderfulTypeDialog extends BaseDialog {

    private RecyclerView bookRecycler, typeRecycler;

    private List<AccountNode> accounts;
    private BookAdapter bookAdapter;
    private TypeAdapter2 typeAdapter;

    private AccountBookNode bookNode;

    private AccountTypeStorage typeStorage;
    private AccountStorage accountStorage;

    private String selectedAccountId;
    private int selectedBookIndex = 0;
    /**
     * -1 means no type chosen yet; refreshTypes treats it as the first load and looks for the type
     * already on bookNode, while an account tap sets it to 0 so the first type of the new list is
     * highlighted.
     */
    private int selectedTypeIndex = -1;

    private AccountNode selectedAccount;
    private AccountTypeNode typeNode;

    /**
     * Kept as the Activity passed in and used for resources, layout managers, storage and
     * preferences.
     */
    private Context hostContext;

    public WonderfulTypeDialog(Activity context) {
        super(context);
        hostContext = context;
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.dataRela);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.emptyView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadData();
    }

    public void setAccountBookNode(AccountBookNode node){
        bookNode = node;
        typeNode = node.getTypeNode();
    }

    private void initViews() {
        bookRecycler = findViewById(R.id.bookRecyclerView);
        bookRecycler.setLayoutManager(new WrapContentLinLayoutManage(hostContext, LinearLayoutManager.HORIZONTAL, false));
        bookRecycler.addItemDecoration(new SpaceItemDecoration(hostContext, 32, 0));

        typeRecycler = findViewById(R.id.typeRecycler);
        typeRecycler.setLayoutManager(new GridLayoutManager(hostContext, 5));
    }

    private void loadData() {
        typeAdapter = new TypeAdapter2(null);
        typeRecycler.setAdapter(typeAdapter);
        typeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the old and new cells are rebound, since convertType picks the colored or
                // gray icon by comparing each cell's position with selectedTypeIndex.
                if(selectedTypeIndex != position){
                    int lastIndex = selectedTypeIndex;
                    selectedTypeIndex = position;

                    typeAdapter.notifyItemChanged(lastIndex);
                    typeAdapter.notifyItemChanged(selectedTypeIndex);
                }

                // Taken from the adapter's current data, which refreshTypes replaces on each
                // account change, so the position refers to the list now on screen; the changes
                // below alter the caller's node in place.
                AccountTypeNode selectedType = (AccountTypeNode) adapter.getData().get(position);

                // 通过type找到账本信息(账本id/子账本id)
                bookNode.getRecordNode().setAccount_id(selectedAccountId);
                bookNode.setIdentifier(selectedType.getIdentifier());
                bookNode.setTypeNode(selectedType);

                closeDialog();
            }
        });

        accountStorage = new AccountStorage(hostContext);
        accounts = accountStorage.queryNotSyncDelete();

        // 账本排序
        int k = 0;
        // Finds the account whose id is "no_choose_account", gives it the display name from
        // resources and remembers its index; k stays 0 when that account is absent or already
        // first.
        for (int i=0;i<accounts.size();i++) {
            if ("no_choose_account".equals(accounts.get(i).getRecordNode().getAccount_id())) {
                accounts.get(i).setAccount_name(hostContext.getResources().getString(R.string.no_choose_account2));
                k = i;
                break;
            }
        }

        // Moves that account to slot 0 by a swap, e.g. found at index 3 means entries 0 and 3
        // trade places; this runs before the selected index is searched, so that index points into
        // the reordered list.
        if(k != 0){
            AccountNode tempNode = accounts.get(0);
            accounts.set(0, accounts.get(k));
            accounts.set(k, tempNode);
        }

        // 找到上次选择的账本编号
        selectedAccountId = bookNode.getRecordNode().getAccount_id();

        // With no account on the node, the last account saved in preferences for the current
        // user's uid is used, defaulting to "no_choose_account"; only an empty stored value falls
        // back to the first account of the reordered list.
        if(TextUtils.isEmpty(selectedAccountId)){
            String lastAccountId = SPUtils.getString(hostContext, "account_book_" + PeopleNodeManager.getInstance().getUid(), "no_choose_account");
            if(TextUtils.isEmpty(lastAccountId)){
                lastAccountId = accounts.get(0).getRecordNode().getAccount_id();
            }
            selectedAccountId = lastAccountId;
        }

        // If no account matches, selectedBookIndex keeps its initial 0 and the strip scrolls to
        // the first entry.
        for(int i=0;i<accounts.size();i++){
            AccountNode accountNode = accounts.get(i);
            if(selectedAccountId.equals(accountNode.getRecordNode().getAccount_id())){
                selectedBookIndex = i;
                break;
            }
        }

        bookAdapter = new BookAdapter(accounts);
        bookRecycler.setAdapter(bookAdapter);
        bookRecycler.scrollToPosition(selectedBookIndex);
        bookRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AccountNode node = accounts.get(position);
                selectedAccountId = node.getRecordNode().getAccount_id();
                // The whole strip is rebound because the old and new highlighted accounts are
                // found only through selectedAccountId inside convertBook.
                bookAdapter.notifyDataSetChanged();

                selectedTypeIndex = 0;
                refreshTypes();
            }
        });

        // First fill of the type grid; selectedTypeIndex is still -1 here, so refreshTypes looks
        // up the type already stored on bookNode.
        refreshTypes();
    }

    /** 通过账本id 刷新类型 */
    private void refreshTypes(){
        // Nothing is loaded while no account id is known, so the grid keeps whatever data it had.
        if(TextUtils.isEmpty(selectedAccountId)) { return; }

        if(typeStorage == null){
            typeStorage = new AccountTypeStorage(hostContext);
        }

        // Runs with the currently selected account id on every refresh, before the type query.
        NodeUtil.switchChildBook(hostContext, selectedAccountId);

        // Types are fetched by the money type carried on bookNode.
        List<AccountTypeNode> types = typeStorage.queryNotHideType(bookNode.getMoney_type());

        if(selectedTypeIndex == -1){
            selectedTypeIndex = 0;

            if(types != null && typeNode != null){
                for(int i=0;i<types.size();i++){
                    AccountTypeNode tempNode = types.get(i);

                    // There is no break, so when several entries share the identifier the last one
                    // is selected; with no match the index stays 0.
                    if(typeNode.getIdentifier().equals(tempNode.getIdentifier())){
                        selectedTypeIndex = i;
                    }
                }
            }
        }

        typeAdapter.setNewData(types);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_wonderful_type;
    }

    private class BookAdapter extends BaseQuickAdapter<AccountNode, BaseViewHolder> {

        public BookAdapter(List<AccountNode> data) {
            super(R.layout.item_wonderful_book, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountNode item) {
            convertBook(helper, item);
        }

        protected void convertBook(BaseViewHolder holder, AccountNode bookNode){
            // The selected account gets the highlight text color and its underline view; every
            // other account gets the plain color with the line hidden.
            if(selectedAccountId.equals(bookNode.getRecordNode().getAccount_id())){
                holder.setTextColor( R.id.nameTv, hostContext.getResources().getColor(R.color.cost_tv) );
                holder.setVisible(R.id.lineView, true);
            }else{
                holder.setTextColor( R.id.nameTv, hostContext.getResources().getColor(R.color.color5_tv) );
                holder.setVisible(R.id.lineView, false);
            }

            holder.setText(R.id.nameTv, bookNode.getAccount_name());
        }

    }

    private class TypeAdapter2 extends BaseQuickAdapter<AccountTypeNode, BaseViewHolder> {

        public TypeAdapter2(List<AccountTypeNode> data) {
            super(R.layout.item_wonderful_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountTypeNode item) {
            convertType(helper, item);
        }

        protected void convertType(BaseViewHolder holder, AccountTypeNode item){
            // The highlight is chosen by layout position, not by item, so it follows the index
            // even after setNewData brings in another account's types.
            if( holder.getLayoutPosition() == selectedTypeIndex ){
                holder.setImageResource( R.id.iconImg, ImgColorResArray.getResTypeIcon(item.getMoneyType(), item.getTypeIcon()));
                holder.setTextColor( R.id.nameTv, hostContext.getResources().getColor(R.color.color2));
            }else{
                holder.setImageResource( R.id.iconImg, ImgColorResArray.getResTypeGrayIcon(item.getMoneyType(), item.getTypeIcon()));
                holder.setTextColor( R.id.nameTv, hostContext.getResources().getColor(R.color.color5_tv));
            }

            holder.setText( R.id.nameTv, item.getTypeName() );
        }
    }

}
