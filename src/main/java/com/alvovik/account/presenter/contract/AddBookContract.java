/*
 * Defines the add and edit screen for account books. The presenter saves or deletes an
 * AccountNode, picks a scene through a dialog, sets the icon label and says whether only one book
 * is left. The view refreshes, handles item clicks and shows the chosen scene. The presenter
 * interface hands out AddBookPresenter.BookIconAdapter, so the contract depends on that concrete
 * presenter class.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.presenter.AddBookPresenter;

public class AddBookContract {

    public interface IAddBookView {
        void refresh();

        void clickItem(int pos);

        /**
         * 选择分组成功
         * @param selectPos
         */
        void updateScene(int selectPos);
    }

    public interface IAddBookPresenter {
        /**
         * accountNode holds the entered values and selectNode the book in focus. isColse and the
         * boolean result let the caller decide what to do after saving.
         */
        boolean saveAccountBook(boolean isColse, AccountNode accountNode, AccountNode selectNode);

        void optionSceneDialog(int sel);

        /**
         * 获取Adapter，更新数据
         * @return
         */
        AddBookPresenter.BookIconAdapter getIconAdapter();

        /**
         * 初始化选择标签
         */
        void initSelectIndex(int labelId);
        /**
         * 删除账本
         */
        void deleteAccountBook(AccountNode accountNode);
        /**
         * 是否是最后一个账本
         */
        boolean isLastBook();
    }


}
