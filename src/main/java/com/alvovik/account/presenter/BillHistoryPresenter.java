/*
 * Fetches the user's monthly bill list and weekly bill list from the server in parallel, and
 * builds the history screen only after both replies have arrived. Each success handler stores its
 * node and bumps responseCount, and updateViews returns early until the count reaches two. It then
 * groups the weeks into weekBillsByMonth, keyed by year*100+month, hands the month list plus an
 * add-new entry to the view, and selects the current month's weeks. changeMonth reads the same map
 * later, so it finds nothing until a load has completed.
 */
package com.alvovik.account.presenter;

import android.app.Activity;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.ApiBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.BillMessageNode;
import com.alvovik.account.base.net.net.node.WeekBillDateNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.contract.BillHistoryContract;
import com.alvovik.account.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/***
 * 账单历史
 */

public class BillHistoryPresenter implements BillHistoryContract.IBillHistoryPresenter {
    /**
     * Receives the month-list, week-list and empty-state callbacks.
     */
    private BillHistoryContract.IBillHistoryView historyView;
    private Activity activity;

    private BillMessageNode billMessageNode;
    private WeekBillDateNode weekBillDateNode;
    /**
     * Keys are year*100+month integers, so the TreeMap iterates months in ascending order; the map
     * is rebuilt from scratch on each grouping.
     */
    private TreeMap<Integer, List<WeekBillDateNode.WeekBean>> weekBillsByMonth = new TreeMap<>();

    /**
     * Number of successful replies in the current load.
     */
    private int responseCount = 0;

    public BillHistoryPresenter(Activity activity, BillHistoryContract.IBillHistoryView historyView) {
        this.activity = activity;
        this.historyView = historyView;
    }

    @Override
    public void getBillHistoryData() {
        // Resetting here makes a reload wait for two fresh replies; without it the count from an
        // earlier load would let updateViews run after only one new reply.
        responseCount = 0;
        //获取所有的 月份账单
        HttpClient.getInstance().enqueue(ApiBuild.getBillHistory(),
                new BaseResponseHandler<BillMessageNode>(activity, BillMessageNode.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // Counted before the null and result checks, so a reply with a null or
                        // unsuccessful body still counts toward the two that are needed.
                        responseCount++;
                        BillMessageNode node = (BillMessageNode) response.getObject();
                        if (node != null && node.isResult()) {
                            node.getList();
                        }
                        // Stored even when null, in which case updateViews skips the month list.
                        billMessageNode = node;
                        updateViews();
                    }

                    @Override
                    public void onFailure(int statusCode, ErrorNode error) {
                        super.onFailure(statusCode, error);
                        // A failed month request does not bump the counter; the view is switched
                        // to its empty state instead.
                        historyView.updateEmptyView();
                    }
                });

        //获取所有的 周账单
        HttpClient.getInstance().enqueue(ApiBuild.getBillWeekHistory(),
                new BaseResponseHandler<WeekBillDateNode>(activity, WeekBillDateNode.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        responseCount++;
                        WeekBillDateNode node = (WeekBillDateNode) response.getObject();
                        if (node != null && node.isResult()) {
                            node.getWeek();
                        }
                        weekBillDateNode = node;
                        updateViews();
                    }
                });
    }

    /*当选择新月时，获取其所有周的账单*/
    @Override
    public void changeMonth(long nowTime) {
        int year = CalendarUtil.timeMilis2Year(nowTime);
        int month = CalendarUtil.timeMilis2Month(nowTime);
        // Same key shape as in groupWeeksByMonth: year times 100 plus month, so the month is the
        // key's last two digits. If no weeks were grouped under this key, the view gets its
        // empty-week state instead of an adapter update.
        int ym = year * 100 + month;

        if (weekBillsByMonth.get(ym) == null) {
            historyView.updateEmptyWeekView();
            return;
        }
        //得到此月所有周对象
        List<WeekBillDateNode.WeekBean> weekList = weekBillsByMonth.get(ym);
        historyView.updateWeekAdapter(weekList);
    }

    /*两个请求都返回后再刷新界面*/
    private void updateViews() {
        // Both handlers call this, and only the second successful reply gets past this check,
        // whichever request finishes first.
        if (responseCount < 2) {
            return;
        }
        // Weeks must be grouped before changeMonth runs below, because changeMonth looks its list
        // up in weekBillsByMonth.
        if (weekBillDateNode != null) {
            groupWeeksByMonth(weekBillDateNode);
        }
        if (billMessageNode != null) {
            showMonthBills(billMessageNode);
            // After the month list is in place, this shows the weeks of the month that contains
            // the current time.
            changeMonth(CalendarUtil.getNowTimeMillis());
        }
    }

    /*将所有的周 按照月份分组，得到Map*/
    private void groupWeeksByMonth(WeekBillDateNode weekNodes) {
        // Clearing first means a reload never mixes in weeks from an earlier response; a null week
        // list leaves the map empty.
        weekBillsByMonth.clear();

        List<WeekBillDateNode.WeekBean> datas = weekNodes.getWeek();
        if (datas == null) {
            return;
        }
        for (WeekBillDateNode.WeekBean weekBean : datas) {
            long time = weekBean.getWeek_time();
            int date = CalendarUtil.timeMilis2Ymd(time);
            // The week's timestamp becomes a year-month-day integer and is passed through
            // getDiffDay with -1; dividing by 100 then drops the two day digits and leaves the
            // year*100+month key.
            date = CalendarUtil.getDiffDay(date, -1);
            int dateYm = date / 100;

            List<WeekBillDateNode.WeekBean> node;
            if (weekBillsByMonth.get(dateYm) == null) {
                node = new ArrayList<>();
                weekBillsByMonth.put(dateYm, node);
            } else {
                node = weekBillsByMonth.get(dateYm);
            }

            node.add(weekBean);
        }
    }

    /*得到所有的月账单，按照时间降序*/
    private void showMonthBills(BillMessageNode billDateNodes) {
        List<BillMessageNode.ListBean> messageNodes;
        // Falls back to an empty list when the reply failed or had no list, so the view still
        // receives at least the add-new entry.
        if (billDateNodes != null && billDateNodes.isResult() && billDateNodes.getList() != null) {
            messageNodes = billDateNodes.getList();
        } else {
            messageNodes = new ArrayList<>();
        }
        //最后一个是添加新账本
        BillMessageNode.ListBean addNode = new BillMessageNode.ListBean();
        // Status -1 marks the extra add-new entry; its date is the user's creation time, which
        // decides where the sort places it.
        addNode.setStatus(-1);
        addNode.setDate(PeopleNodeManager.getInstance().getUserNode().getCreated_time());
        messageNodes.add(messageNodes.size(), addNode);

        //按照月时间降序
        for (int i = 0; i < messageNodes.size() - 1; i++) {
            for (int j = 0; j < messageNodes.size() - i - 1; j++) {
                if (messageNodes.get(j).getDate() < messageNodes.get(j + 1).getDate()) {
                    BillMessageNode.ListBean temp = messageNodes.get(j);
                    messageNodes.set(j, messageNodes.get(j + 1));
                    messageNodes.set(j + 1, temp);
                }
            }
        }
        historyView.updateMonthAdapter(messageNodes);
    }
}
