/*
 * Declares the paired view and presenter interfaces for the monthly bill detail screen. The
 * presenter takes a year, month and order type for its queries and month picker. The view receives
 * a prebuilt expandable adapter with the cost total as a display string, and a PopupWindow to show
 * or dismiss.
 */
package com.alvovik.account.presenter.contract;

import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.alvovik.account.node.db.AccountBookNode;

/**
 * 描述: 月度账单的详情的契约类
 */
public class MonthDetailContract {

    // 更新视图
    public interface IMonthDetailView {
        // 显示PopupWindow
        void showPopupWindow(PopupWindow popupWindow);

        // 删除PopupWindow
        void dismissPopupWindow();

        // 选择日期,然后更新月度的显示文案
        void selectDate(int year, int month);

        // 刷新数据
        void updateAdapter(BaseExpandableAdapter adapter, String costTotal);

    }

    /**
     * Bill edits pass either a whole AccountBookNode or a row position, so the position must match
     * the rows the adapter currently shows.
     */
    public interface IMonthDetailPresenter {

        // 更新消费数据
        void updateBookNodes(AccountBookNode accountBookNode);

        // 删除一行的消费数据
        void deleteBookNodes(int position);

        // 查询月度所有的账单
        void queryBookNodes(int year, int month, int orderType);

        // 展示月份的选择框
        void showMonthSelector(int year, int month, int orderType);
    }
}
