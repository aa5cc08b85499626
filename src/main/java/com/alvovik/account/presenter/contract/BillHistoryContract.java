/*
 * Bill history. The presenter loads history and switches month by a millisecond timestamp. The
 * view fills either a monthly or a weekly list, and each list has its own empty-state method.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.net.node.BillMessageNode;
import com.alvovik.account.base.net.net.node.WeekBillDateNode;

import java.util.List;

public class BillHistoryContract {

    public interface IBillHistoryView {
        void updateMonthAdapter(List<BillMessageNode.ListBean> listBeanList);
        void updateEmptyView();
        void updateEmptyWeekView();
        void updateWeekAdapter(List<WeekBillDateNode.WeekBean> listBeanList);
    }

    public interface IBillHistoryPresenter {
        void getBillHistoryData();
        void changeMonth(long timeMillis);
    }
}
