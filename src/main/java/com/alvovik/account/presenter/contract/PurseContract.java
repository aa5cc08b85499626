/*
 * Declares the view and presenter interfaces for the purse list, which exchange a page number, a
 * PurseListNode and single list items.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.PurseListNode;

/**
 * 描述: 关于钱包的契约类
 */
public class PurseContract {
    /**
     * 钱包的View的类
     */
    public interface IVlaueView {
        /**
         * Gets the whole PurseListNode for one page.
         */
        void updateUI(PurseListNode node);
    }

    /**
     * 钱包的Presenter的类
     */
    public interface IValueConstra {
        /**
         * Takes the page to request.
         */
        void getRecomList(int page);
        /**
         * Both flags are boolean and come first, in the order remark then isStart, so swapped
         * arguments still compile.
         */
        void saveWantPurchaseNode(boolean remark, boolean isStart, PurseListNode.ListBean node);
    }


}
