/*
 * Builds a paged, day-grouped list of account records for one bill type. queryBookNodes appends
 * the next page from AccountBookStorage to bookNodes. groupByDay then rebuilds homeNodes from that
 * whole list: each day gets a header of type 2 carrying its income and expense, followed by one
 * item of type 1 per record. Delete and update edit bookNodes in place and regroup without
 * querying again. bookStorage is created only in queryBookNodes, so that call must come before
 * anything that regroups.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;

import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.activity.account.TypeAccountActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.contract.GroupUserContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupUserPresenter implements GroupUserContract.IGroupUserPresenter {

    private GroupUserContract.IGroupUserView view;

    /**
     * Every record loaded so far, across all pages. Each regrouping starts from this list.
     */
    private List<AccountBookNode> bookNodes = new ArrayList<>();

    private List<HomeAccountNode> homeNodes = new ArrayList<>();

    private Context context;

    private AccountBookStorage bookStorage;

    private int pageSize = 50;

    /**
     * The query offset is pageIndex * pageSize, so after two loaded pages the next query starts at
     * row 100.
     */
    private int pageIndex = 0;

    /**
     * Kept from the last query so the day totals in groupByDay use the same bill type.
     */
    private int billType;

    public GroupUserPresenter(Context context, GroupUserContract.IGroupUserView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void queryBookNodes(int billType) {
        if (bookStorage == null) {
            bookStorage = new AccountBookStorage(context);
        }
        this.billType = billType;
        List<AccountBookNode> nodes = bookStorage.queryPager(pageSize, pageIndex * pageSize,
                billType);
        // An empty page leaves pageIndex unchanged, so the next call tries the same offset again.
        // The empty state shows only when nothing has been loaded at all.
        if (nodes == null || nodes.size() == 0) {
            if (bookNodes == null || bookNodes.size() == 0) {
                view.updateEmpty();
            }
            return;
        }
        pageIndex++;
        bookNodes.addAll(nodes);
        groupByDay(bookNodes);
    }

    private void groupByDay(List<AccountBookNode> bookNodes) {
        if (bookNodes == null || bookNodes.size() == 0) {
            view.updateEmpty();
            return;
        }
        int currentYear = CalendarUtil.getYear();
        // homeNodes is rebuilt from scratch on each call, so headers and totals follow the current
        // bookNodes.
        homeNodes.clear();
        // Holds the previous record's date. A new header starts whenever year, month or day
        // differ, so a day forms a single group only while its records are adjacent in the list.
        int Year = 0;
        int Month = 0;
        int Day = 0;
        HomeAccountNode headNode = null;
        String in = "0";
        String out = "0";
        for (AccountBookNode bookNode : bookNodes) {
            int timeYmd = CalendarUtil.timeMilis2Ymd(bookNode.getRecordNode().getYmd_hms());
            int year = CalendarUtil.getYear(timeYmd);
            int month = CalendarUtil.getMonth(timeYmd);
            int day = CalendarUtil.getDay(timeYmd);
            if (Year != year || Month != month || Day != day) {
                // Totals gathered so far belong to the previous header. They are written to it
                // before the new header replaces it.
                if (headNode != null) {
                    headNode.in = in;
                    headNode.out = out;
                }
                headNode = new HomeAccountNode();
                headNode.type = 2;
                headNode.ymd = timeYmd;
                // isNewYear is set only when the year changes from the previous header and the new
                // year is not the current one.
                if (Year != year) {
                    if (year != currentYear) {
                        headNode.isNewYear = true;
                    }
                }
                homeNodes.add(headNode);
                in = "0";
                out = "0";
                Year = year;
                Month = month;
                Day = day;
            }
            // A money type of 0 adds to expense and any other value adds to income. Amounts are
            // summed as strings through ArithUtil.
            if (bookNode.getMoney_type() == 0) {
                out = ArithUtil.add(out, bookNode.getMoney(), 2) + "";
            } else {
                in = ArithUtil.add(in, bookNode.getMoney(), 2) + "";
            }
            HomeAccountNode contentNode = new HomeAccountNode();
            contentNode.bookNode = bookNode;
            contentNode.type = 1;
            homeNodes.add(contentNode);
        }
        //从数据库重新计算最后一个HeadNode的收支
        for (int i = homeNodes.size() - 1; i >= 0; i--) {
            if (homeNodes.get(i).type != 2) {
                continue;
            }
            // The break means only the last header is reached. Earlier headers keep the totals
            // summed in the loop above.
            HomeAccountNode node = homeNodes.get(i);
            int ymd = node.ymd;
            if (node.bookNode != null) {
                ymd = CalendarUtil.timeMilis2Ymd(node.bookNode.getRecordNode().getYmd_hms());
            }
            // Multiplying ymd by 1000000 appends six zero digits as the time part, giving the
            // start of that day. dayEnd is one millisecond before the start of the following day.
            long dayStart = CalendarUtil.date2TimeMilis(ymd * 1000000L);
            long dayEnd = CalendarUtil.date2TimeMilis(
                    CalendarUtil.getDiffDay(ymd, 1) * 1000000L) - 1;
            // Summed over the same member as the listed records, not the whole book.
            String sumOut = bookStorage.getSumMoneyTime(0, dayStart, dayEnd, billType);
            String sumIn = bookStorage.getSumMoneyTime(1, dayStart, dayEnd, billType);
            node.out = sumOut;
            node.in = sumIn;
            break;
        }
        view.updateAdapter(homeNodes);
    }

    @Override
    public void onItemClick(int position) {
        // Positions index into homeNodes, the list last passed to updateAdapter.
        HomeAccountNode accountNode = homeNodes.get(position);
        AccountBookNode bookNode = accountNode.bookNode;
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }

    @Override
    public void onTypeIconClick(int position) {
        HomeAccountNode accountNode = homeNodes.get(position);
        AccountBookNode bookNode = accountNode.bookNode;
        PieNode node = new PieNode();
        AccountTypeNode typeNode = bookNode.getTypeNode();
        // A record without a type node opens nothing.
        if (typeNode == null) {
            return;
        }
        node.moneyType = typeNode.getMoneyType();
        node.typeIcon = typeNode.getTypeIcon();
        node.typeName = typeNode.getTypeName();
        // The pie screen covers the whole month that contains the record, from getMinMonthDate to
        // getMaxMonthDate.
        int dateStart = CalendarUtil.getMinMonthDate(bookNode.getRecordNode().getYmd_hms());
        int dateEnd = CalendarUtil.getMaxMonthDate(bookNode.getRecordNode().getYmd_hms());
        TypeAccountActivity.startActivityPie(context, dateStart, dateEnd, 1, node);
    }

    @Override
    public void deleteNode(int id) {
        // Only the first record with a matching id is removed. With no match the list is unchanged
        // but is still regrouped.
        for (int i = 0; i < bookNodes.size(); i++) {
            if (bookNodes.get(i).getId() == id) {
                bookNodes.remove(i);
                break;
            }
        }
        groupByDay(bookNodes);
    }

    @Override
    public void updateNode(AccountBookNode node) {
        int id = node.getId();
        // Replaces the first record with the same id, keeping its position in bookNodes.
        for (int i = 0; i < bookNodes.size(); i++) {
            if (bookNodes.get(i).getId() == id) {
                bookNodes.set(i, node);
                break;
            }
        }
        groupByDay(bookNodes);
    }
}
