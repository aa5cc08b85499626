/*
 * Declares the view and presenter interfaces for the weekly bill screen.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.WeekBillNode;

import java.util.List;

/**
 * desc   : 周账单的契约类
 */

public class WeekBillContract {

    /**
     * The week list and chart points come in one call, and the totals come separately.
     */
    public interface IWeekBillView {
        //更新周日期
        void updateAdapter(List<WeekBillNode> weeklydatas, List<LineChartNode> listData);

        /**
         * Shows the empty state.
         */
        void updateEmpty();

        /**
         * The cost total arrives as a string.
         */
        void updateCostTotal(String costTotal);

        /**
         * The income total also arrives as a string.
         */
        void updateIncomeTotal(String inCome);
    }

    /**
     * Queries by year and week number.
     */
    public interface IWeekBillPresenter {
        //更新周账单详情
        void queryWeekData(int year, int week);

        /**
         * Takes a position selecting the money type.
         */
        void updateMoneyType(int position);
    }
}
