/*
 * Fills a bill detail view with the icon, type name, wallet account, account book name, note,
 * photos and the group member who handled the record. It also handles delete and edit. Both are
 * refused when the record's data_belong_user is non-zero and differs from its user_id. Otherwise
 * delete removes the bill, posts event 1009, starts a record sync and closes the activity, while
 * edit opens a transfer, manual-entry or photo screen.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.WalletAccountTransferActivity;
import com.alvovik.account.activity.account.wonderful.PhotoFilterActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.contract.DeatilContract;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.type.ImgColorResArray;

import java.util.List;

public class DetailPresenter implements DeatilContract.IDetailPresenter {
    private DeatilContract.IDetailView view;
    private Context context;

    public DetailPresenter(Context context, DeatilContract.IDetailView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void delete(final Activity activity, final AccountBookNode node) {
        // Unlike checkDataBelongUser, this compares the owner with the record's own user_id, not
        // the signed-in uid.
        if (node.getRecordNode().getData_belong_user() != 0
                && node.getRecordNode().getData_belong_user() != node.getRecordNode().getUser_id()) {
            ToastUtil.makeToast(activity, R.string.detail_handle_other);
            return;
        }
        ToastDialog dialog = new ToastDialog(activity);
        dialog.setHintText(R.string.detail_delete);
        dialog.setType(1);
        dialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountBookStorage storage = new AccountBookStorage(activity);
                // The delete runs before the event and the record sync, so both follow the
                // removal; finish then closes the detail screen.
                storage.delete(node);
                RxBus.getDefault().send(new RxBusEvent(1009, node));
                SyncClient.getInstance().model(SyncClient.SyncModel.RECORD).startSync();
                activity.finish();
            }
        });
        // The dialog is handed to PermissionUtil.getAlertPermission rather than shown here.
        PermissionUtil.getAlertPermission(activity, dialog);
    }

    @Override
    public void goEdit(Context context, AccountBookNode node, WalletAccountNode in, WalletAccountNode out) {
        if (node.getRecordNode().getData_belong_user() != 0
                && node.getRecordNode().getData_belong_user() != node.getRecordNode().getUser_id()) {
            ToastUtil.makeToast(context, R.string.detail_handle_other);
            return;
        }
        // Wallet type 4 records open the transfer editor with both accounts. Other records go by
        // bill type: 0 opens AddAccountActivity with start_type true, and anything else opens the
        // photo screen.
        if (node.getRecordNode().getWalletAccountType() == 4) {
            WalletAccountTransferActivity.startActivity(context, node, in, out);
        } else if (node.getBillType() == 0) {
            Intent intent = new Intent(context, AddAccountActivity.class);
            intent.putExtra("object", node);
            intent.putExtra("start_type", true);
            context.startActivity(intent);
        } else {
            PhotoFilterActivity.startActivity(context, node);
        }
    }

    @Override
    public void loadType(AccountBookNode node) {
        AccountTypeNode typeNode;
        // Bills with inner flag 0 use their AccountTypeNode and show nothing if it is null. Inner
        // wallet bills use the wallet type's icon and label. A non-empty tag name is appended
        // after a dash, for example "Food-Lunch".
        if (node.getRecordNode().getWalletAccountInnerBill() == 0) {
            typeNode = node.getTypeNode();
            if (typeNode != null) {
                view.setIconImg(ImgColorResArray.getResTypeIcon(typeNode.getMoneyType(), typeNode.getTypeIcon()));
                if (node.getTagname() == null || ("").equals(node.getTagname())) {
                    view.setTypeNameText(typeNode.getTypeName());
                } else {
                    view.setTypeNameText(typeNode.getTypeName() + "-" + node.getTagname());
                }

            }
        } else {
            int type = node.getRecordNode().getWalletAccountType();
            view.setIconImg(BillTypeUtil.getWalletAccountTypeBigIcon(type));
            String name = BillTypeUtil.getWalletAccountTypeValue(context, type);
            // For a type 1 bill whose owning wallet is a credit account (type 3), the label
            // becomes the credit-change string.
            if (type == 1) {
                WalletAccountNode node1 = node.getBelongWalletAccountNode();
                if (node1.getWalletAccountType() == 3) {
                    name = context.getResources().getString(R.string.credit_change);
                }
            }
            if (node.getTagname() == null || ("").equals(node.getTagname())) {
                view.setTypeNameText(name);
            } else {
                view.setTypeNameText(name + "-" + node.getTagname());
            }
        }
    }

    @Override
    public void queryWalletAccount(AccountBookNode node) {
        // Only wallet type 0 records show a wallet name. A missing UUID or an unknown account both
        // show the no-wallet text, and all other types pass true with empty text.
        if (node.getRecordNode().getWalletAccountType() == 0) {
            if (TextUtils.isEmpty(node.getRecordNode().getWalletAccountUUID())) {
                view.setWalletAccount(false, context.getResources().getString(R.string.none_wallet_account));
            } else {
                WalletAccountStorage walletAccountStorage = new WalletAccountStorage(context);
                WalletAccountNode node1 = walletAccountStorage.queryAccountForUUID(node.getRecordNode().getWalletAccountUUID());
                view.setWalletAccount(false, node1 != null ? node1.getName() : context.getResources().getString(R.string.none_wallet_account));
            }
        } else {
            view.setWalletAccount(true, "");
        }
    }

    @Override
    public void checkDataBelongUser(AccountBookNode node) {
        // Here the owner is compared with the signed-in uid. The group's members are searched for
        // that owner, and each match's username goes to the view. A missing group or an empty
        // member list leaves the view unchanged.
        if (node.getRecordNode().getData_belong_user() != 0
                && node.getRecordNode().getData_belong_user() != PeopleNodeManager.getInstance().getUid()) {//展示该条记录的删除或编辑人的用户名
            IntimateGroupNode intimateGroupNode = new IntimateGroupStorage(context).queryForObjectId(node.getRecordNode().getGroup_id());
            if (intimateGroupNode == null) {
                return;
            }
            List<MemberNode> memberNodes = intimateGroupNode.getMemberNodes();
            if (memberNodes == null || memberNodes.size() == 0) {
                return;
            }
            for (MemberNode memberNode : memberNodes) {
                if (memberNode.getUser_id() == node.getRecordNode().getData_belong_user()) {
                    view.updateDataUser(memberNode.getUsername());
                }
            }
        }
    }

    @Override
    public void queryAccountBook(String accountId) {
        AccountNode accountNode = new AccountStorage(context).queryForAccountId(accountId);
        // The name is shown only when the id resolves to a stored account book.
        if (accountNode != null) {
            view.updateAccountName(accountNode.getAccount_name());
        }
    }

    @Override
    public void checkNoteAndPhoto(AccountBookNode node) {
        node.getRecordNode().getWalletAccountInnerBill();
        // Hides the whole note and photo block when there is neither a note nor a photo, or when a
        // type 1 bill has no note, because photos are displayed only for type 0 below.
        if ((ActivityLib.isEmpty(node.getNote()) && !node.hasSelectPhoto())
                || (node.getBillType() == 1 && TextUtils.isEmpty(node.getNote()))) {
            //普通备注图片都没有的情况下，、收支精选仅备注没有的情况下，均隐藏了
            view.dismissNotePhoto();
            return;
        }

        if (!ActivityLib.isEmpty(node.getNote())) {
            view.updateNote(true, node.getNote());
        } else {
            view.updateNote(false, "");
        }
        // Photos appear only for bill type 0 with a selected photo; otherwise updatePhoto receives
        // false and null.
        if (node.hasSelectPhoto() && node.getBillType() == 0) {
            view.updatePhoto(true, node.getAttachments().getImages());
        } else {
            view.updatePhoto(false, null);
        }
    }
}
