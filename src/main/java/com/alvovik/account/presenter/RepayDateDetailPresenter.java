/*
 * Lists the records of one wallet account within a date range, day by day, with each day header
 * followed by its records, and reports the overall surplus to the view. queryBookNodes turns the
 * day range into millisecond bounds and loads the records. buildHomeNodes then fills the homeNodes
 * list, which onItemClick later indexes by position.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;

import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.contract.RepayDateDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

public class RepayDateDetailPresenter implements RepayDateDetailContract.IRepayDateDetailPresenter {

    private Context context;
    private RepayDateDetailContract.IRepayDateDetailView view;
    /**
     * Rebuilt in place by buildHomeNodes. Positions passed to onItemClick index into it, and
     * header rows have a null bookNode.
     */
    private List<HomeAccountNode> homeNodes;

    public RepayDateDetailPresenter(Context context, RepayDateDetailContract.IRepayDateDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void queryBookNodes(WalletAccountNode walletAccountNode, int startTime, int endTime) {

        long startTimeMillis = CalendarUtil.date2TimeMilis(startTime * 1000000L);
        // The end bound is 1 ms before the converted getDiffDay(endTime, 1), so records at that
        // boundary are excluded.
        long endTimeMillis = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(endTime, 1) * 1000000L) - 1;
        AccountBookStorage storage = new AccountBookStorage(context);

        List<AccountBookNode> nodes = storage.queryForWalletAccountBill(startTimeMillis, endTimeMillis, walletAccountNode.getWalletAccountUUID(), 0);

        buildHomeNodes(nodes);
    }

    private void buildHomeNodes(List<AccountBookNode> bookNodes) {
        if (bookNodes == null || bookNodes.size() == 0) {
            // An empty result leaves homeNodes as it was.
            view.updateEmptyData();
        } else {
            if (homeNodes == null) {
                homeNodes = new ArrayList<>();
            }
            int currentYear = CalendarUtil.getYear();
            int lastYear = 0;
            int lastMonth = 0;
            int lastDay = 0;
            // lastYear, lastMonth and lastDay start at 0, so the first record always opens a
            // header.
            homeNodes.clear();
            HomeAccountNode hNodeUp = null;
            String surplus = "0", totalInMoney = "0", totalOutMoney = "0";
            for (AccountBookNode node : bookNodes) {
                int ymd = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
                int year = CalendarUtil.getYear(ymd);
                int month = CalendarUtil.getMonth(ymd);
                int day = CalendarUtil.getDay(ymd);
                // A header opens whenever the day differs from the previous record's; the previous
                // header gets its sums before the new one replaces it.
                if (!(lastYear == year && lastMonth == month && lastDay == day)) {
                    if (hNodeUp != null) {
                        hNodeUp.in = totalInMoney;
                        hNodeUp.out = totalOutMoney;
                    }
                    hNodeUp = new HomeAccountNode();
                    hNodeUp.type = 1;
                    hNodeUp.ymd = ymd;
                    // 跨入非当年的新年份时标记
                    if (lastYear != year && year != currentYear) {
                        // For example, if records of the current year are followed by those of an
                        // earlier year, the first header of that earlier year gets isNewYear;
                        // headers in the current year never do.
                        hNodeUp.isNewYear = true;
                    }
                    homeNodes.add(hNodeUp);
                    // Day sums restart with each header, while surplus runs across every day.
                    totalInMoney = "0";
                    totalOutMoney = "0";
                    lastYear = year;
                    lastMonth = month;
                    lastDay = day;
                }
                // Only accountBookType 0 records count toward sums and surplus, but every record
                // still gets its own row. A day with 20 out and 50 in shows out 20 and in 50, and
                // raises surplus by 30.
                if (node.getRecordNode().getAccountBookType() == 0) {
                    if (node.getMoney_type() == 0) {
                        totalOutMoney = "" + ArithUtil.add(totalOutMoney, node.getMoney(), 2);
                        surplus = ArithUtil.sub(surplus, node.getMoney(), 2);
                    } else {
                        totalInMoney = "" + ArithUtil.add(totalInMoney, node.getMoney(), 2);
                        surplus = ArithUtil.add(surplus, node.getMoney(), 2);
                    }
                }
                HomeAccountNode hNode = new HomeAccountNode();
                hNode.bookNode = node;
                homeNodes.add(hNode);
            }
            // The last header is closed only here, after the loop.
            if (hNodeUp != null) {
                hNodeUp.out = totalOutMoney;
                hNodeUp.in = totalInMoney;
            }
            view.updateData(homeNodes, surplus);
        }
    }

    @Override
    public void onItemClick(int position) {
        AccountBookNode node = homeNodes.get(position).bookNode;
        // Header rows (null bookNode) and records of accountBookType 1 open nothing.
        if (node != null && node.getRecordNode().getAccountBookType() != 1) {
            Intent intent = new Intent(context, BillDetailActivity.class);
            intent.putExtra("object", node);
            context.startActivity(intent);
        }
    }

}
