/*
 * Declares the view and presenter interfaces for the per-category bill book. The presenter returns
 * query results directly and hands them to handBookNodes. The view gets an expandable adapter with
 * a numeric cost total and the current year and month. queryBookNodes is overloaded with three
 * ints versus four ints plus a keyword, so the argument count picks the version.
 */
package com.alvovik.account.presenter.contract;

import android.app.Activity;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.node.db.AccountBookNode;

import java.util.List;

/**
 * 描述: 类别账本的契约类
 */
public class TypeAccountContract {

    // 关于类别账本的View层
    public interface ITypeAccountView {

        // 更新设置
        void setAdapter(BaseExpandableAdapter mExpandableAdapter, double costTotal);

        // 更新年月
        void updateYm(int year, int month);
    }

    // 关于类别账本的Presenter层
    public interface ITypeAccountPresenter {

        // 删除一条账单
        void deleteNode(List<AccountBookNode> nodes, int mGroupPosition);

        // 更新一条账单
        void updateNode(List<AccountBookNode> nodes, AccountBookNode node);

        // 查询账单
        List<AccountBookNode> queryBookNodes(int year, int month, int type);

        // 查询账单
        List<AccountBookNode> queryBookNodes(int year, int month, int dateType, int accountId, String keyWord);

        // 处理账单
        void handBookNodes(List<AccountBookNode> nodes);

        /**
         * Needs an Activity as the dialog host, along with an int type.
         */
        void showTimeDialog(Activity activity, int type);
    }
}
