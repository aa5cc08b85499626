/*
 * Declares the view and presenter interfaces for the wish list. The presenter sorts, filters by
 * account type, adds and deletes WantPurchaseNode entries and requests ad content. The view gets
 * the list with a status string and start count, a type list with a string-to-integer map, a
 * wallet name and an empty-state call.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WantPurchaseNode;

import java.util.HashMap;
import java.util.List;

/**
 * 描述: 想买清单的契约类
 */
public class WantPurchaseContract {

    /**
     * Data and the empty state arrive through separate calls.
     */
    public interface IWantPurchaseView {
        // 更新想买数据
        void updateAdapter(List<WantPurchaseNode> mWantPurchase, String status, int startBuyCount);

        /**
         * Takes no arguments, unlike updateAdapter.
         */
        void updateData();

        // 更新钱包账户的名称
        void updateWalletAccount(String walletName);

        // 更新空页面的数据
        void updateEmpty();

        /**
         * The nodes come together with a map from string keys to integers.
         */
        void updateTypeAdapter(List<SelectTypeNode> nodes, HashMap<String, Integer> map);

        // 显示广告消息
        void showADMessage(BaseLaunchNode data);
    }

    /**
     * Mutations pass the whole WantPurchaseNode.
     */
    public interface IWantPurchasePresenter {
        // 排序的点击事件
        void sortSuccess(List<WantPurchaseNode> data);

        // 查询账户的币种
        void queryRoleAccount(int type);

        // 更新筛选的视图
        void filterTypeSuccess(List<AccountTypeNode> typeList);

        // 添加想买的选项
        void addAccount(WantPurchaseNode wantPurchase);

        // 删除想买的选项
        void deleteAccount(WantPurchaseNode wantPurchase);

        // 添加一个选项
        void addSuccess();

        // 查询Want的数据
        void queryWantPurchaseNode();

        // 显示广告消息
        void showADMessage();
    }
}
