/*
 * Manages the screen that creates, edits and deletes account books. Saving checks for a duplicate
 * name before anything is written. Creating a book also seeds the book's account types and may
 * open its timeline. The scene picker and the cover-icon grid only report choices back to the
 * view; they do not persist anything. Deletion waits for a confirm dialog, then broadcasts an
 * event and closes the activity. The icon adapter is created lazily and held here, so cover
 * selection only takes effect once getIconAdapter has been called.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alvovik.account.R;
import com.alvovik.account.activity.account.AccountTimeLineActivity;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.dialog.OptionListDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.SceneNode;
import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.AddBookContract;
import com.alvovik.account.util.ActivityManager;
import com.alvovik.account.util.BookSceneUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.type.NodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddBookPresenter implements AddBookContract.IAddBookPresenter{
    private AddBookContract.IAddBookView view;
    private Activity activity;
    /**
     * Stays null until getIconAdapter runs; initSelectIndex quietly does nothing before then.
     */
    private BookIconAdapter iconAdapter;
    /**
     * Used only by isLastBook; saveAccountBook and deleteAccountBook build their own
     * AccountStorage instances.
     */
    private AccountStorage accountStorage;

    public AddBookPresenter(Activity activity, AddBookContract.IAddBookView view) {
        this.view=view;
        this.activity=activity;
        accountStorage=new AccountStorage(activity);
    }

    @Override
    public BookIconAdapter getIconAdapter() {
        if(iconAdapter==null){
            // Starts with null data; the icon list is supplied later through setParams.
            iconAdapter=new BookIconAdapter(null);
        }
        return iconAdapter;
    }

    @Override
    public void initSelectIndex(int accountCover) {
        // Calling this before getIconAdapter drops the requested selection, because no adapter
        // exists yet to receive it.
        if(iconAdapter!=null){
            iconAdapter.setSelectIndex(accountCover);
        }
    }

    @Override
    public void optionSceneDialog(int scene_id) {
        OptionListDialog dialog=new OptionListDialog(activity);
        int role=PeopleNodeManager.getInstance().getUserNode().getRole();
        /**
         * 角色默认兼容处理,为角色2
         */
        if(role==0){
            // A role of 0 is treated as role 2, so users without a role still get a scene list.
            role=2;
        }
        final List<SceneNode> charactarMoreScene = new BookSceneUtil(activity).getCharactarMoreScene(role);
        List<SceneNode> charactarScene = new BookSceneUtil(activity).getCharactarScene(role);
        // Base scenes come first, then the extra scenes. The wheel entries are built in this same
        // order, so a wheel index maps straight back into this list.
        final List<SceneNode> scenes=new ArrayList<>();
        scenes.addAll(charactarScene);
        scenes.addAll(charactarMoreScene);
        List<SelectNode> selectNodes=new ArrayList<>();
        for(int i=0;i<scenes.size();i++){
            SceneNode node=scenes.get(i);
            SelectNode node1=new SelectNode(node.getScene_name());
            // Every scene whose id equals the current scene_id is marked selected. If none
            // matches, no entry starts selected.
            if(node.getScene_id()==scene_id){
                node1.setSelect(true);
            }
            selectNodes.add(node1);
        }
        dialog.setWheelData(selectNodes);
        dialog.setTitle(activity.getString(R.string.book_scene));
        dialog.setSelector(new OptionListDialog.OnSuccessSelectorListener() {
            @Override
            public void successSelector(int index, String str) {
                // The index is valid for scenes because selectNodes mirrors its order. With 3 base
                // scenes and 2 extra ones, index 4 is the second extra scene.
                int scene_id = scenes.get(index).getScene_id();
                view.updateScene(scene_id);
            }
        });
        dialog.show();
    }


    @Override
    public boolean isLastBook() {
        List<AccountNode>accountNodes= accountStorage.queryNotSyncDelete();
        // Returns true only when exactly one book remains that is not marked as sync-deleted; a
        // null or larger list returns false.
        if(accountNodes!=null&&accountNodes.size()==1){
            return true;
        }
        return false;
    }

    @Override
    public boolean saveAccountBook(boolean isEdit,AccountNode accountNode, AccountNode node) {
        // This local instance shadows the field of the same name.
        AccountStorage accountStorage=new AccountStorage(activity);
        if(isEdit){
            /**账本名称不相等时*/
            if(!node.getAccount_name().equals(accountNode.getAccount_name())){
                /*判断账本名是否存在*/
                AccountNode queryForAccountName = accountStorage.queryForAccountName(node.getAccount_name());
                // An existing book with the new name aborts the save with a toast and a false
                // result, and nothing is written. The lookup runs only when the name differs from
                // accountNode's name.
                if(queryForAccountName!=null){
                    ToastUtil.makeToast(activity, R.string.book_same_name);
                    return false;
                }
            }
            accountStorage.update(node);
            return true;
        }else{
            if(!node.getAccount_name().equals(accountNode.getAccount_name())){
                /*判断账本名是否存在*/
                AccountNode queryForAccountName = accountStorage.queryForAccountName(node.getAccount_name());
                if(queryForAccountName!=null){
                    ToastUtil.makeToast(activity, R.string.book_same_name);
                    return false;
                }
            }
            accountStorage.create(node);
            // 初始化所选账本的账户类型
            NodeUtil util=new NodeUtil(activity);
            // Type nodes are generated from the book's account_type and the account id held in its
            // record node, and stored after the book itself is created.
            List<AccountTypeNode> accountTypeNode = util.getTypeNode(node.getAccount_type(), node.getRecordNode().getAccount_id());
            new AccountTypeStorage(activity).create(accountTypeNode);
            // The timeline opens only when AddAccountActivity is not tracked by ActivityManager;
            // the new book's account id travels as the "object" extra.
            if(!ActivityManager.getInstance().contains("AddAccountActivity")){
                Intent intent=new Intent(activity, AccountTimeLineActivity.class);
                intent.putExtra("object",node.getRecordNode().getAccount_id());
                activity.startActivity(intent);
            }
            return true;
        }
    }

    @Override
    public void deleteAccountBook(AccountNode node) {
        ToastDialog dialog=new ToastDialog(activity);
        dialog.setType(1);
        dialog.setHintText(R.string.book_delete_hint);
        dialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               AccountStorage accountStorage=new AccountStorage(activity);
                accountStorage.delete(node);
                // Event 1024 is broadcast after the delete and before the activity closes.
                RxBus.getDefault().send(new RxBusEvent(1024));
                activity.finish();
            }
        });
        // The confirm dialog is handed to PermissionUtil.getAlertPermission rather than shown
        // directly here.
        PermissionUtil.getAlertPermission(activity,dialog);
    }


    /**
     * Each item is a drawable resource id drawn as a book cover. The item whose layout position
     * equals selectIndex gets the selected overlay; every other item gets the unselected one.
     */
    public class BookIconAdapter extends BaseQuickAdapter<Integer,BaseViewHolder>{
        private List<Integer>iconList;
        /**
         * This is a layout position, so the default of 0 highlights the first cover.
         */
        private int selectIndex=0;
        public BookIconAdapter(List<Integer> data) {
            super(R.layout.item_book_pager, data);
            iconList=data;
        }

        public void setParams(int[]ids){
            Integer[] integers=new Integer[ids.length];
            for(int i=0;i<ids.length;i++){
                integers[i]=ids[i];
            }
            // The ints are boxed because the adapter is typed on Integer; Arrays.asList returns a
            // fixed-size list backed by the array.
            iconList = Arrays.asList(integers);
            setNewData(iconList);
        }

        public void setSelectIndex(int index){
            selectIndex=index;
            // The whole list is refreshed so that both the old and the new highlighted cover are
            // redrawn.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.book_icon,item);
            // The accountCover passed to initSelectIndex is used as a position: a value of 2
            // highlights the third icon.
            if(helper.getLayoutPosition()==selectIndex){
                helper.setImageResource(R.id.book_select,R.drawable.book_cover_select);
            }else{
                helper.setImageResource(R.id.book_select,R.drawable.book_cover_unselect);
            }
        }
    }
}
