/*
 * Group member bill list. The presenter queries one book's bills by an int bookId and deletes,
 * edits or opens entries by list position. The view shows HomeAccountNode rows or an empty state.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

public class GroupUserContract {

    //IGroupUserView
    public interface IGroupUserView {
        void updateAdapter(List<HomeAccountNode> list);

        void updateEmpty();
    }


    //IGroupUserPresenter
    public interface IGroupUserPresenter {
        void queryBookNodes(int bookId);

        void deleteNode(int pos);

        void updateNode(AccountBookNode node);

        void onTypeIconClick(int pos);

        void onItemClick(int pos);

    }
}
