/*
 * Loads account book records for a query and turns them into an expandable list grouped by month,
 * with income and expense sums per month and in total. queryBookNodes picks a storage query from
 * the filters, remembers the time range, and passes the records to handBookNodes. That method
 * builds the groups, marks each day's first record and hands the adapter and totals to the view.
 * deleteNode and updateNode edit the caller's list in place and rebuild through the same path.
 * updateNode also relies on the range stored by the last queryBookNodes call. One adapter is
 * created on the first non-empty build and reused after that.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.expand.queryresult.ResultChildNode;
import com.alvovik.account.node.expand.queryresult.ResultChildNodeItem;
import com.alvovik.account.node.expand.queryresult.ResultGroupNode;
import com.alvovik.account.node.expand.queryresult.ResultGroupNodeItem;
import com.alvovik.account.presenter.contract.QueryResultContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.NodeUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryResultPresenter implements QueryResultContract.IQueryResultPresenter {

    private Context context;
    private QueryResultContract.IQueryResultView view;

    /**
     * Created on the first non-empty result and refilled with updateData on later ones, so the
     * view keeps receiving the same instance.
     */
    private BaseExpandableAdapter adapter;

    /**
     * Millisecond bounds of the last query, kept for updateNode's range check; both stay 0 until
     * queryBookNodes runs.
     */
    private long startTime;
    private long endTime;

    public QueryResultPresenter(Context context, QueryResultContract.IQueryResultView view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public List<AccountBookNode> queryBookNodes(Context context, int ie_type, long startTime, long endTime, List<AccountTypeNode> selectTypes, boolean canAddChild, String note, List<AccountNode> accounts) {
        // The end bound is the converted value for getDiffDay(endTime, 1) minus 1 ms, so it stops
        // just before that boundary.
        this.startTime = CalendarUtil.date2TimeMilis(startTime * 1000000L);
        this.endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay((int) endTime, 1) * 1000000L) - 1;
        AccountBookStorage storage = new AccountBookStorage(context);
        List<AccountBookNode> nodes;
        // Explicit type filters win when canAddChild is false, and ie_type is then ignored.
        // Otherwise, with no accounts, ie_type 2 queries every record in range and any other value
        // filters by it. With accounts, both ie_type and accounts filter the query.
        if(!canAddChild && selectTypes!=null && selectTypes.size()!=0){
            nodes = storage.queryForTimeAndNoteType(this.startTime, this.endTime, selectTypes, note, accounts);
        }else {
            if(accounts==null || accounts.size() == 0){
                if (ie_type == 2) {
                    nodes = storage.queryForTimeAndNote(this.startTime, this.endTime, note);
                } else {
                    nodes = storage.queryForTimeAndNote(ie_type, this.startTime, this.endTime, note);
                }
            }else {
                nodes = storage.queryForTimeAndNoteType(this.startTime, this.endTime, ie_type, note, accounts);
            }
        }
        handBookNodes(nodes);
        return nodes;
    }

    public void handBookNodes(List<AccountBookNode> nodes) {
        // Empty or null input still updates the view, with a null adapter and totals of "0"; the
        // non-empty path starts its totals at "0.00".
        if (nodes == null || nodes.size() == 0) {
            view.updateAdapter(null, "0", "0");
        } else {
            List<ResultGroupNode> groupNodes = null;
            List<ResultChildNode> childNodes = null;
            // Start at 0 so the first record always opens a group.
            int tempY = 0;
            int tempM = 0;
            for (AccountBookNode accountBookNode : nodes) {
                long temp = CalendarUtil.timeMilis2Ymd(accountBookNode.getRecordNode().getYmd_hms());
                int y = CalendarUtil.getYear(temp);
                int m = CalendarUtil.getMonth(temp);
                // Groups follow runs of equal year and month, so the input must already be ordered
                // by time; a month that reappears later in the list would open a second group.
                boolean canAddChild = tempY == y && tempM == m;
                if(canAddChild){
                    childNodes.add(new ResultChildNode(accountBookNode));
                }else {
                    // The new child list is shared with the new group node, so later records of
                    // the same month reach the group through childNodes.
                    childNodes = new ArrayList<>();
                    childNodes.add(new ResultChildNode(accountBookNode));
                    if(groupNodes == null){
                        groupNodes = new ArrayList<>();
                    }
                    ResultGroupNode node = new ResultGroupNode();
                    node.childNodes = childNodes;
                    node.year = y;
                    node.month = m;
                    groupNodes.add(node);
                    tempM = m;
                    tempY = y;
                }
            }

            String totalOutMoney = "0.00";
            String totalInMoney = "0.00";
            List<String> tempDays;
            for (int i = 0; i < groupNodes.size(); i++) {
                List<ResultChildNode> cccNodes = groupNodes.get(i).childNodes;
                String out = "0.00";
                String in = "0.00";
                // Day keys are tracked per group, so the first record of each day within a month
                // gets isFirst.
                tempDays = new ArrayList<>();
                for (int j = 0; j < cccNodes.size(); j++) {
                    ResultChildNode node = cccNodes.get(j);
                    String timeMilis2Days = CalendarUtil.timeMilis2Days(node.bookNode.getRecordNode().getYmd_hms());
                    if (!tempDays.contains(timeMilis2Days)) {
                        tempDays.add(timeMilis2Days);
                        node.isFirst = true;
                    }
                    String money = node.bookNode.getMoney();
                    // money_type 1 counts as income and every other value as expense. For example,
                    // incomes of 12.5 and 3 in one month add 15.5 to that group's in and to
                    // totalInMoney, at scale 2.
                    if(node.bookNode.getMoney_type() == 1){
                        in = "" + ArithUtil.add(in, money, 2);
                        totalInMoney = "" + ArithUtil.add(totalInMoney, money, 2);
                    }else {
                        out = "" + ArithUtil.add(out, money, 2);
                        totalOutMoney = "" + ArithUtil.add(totalOutMoney, money, 2);
                    }
                }
                groupNodes.get(i).in = in;
                groupNodes.get(i).out = out;
            }
            if(adapter == null){
                adapter = new BaseExpandableAdapter(groupNodes) {
                    @NonNull
                    @Override
                    public AbstractAdapterItem<Object> getItemView(Object o) {
                        // Type 0 is a group row and type 1 a record row, matching getItemViewType
                        // below.
                        switch (((Integer) o)) {
                            case 0:
                                return new ResultGroupNodeItem(QueryResultPresenter.this.context);
                            case 1:
                                return new ResultChildNodeItem(QueryResultPresenter.this.context);
                        }
                        return null;
                    }

                    @Override
                    public Object getItemViewType(Object o) {
                        if(o instanceof ResultGroupNode){
                            return 0;
                        }else if(o instanceof ResultChildNode){
                            return 1;
                        }
                        return -1;
                    }
                };
            }else {
                adapter.updateData(groupNodes);
            }
            // Every month group is expanded after each rebuild, so records show without tapping.
            adapter.expandAllParents();
            view.updateAdapter(adapter, totalOutMoney, totalInMoney);
        }
    }

    @Override
    public void deleteNode(List<AccountBookNode> data, int id) {
        // Removes only the first record with that id; if none matches, the list is rebuilt
        // unchanged.
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getId() == id){
                data.remove(i);
                break;
            }
        }
        handBookNodes(data);
    }

    @Override
    public void updateNode(List<AccountBookNode> data, AccountBookNode bookNode) {
        int id = bookNode.getId();
        // 若当前被编辑的点，不在查询范围内，直接删除就行了
        if(bookNode.getRecordNode().getYmd_hms() < startTime || bookNode.getRecordNode().getYmd_hms() > endTime ){
            // Uses the bounds stored by the last queryBookNodes; before any query both are 0, so a
            // record with any positive time counts as out of range.
            deleteNode(data, id);
        }else {
            // If no record has that id, nothing is removed or inserted and the list is only
            // rebuilt.
            for (int i = 0; i < data.size(); i++) {
                if(data.get(i).getId() == id){
                    // The record moves to the place of its time, as the list is newest first.
                    data.remove(i);
                    // Removing before inserting keeps a single copy of the record in the list.
                    NodeUtil.insertByTime(data, bookNode);
                    break;
                }
            }
            handBookNodes(data);
        }
    }
}
