/*
 * Builds a cost-or-income breakdown for a time range. queryWeekData loads records of type 0 and
 * type 1 and groups each side by account and then by pie category into a flat list of header and
 * category rows. It also prepares line-chart data for both sides and caches everything.
 * updateMoneyType then switches between the cached sides without querying again, so queryWeekData
 * must run first. The totals for each side are pushed to the view while the lists are built.
 */
package com.alvovik.account.presenter;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.node.LineChartNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.WeekBillNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.presenter.contract.WeekBillContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.NodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekBillPresenter implements WeekBillContract.IWeekBillPresenter {
    private Context context;
    private WeekBillContract.IWeekBillView view;
    private AccountBookStorage accountBookStorage;
    private AccountStorage accountStorage;
    
    /**
     * Each list is null when its side had no records, and updateMoneyType shows the empty state
     * for it.
     */
    private List<WeekBillNode> costBills, incomeBills;
    private List<LineChartNode> costLineChartNodes, incomeLineChartNodes;
    
    public WeekBillPresenter(Context context, WeekBillContract.IWeekBillView view) {
        this.context = context;
        this.view = view;
        accountBookStorage = new AccountBookStorage(context);
        accountStorage = new AccountStorage(context);
    }
    
    @Override
    public void queryWeekData(int year, int month) {
        // Both bounds come from CalendarUtil. Subtracting 1 from endTime makes the range stop one
        // millisecond before the second computed instant.
        long startTime = CalendarUtil.date2TimeMilis(year*1000000L),
             endTime = CalendarUtil.date2TimeMilis(1000000L*CalendarUtil.getDiffDay(month, 1))-1;
        
        List<AccountBookNode> costNodes = accountBookStorage.queryForTime(startTime, endTime, 0);
        List<AccountBookNode> earnNodes = accountBookStorage.queryForTime(startTime, endTime, 1);
        
        // One account list serves both sides, so their headers share the same order with the
        // no-account entry first.
        List<AccountNode> accountNodes = queryAccountNodes();
        costBills = buildBillNodes(accountNodes, costNodes, 0);
        incomeBills = buildBillNodes(accountNodes, earnNodes, 1);
        
        costLineChartNodes = NodeUtil.getLineChartNode(costNodes, 0, year, month);
        incomeLineChartNodes = NodeUtil.getLineChartNode(earnNodes, 0, year, month);
        updateMoneyType(0);
    }
    
    @Override
    public void updateMoneyType(int moneyType) {
        // moneyType == 0 selects cost and any other value selects income. A null list means that
        // side had no records.
        if (moneyType == 0) {
            if (costBills == null) {
                view.updateEmpty();
                return ;
            }
            view.updateAdapter(costBills, costLineChartNodes);
        } else {
            if (incomeBills == null) {
                view.updateEmpty();
                return ;
            }
            view.updateAdapter(incomeBills, incomeLineChartNodes);
        }
    }
    
    
    private List<WeekBillNode> buildBillNodes(List<AccountNode> accountNodes,
                                              List<AccountBookNode> bookNodes, int moneyType) {
        // A side with no records reports a total of "0", asks the view for its empty state, and
        // returns null.
        if (bookNodes == null || bookNodes.size() == 0) {
            if (moneyType == 0)
                view.updateCostTotal("0");
            else
                view.updateIncomeTotal("0");

            view.updateEmpty();
            return null;
        }
        List<WeekBillNode> nodes = new ArrayList<>();
        Map<String, List<AccountBookNode>> map = new HashMap<>();
        String total = "0";
        for (AccountBookNode node : bookNodes) {
            // The total covers every record on this side, including records whose account is
            // missing from accountNodes.
            total = ArithUtil.add(total, node.getMoney(), 2);
            String account_id = node.getRecordNode().getAccount_id();
            if (map.get(account_id) == null) {
                List<AccountBookNode> accBookNodes = new ArrayList<>();
                accBookNodes.add(node);
                map.put(account_id, accBookNodes);
            } else {
                map.get(account_id).add(node);
            }
        }

        if (moneyType == 0)
            view.updateCostTotal(total);
        else
            view.updateIncomeTotal(total);
        // Output follows the order of accountNodes, and accounts with no records on this side are
        // skipped.
        for (AccountNode accountNode : accountNodes) {
            String account_id = accountNode.getRecordNode().getAccount_id();
            if (map.get(account_id) == null) continue;

            List<PieNode> pieNodes = NodeUtil.getPieNodes(map.get(account_id));
            // Each account adds a header row with its name, followed by one row per pie category
            // of its records.
            nodes.add(new WeekBillNode(accountNode.getAccount_name()));
            for (PieNode node : pieNodes) {
                // The percent is whatever ArithUtil.divFloat gives for the category total over the
                // side's total. It is relative to the whole side, not to this account alone.
                node.percent = ArithUtil.divFloat(node.total, total);
                nodes.add(new WeekBillNode(node));
            }
        }

        return nodes;
    }
    
    private List<AccountNode> queryAccountNodes() {
        List<AccountNode> accountNodes = accountStorage.queryNotSyncDelete();
        // A null result is passed through unchanged to buildBillNodes.
        if (accountNodes == null) return null;

        // defIndex stays 0 when no entry has "no_choose_account" or it is already first, and in
        // both cases no swap happens.
        int defIndex = 0;
        for (int i = 0; i < accountNodes.size(); i++) {
            AccountNode node = accountNodes.get(i);
            if ("no_choose_account".equals(node.getRecordNode().getAccount_id())) {
                node.setAccount_name(context.getString(R.string.no_choose_account2));
                defIndex = i;
                break;
            }
        }

        // move the "no account chosen" entry to the front
        if (defIndex != 0) {
            // This is a swap, not a shift, so the entry that was first moves to defIndex.
            AccountNode tempNode = accountNodes.get(0);
            accountNodes.set(0, accountNodes.get(defIndex));
            accountNodes.set(defIndex, tempNode);
        }
        return accountNodes;
    }
}
