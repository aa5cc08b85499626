package com.alvovik.account.presenter.contract;

import com.alvovik.account.moudle.store.node.StoreDetailNode;

/**
 * 电商的商城的详情契约类
 */

public class StoreDetailConstract {

    public interface IPageListener {

        void updateUI(StoreDetailNode node);
    }

    public interface IControListener {

        /**
         * Each detail request needs both a shop type and a goods id.
         */
        void getDetail(int type,String id);
    }
}
