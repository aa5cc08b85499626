/*
 * Groups the app's small callback interfaces as members of one outer interface, so callers refer
 * to them as CommonListener.Name. They carry back results such as a chosen type, a date range, a
 * multi-selection, a new label, a loaded Bitmap or over-scroll stages. Member interfaces of an
 * interface are implicitly public and static, and none of these declares default methods, so every
 * implementer must provide all of their methods.
 */
package com.alvovik.account.intface;

import android.graphics.Bitmap;

import com.alvovik.account.node.SelectNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;

import java.util.List;

/**
 * 通用接口 Listener
 */
public interface CommonListener {

    /**
     * 点击以后
     */
    interface OnHandSuccessListener {
        public void onHandSuccess();
    }

    /**
     * 添加标签以后
     */
    interface OnLabelSuccessListener {
        public void onLabelSuccess(AccountBookNode labelNode);
    }

    /**
     * 选择今天以后
     */
    interface OnCalendarClickToday {
        public void onClickToday();
    }

    /**
     * 选择日期以后
     */
    interface OptionDateListener {
        /**
         * Both dates arrive as plain strings; this interface does not fix their format.
         */
        public void onOptionDateSuccess(String startDate, String endDate);
    }

    /**
     * 多选以后
     */
    interface OptionMultiListener {
        public void onOptionMultiSuccess(List<SelectNode> selectNodeList);
    }

    /**
     * 单选以后
     */
    interface OptionTypeListener {
        public void onTypeClickListener(AccountTypeNode type);
    }

    /**
     * 单选以后
     */
    interface OptionTypeAdapterListener {
        /**
         * Receives a pair of positions, groupPosition and childPosition, instead of the
         * AccountTypeNode that OptionTypeListener passes.
         */
        public void onTypeClickListener(int groupPosition, int childPosition);
    }

    /**
     * 支出或者收入TabListener
     */
    interface OnTypeClickListener {
        public void onItemClick(AccountTypeNode type);
    }

    /**
     * Five callbacks with no arguments; an implementer receives only which stage fired.
     */
    interface OverScrollListener {
        void onClick();

        void onPushDownSuccess();

        void onPushDowning();

        void onPushDownLess();

        void onPushUpSuccess();
    }

    /**
     * 选择位置
     */
    interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Every method takes just the int position of the row, so the implementer must look up that
     * row's data itself.
     */
    interface RecyclerViewClickListener {
        void onViewClicked(int position);

        void typeIconClick(int position); // 花销类型点击事件

        void repayDateClick(int position); // 还款日期时间点击事件

        void repayDateDeleteClick(int position); // 还款日期时间删除点击事件

        void eventDayDeleteClick(int position); // 提前提醒时间删除点击事件

        void eventDayAddBill(int position); // 事件内容日账单

        void eventDayPhoneCharge(int position); // 手机话费充值
    }

    /**
     * 读取Bitmap
     */
    interface OnLoadBitmapSuccessListener {
        public void onLoadSuccess(Bitmap bitmap);
    }
}
