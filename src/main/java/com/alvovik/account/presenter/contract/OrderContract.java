/*
 * Declares the view and presenter interfaces for the order list screen, which exchange a page
 * number and an OrderListNode.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.OrderListNode;

/**
 * 描述: 关于订单界面的契约类
 */
public class OrderContract {
    /**
     * 关于订单界面的View
     */
    public interface IActivityView{
        /**
         * Gets the whole OrderListNode for one page at a time.
         */
        void updateUI(OrderListNode node);
    }

    /**
     * 关于订单的Presenter
     */
    public interface IPresentContral{
        /**
         * Which value counts as the first page is not fixed here.
         */
        void getData(int page);
    }
}
