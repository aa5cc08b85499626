/*
 * Declares the view and presenter interfaces for the statistics screen that draws MPAndroidChart
 * pie and line charts. The presenter queries by year, month, chart type, a month-or-year flag and
 * a list of account names. It then feeds the view string totals, PieData with a SpannableString,
 * line chart nodes and the list under the pie. handlePieFloatList is overloaded for PieNode and
 * LineChartNode, so the version that runs is chosen by the argument's static type at compile time.
 * Touch events go to the presenter, while flings and list selection come back to the view.
 */
package com.alvovik.account.presenter.contract;

import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;

import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.view.PieFloatListView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

/**
 * 描述: 饼图的Contract内容
 */
public class PieChartContract {

    // 更新视图
    public interface IPieChartView {
        // 初始化年月
        void updateYm(int year, int month, int yearNumber);

        // 查询成功
        void querySuccess(String costTotal, String incomeTotal);

        // 设置饼图的数据
        void setPieData(PieData pieData, SpannableString spannableString);

        // 显示折线图的信息
        void updateLineData(List<LineChartNode> chartNodes, List<LineChartNode> listData, String accountName);

        // 设置饼图下面列表的数据
        void setAdapterData(List<PieNode> pieNodes);

        // 更新空数据
        void updateEmptyChartView(int visibility);

        // 点击饼图的状态，选中饼图下面的View
        void selectCostBtn();

        /**
         * This is the income counterpart of selectCostBtn, and the two are used as a pair to
         * switch the button state.
         */
        void selectIncomeBtn();

        // 更新账本的筛选条件
        void updateAccountFilter(boolean isShow, List<String> accountNameList, String selectName);

        // 更新值的状态
        void onValueSelect(SpannableString spannableString);

        // 获取滑动的控件
        PieFloatListView getPieFloatListView();

        // 选中浮动列表的某一项
        void selectPieFloatListView(int position);

        // 滑动到左边
        void flingLeft();

        // 滑动到右边
        void flingRight();
    }


    // 实现标准方法
    public interface IPieChartPresenter {
        // 查询数据
        void queryBooks(int year, int month, int chartType, boolean isMonth, List<String> accountName);

        // 时间点击事件
        void showTimeDialog(View parent, int year, boolean isSelectMonth, int chartType, int marginTop);

        // 图表显示的弹出框
        void showMoreHandler(View parent, int xOffset, int yOffset, int type);

        // 更新统计数据
        void handChartData(int weeks, int type);

        // 处理筛选按钮的点击事件
        void showAccountFilterPopup(View view, int chartType, int weeks, List<String> accountNameList);

        // 删除账单
        void deleteNode(int type, AccountBookNode node);

        // 展开饼图
        void handlePieFloatList(PieNode floatListNode);

        // 展开折线图的数据
        void handlePieFloatList(LineChartNode floatListNode);

        // 点击饼图的值
        void onValueSelect(Entry entry);

        /**
         * Gets raw MotionEvents from the view, and the view's flingLeft and flingRight are the
         * callbacks a presenter can use once it classifies a gesture.
         */
        void onTouchEvent(MotionEvent event);
    }
}
