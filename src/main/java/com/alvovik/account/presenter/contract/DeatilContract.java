/*
 * Bill detail screen. The presenter loads an AccountBookNode with its type, book, note and photos,
 * owner and wallet account, and pushes each to the matching view setter. delete takes an Activity,
 * and goEdit takes a Context. The view's boolean flags decide whether the note, photo and wallet
 * sections are shown at all.
 */
package com.alvovik.account.presenter.contract;

import android.app.Activity;
import android.content.Context;

import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;

import java.util.List;

public class DeatilContract {

    //IDetailView
    public interface IDetailView {
        void updateAccountName(String name);
        void setTypeNameText(String typeName);

        /**
         * 更新图标
         * @param res
         */
        void setIconImg(int res);

        /**
         * 更新文本
         */
        void updateNote(boolean isNoteVison, String note);

        /**
         * 更新图片缩略图
         */
        void updatePhoto(boolean isPhotoVison,List<Attachment> attachmentList);

        /**
         * 关闭photo和note页面
         */
        void dismissNotePhoto();

        /**
         * 设置属于的用户
         * @param user
         */
        void updateDataUser(String user);

        /**
         * 显示钱包账户
         * @param isShowWalletAccount 是否显示
         * @param walletAccount
         */
        void setWalletAccount(boolean isShowWalletAccount ,String walletAccount);
    }

    //IDetailPresenter
    public interface IDetailPresenter {
        void loadType(AccountBookNode accountNode);
        /**
         * Looks a book up by a String id, the same id form that showSelectBookName takes in
         * AddAccountContract.
         */
        void queryAccountBook(String bookNodeId);
        void checkNoteAndPhoto(AccountBookNode showNode);
        void checkDataBelongUser(AccountBookNode showNode);
        void queryWalletAccount(AccountBookNode showNode);
        void delete(Activity activity, AccountBookNode showActivityNode);

        /**
         * Hands over the bill with both WalletAccountNode sides, the same from and to pair that
         * AddAccountContract's transferWallet takes.
         */
        void goEdit(Context context, AccountBookNode saveNode,
                    WalletAccountNode fromAccountNode, WalletAccountNode toAccountNode);
    }
}
