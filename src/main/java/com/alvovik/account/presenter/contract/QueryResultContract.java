/*
 * Declares the view and presenter interfaces for the search results screen. The presenter's
 * queryBookNodes returns its matches directly, while deletes and updates work on a list passed in
 * by the caller. The view gets an expandable adapter with cost and income totals as strings.
 */
package com.alvovik.account.presenter.contract;

import android.content.Context;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;

import java.util.List;

/**
 * 描述: 搜索结果展示的契约类
 */
public class QueryResultContract {

    /**
     * Totals arrive as preformatted strings, not numbers.
     */
    public interface IQueryResultView {
        // 更新数据
        void updateAdapter(BaseExpandableAdapter expandableAdapter, String costTotal, String incomeTotal);

    }

    /**
     * Deleting takes a position in the given nodes list, and updating takes the node itself. The
     * query needs a Context and uses a start and end pair of longs as its time range.
     */
    public interface IQueryResultPresenter {
        // 删除数据
        void deleteNode(List<AccountBookNode> nodes, int position);

        // 更新数据
        void updateNode(List<AccountBookNode> nodes, AccountBookNode node);

        // 查询符合条件的账单
        List<AccountBookNode> queryBookNodes(Context context, int year, long start, long end, List<AccountTypeNode> typeNodes,
                                             boolean isIncrease, String keyWord, List<AccountNode> nodes);

    }
}
