/*
 * Declares the view and presenter interfaces for currency rate conversion, which only exchange
 * callbacks and no data.
 */
package com.alvovik.account.presenter.contract;

/**
 * 描述: 汇率换算的契约类
 */
public class RateContract {

    // 汇率换算的View层
    public interface IRateView {

        // 更新适配器
        void updateAdapterView();

        /**
         * This is the failure callback that pairs with updateAdapterView and carries no error
         * details.
         */
        void updateErrorView();

    }

    // 汇率换算的Presenter层
    public interface IRatePresenter {

        // 获取汇率数据
        void getExchangeRateData();
    }
}
