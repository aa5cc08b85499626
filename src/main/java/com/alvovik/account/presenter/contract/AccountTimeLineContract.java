/*
 * Defines the timeline screen's view and presenter. The presenter loads bills in reverse time
 * order, filters them by type, deletes, edits and works out budgets. It pushes results back
 * through the view's update methods as a full HomeAccountNode list, a single filtered
 * AccountTypeNode, pager views or an empty state. Month totals and budget figures reach the view
 * as strings, so any number formatting has to happen before those calls.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;

import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.view.WaveHelper;

import java.util.List;

public class AccountTimeLineContract {

    public interface IAccountTimeLineView {
        /**
         * 更新AccountNode
         *
         * @param list
         */
        void updateAdapter(List<HomeAccountNode> list);

        /**
         * 更新ViewPager里面的View
         *
         * @param list
         */
        void updateHomePagerView(List<View> list);

        /**
         * 更新筛选过后的node
         *
         * @param barChartNode
         */
        void updateAdapter(AccountTypeNode barChartNode);

        /**
         * 更新空数据界面
         */
        void updateEmpty();

        /**
         * 设置月进出
         * @param year
         * @param month
         * @param hasNum
         * @param income
         * @param pay
         */
        void setMonthMoney(int year,int month,int hasNum, String income, String pay);
        /**
         * Budget amounts come in as Strings, like the money in setMonthMoney, so the view shows
         * them as given. iscurrent, id and type come with them.
         */
        void setBudget(boolean iscurrent,int id,String type,String budget,String leftbudget,String usebudget);
    }

    //IAccountTimeLinePresenter
    public interface IAccountTimeLinePresenter {
        /**
         * Takes an id, while deleteNode and onTypeIconClick take a list position; don't pass one
         * where the other is expected.
         */
        void onItemClick(int id);

        void updateTypeNode(AccountTypeNode barChartNode);

        void showClearDataView(View targetView);

        /**
         * 查询所有账单，以时间倒叙
         */
        void queryBookNodes(boolean isClick);

        void deleteNode(int pos);

        void updateNode(AccountBookNode node);

        void onTypeIconClick(int pos);

        void setFirstVisible(int position);

        void updateBudget();

        /**
         * The view hands over its own WaveHelper, and both amounts arrive as Strings, so parsing
         * them and setting progress is the presenter's work.
         */
        void setBudgetProgressBar(WaveHelper mWaveHelper,String money,String budgetmoney);
        /**
         * Resolves an account id given as a String to its AccountNode; the interface states no
         * rule for an id with no match.
         */
        AccountNode checkAccountNode(String accid);
    }
}
