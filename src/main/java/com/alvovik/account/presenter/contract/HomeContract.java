/*
 * Home screen contract. The presenter queries bills, in full or for the current week, and turns
 * them into HomeAccountNode rows with month totals. It also handles list actions, including
 * repayment-day and event-day taps, check-in, promotions and switching between wallet and account.
 * The view redraws the list, the empty state, the month figures, the promo image and the wallet
 * label with its skin background.
 */
package com.alvovik.account.presenter.contract;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;

import java.util.List;

public class HomeContract {

    //IHomeView
    public interface IHomeView {
        /**
         * 更新AccountNode
         *
         * @param list
         */
        void updateAdapter(List<HomeAccountNode> list);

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
         *
         * @param year
         * @param month
         * @param hasNum
         * @param income
         * @param pay
         */
        void setMonthMoney(int year, int month, int hasNum, String income, String pay);

        /**
         * The promo image data arrives as a BaseLaunchNode. showPromosImg is the presenter-side
         * counterpart.
         */
        void updatePromosImg(BaseLaunchNode zhBaseLaunchNode);


        void giftDismiss();

        //更新钱包或者账户名字
        void updateWalletAccount(String walletAccount, Drawable skinBackground);
    }

    //IHomePresenter
    public interface IHomePresenter {

        /**
         * Takes an id, while deleteNode, onTypeIconClick and the repayment and event-day actions
         * take a list position.
         */
        void onItemClick(int id);

        void updateTypeNode(AccountTypeNode barChartNode);

        /**
         * 查询所有账单，以时间倒叙
         */
        void queryBookNodes(boolean isClick);

        void deleteNode(int pos);

        void updateNode(AccountBookNode node);

        void onTypeIconClick(int pos);

        void setFirstVisible(int position);

        /**
         * Writes the income and spend figures of one HomeAccountNode into the two header TextViews
         * passed in.
         */
        void setDataStickyHead(TextView textMoneyIncomeHead, TextView textMoneySpendHead, HomeAccountNode zhHomeAccountNode);

        //签到
        void openSignCheckInDialog();

        /**
         * Takes the layout that hosts the check-in view, while openSignCheckInDialog shows
         * check-in as a dialog.
         */
        void showSignCheckInView(RelativeLayout layout);

        void pinkMarket();

        void refreshBillCycle();

        /**
         * This method and getDataNextGroup map a list position to a group number for the sections
         * built from the bills.
         */
        int getDataCurrentGroup(int postion);

        int getDataNextGroup(int position);

        /**
         * Accepts raw AccountBookNode records, the form the data takes before it reaches
         * updateAdapter as HomeAccountNode rows.
         */
        void handBookNodes(List<AccountBookNode> data);

        //点击还款日图标
        void repayDateClick(int position);

        //点击还款日删除
        void repayDateDeleteClick(int position);

        //点击事件日
        void eventDayAddBill(int position);

        //点击事件日手机充值
        void eventDayPhoneCharge(int position);

        //点击事件日删除
        void eventDayDeleteClick(int position);

        //检测钱包或则账户
        void queryRoleAccount();

        void showPromosImg();

        //切换钱包或账户
        void switchWalletMoney();

        //更新皮肤钱包
        void updateSkinWallet();

        //查询当前周账单
        void queryLimitBookNodes(boolean b);
    }
}
