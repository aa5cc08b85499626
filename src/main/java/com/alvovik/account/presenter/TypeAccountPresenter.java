/*
 * Builds the record list for a type-filtered account view. It queries records in a date range,
 * groups them by day into an expandable adapter and reports their total to the view. Both query
 * overloads store the range in startTime and endTime, and updateNode later uses that range to
 * decide whether an edited record still belongs. deleteNode and updateNode edit the caller's list
 * and then rebuild through handBookNodes, which creates the adapter once and refreshes it with new
 * items afterwards.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.dialog.DateSelectorDialog;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.expand.typeaccount.TypeChildItem;
import com.alvovik.account.node.expand.typeaccount.TypeGroupItem;
import com.alvovik.account.node.expand.typeaccount.TypeGroupNode;
import com.alvovik.account.presenter.contract.TypeAccountContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.type.NodeUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeAccountPresenter implements TypeAccountContract.ITypeAccountPresenter {

    private TypeAccountContract.ITypeAccountView view;
    private Context context;
    /**
     * Millisecond time of the start of the queried range, set by the query methods.
     */
    private long startTime;
    /**
     * Millisecond time of the last millisecond of the range; the bound is inclusive.
     */
    private long endTime;
    private BaseExpandableAdapter adapter;
    /**
     * groupType and childType are read each time a group row is created, so setType affects group
     * rows built after the call.
     */
    private int groupType;
    private int childType;

    public TypeAccountPresenter(Context context, TypeAccountContract.ITypeAccountView view) {
        this.context = context;
        this.view = view;
    }

    public void setType(int groupType, int childType) {
        this.groupType = groupType;
        this.childType = childType;
    }

    @Override
    public List<AccountBookNode> queryBookNodes(int startTime, int endTime, int type, int accountId, String keyword) {
        // dates are yyyyMMdd; the end bound is the start of the following day minus one
        this.startTime = CalendarUtil.date2TimeMilis(startTime * 1000000L);
        // Multiplying by 1000000 appends six zero digits, so a yyyyMMdd day becomes yyyyMMddHHmmss
        // at midnight; here it is midnight of the day after endTime.
        this.endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(endTime, 1) * 1000000L) - 1;
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        List<AccountBookNode> accountBookNodes = accountBookStorage.queryForTime(this.startTime, this.endTime, type, accountId, keyword);
        handBookNodes(accountBookNodes);
        return accountBookNodes;
    }

    @Override
    public List<AccountBookNode> queryBookNodes(int startTime, int endTime, int type) {
        // Uses the same range handling as the overload above, without the account and keyword
        // filters.
        this.startTime = CalendarUtil.date2TimeMilis(startTime * 1000000L);
        this.endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(endTime, 1) * 1000000L) - 1;
        AccountBookStorage accountBookStorage = new AccountBookStorage(context);
        List<AccountBookNode> accountBookNodes = accountBookStorage.queryForTime(this.startTime, this.endTime, type);
        handBookNodes(accountBookNodes);
        return accountBookNodes;
    }

    @Override
    public void handBookNodes(List<AccountBookNode> accountBookNodes) {
        // A null or empty list clears the view with a total of 0 and leaves the adapter untouched.
        if (accountBookNodes == null || accountBookNodes.size() == 0) {
            view.setAdapter(null, 0);
            return;
        }

        List<Object> items = new ArrayList<>();
        double summation = 0;

        // Starting at 0 makes the first record open a new group, so accountBookNodeEverys is
        // created before anything is added to it.
        int currYear = 0;
        int currMonth = 0;
        int currDay = 0;

        List<AccountBookNode> accountBookNodeEverys = null;
        for (AccountBookNode accountBookNode : accountBookNodes) {
            long ymd = CalendarUtil.timeMilis2Ymd(accountBookNode.getRecordNode().getYmd_hms());
            int year = CalendarUtil.getYear(ymd);
            int month = CalendarUtil.getMonth(ymd);
            int day = CalendarUtil.getDay(ymd);
            // Only consecutive records on the same day share a group, so the list must be ordered
            // by time; two runs of the same day split by another day would form two groups.
            if (currYear == year && currMonth == month && currDay == day) {
                accountBookNodeEverys.add(accountBookNode);
            } else {
                accountBookNodeEverys = new ArrayList<>();
                accountBookNodeEverys.add(accountBookNode);
                TypeGroupNode groupNode = new TypeGroupNode();
                groupNode.childNodes = accountBookNodeEverys;
                // The day is kept as an eight-digit yyyyMMdd int, which fits within int range.
                groupNode.date = (int) ymd;
                items.add(groupNode);

                currYear = year;
                currMonth = month;
                currDay = day;
            }
            // Each amount is added through ArithUtil at scale 2, with the running total passed as
            // a string.
            summation = ArithUtil.addDouble("" + summation, accountBookNode.getMoney(), 2);
        }

        if (adapter == null) {
            adapter = new BaseExpandableAdapter(items) {

                @NonNull
                @Override
                public AbstractAdapterItem<Object> getItemView(Object o) {

                    // The code from getItemViewType picks the row: 0 is a day group and 1 is a
                    // record, and anything else returns null.
                    switch ((int) o) {
                        case 0:
                            return new TypeGroupItem(context, groupType, childType);
                        case 1:
                            return new TypeChildItem(context);
                    }

                    return null;
                }

                @Override
                public Object getItemViewType(Object t) {
                    if (t instanceof TypeGroupNode) {
                        return 0;
                    }
                    if (t instanceof AccountBookNode) {
                        return 1;
                    }
                    return -1;
                }
            };
        } else {
            adapter.updateData(items);
        }
        // Every day group is expanded on each rebuild, so all records stay visible.
        adapter.expandAllParents();
        view.setAdapter(adapter, summation);
    }

    @Override
    public void deleteNode(List<AccountBookNode> bookNodes, int nodeId) {
        // Removes only the first record with this id and then rebuilds; an unknown id leaves the
        // list as it is but still rebuilds.
        for (int i = 0; i < bookNodes.size(); i++) {
            if (bookNodes.get(i).getId() == nodeId) {
                bookNodes.remove(i);
                break;
            }
        }

        handBookNodes(bookNodes);
    }

    @Override
    public void updateNode(List<AccountBookNode> bookNodes, AccountBookNode accountBookNode) {
        int nodeId = accountBookNode.getId();
        // A record whose new time is inside the queried range stays in the list; otherwise it is
        // removed as if it had been deleted.
        if (accountBookNode.getRecordNode().getYmd_hms() >= startTime && accountBookNode.getRecordNode().getYmd_hms() <= endTime) {
            for (int i = 0; i < bookNodes.size(); i++) {
                if (bookNodes.get(i).getId() == nodeId) {
                    // The record moves to the place of its time, as the list is newest first.
                    bookNodes.remove(i);
                    NodeUtil.insertByTime(bookNodes, accountBookNode);
                    break;
                }
            }
            // If the id is not found, the list is unchanged but the adapter is still rebuilt.
            handBookNodes(bookNodes);
        } else {
            deleteNode(bookNodes, nodeId);
        }
    }

    @Override
    public void showTimeDialog(Activity activity, int ym) {
        DateSelectorDialog dateSelectorDialog = new DateSelectorDialog(activity);
        // ym is widened to long for CalendarUtil.getYear and getMonth; only the year and month
        // seed the dialog.
        long date = ym;
        int currYear = CalendarUtil.getYear(date);
        int currMonth = CalendarUtil.getMonth(date);
        dateSelectorDialog.setInitDate(currYear, currMonth);

        dateSelectorDialog.setListener(new DateSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(int year, int month, int day, int hour, int minute) {
                // Builds yyyyMMdd for day 1 of the chosen month, where month 3 adds 300 and the
                // day adds 1; the end of the range is derived from this start by
                // getNextMonthLastDay.
                int start = year * 10000 + month * 100 + 1;
                int end = CalendarUtil.getNextMonthLastDay(start);
                view.updateYm(start, end);
            }
        });
        dateSelectorDialog.show();
    }
}
