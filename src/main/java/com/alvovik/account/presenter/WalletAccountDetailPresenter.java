/*
 * Builds the bill screen for one wallet account. It shows a year of records grouped into bill
 * months and days with income and expense subtotals, the account's balance, and its current bill
 * period. Bill months begin on billStartDay, read once in the constructor from per-user
 * preferences, so both the query ranges and the grouping move records before that day into the
 * previous month. queryWalletAccountBill queries on a new thread and calls groupAndShowBills
 * there, so updateTotal and updateAdapter run off the main thread. The other queries run on the
 * caller's thread. showDateDialog offers this year and the six before it, and reports the choice
 * through updateDate.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alvovik.account.R;
import com.alvovik.account.adapter.WalletYearAdapter;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.node.expand.walletaccount.ChildItem;
import com.alvovik.account.node.expand.walletaccount.GroupDayItem;
import com.alvovik.account.node.expand.walletaccount.GroupMonthItem;
import com.alvovik.account.presenter.contract.WalletAccountDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletAccountDetailPresenter implements WalletAccountDetailContract.IWalletAccountDetailPresenter {
    private Activity activity;
    private WalletAccountDetailContract.IWalletAccountDetailView view;
    private WalletAccountStorage walletAccountStorage;
    private AccountBookStorage accountBookStorage;
    /**
     * A second storage over the same activity, used for the balance and bill-sum queries, while
     * accountBookStorage serves the yearly record query.
     */
    private AccountBookStorage accountBookBalanceStorage;
    /**
     * Loaded on the first queryWalletAccountBill and reused after that; passed to the view with
     * every adapter update.
     */
    private List<WalletAccountNode> walletAccountNodes;
    private int billCycleType; //账单周期类型
    /**
     * Day of month on which a bill month starts; stays 1 unless billCycleType is 0 and a non-zero
     * day is stored.
     */
    private int billStartDay = 1; //账单开始日期

    public WalletAccountDetailPresenter(Activity activity, WalletAccountDetailContract.IWalletAccountDetailView view) {
        this.activity = activity;
        this.view = view;
        accountBookStorage = new AccountBookStorage(activity);
        walletAccountStorage = new WalletAccountStorage(activity);
        accountBookBalanceStorage = new AccountBookStorage(activity);

        // Preference keys carry the uid as a suffix, so each user keeps separate bill settings.
        billCycleType = SPUtils.getInt(activity, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        if (billCycleType == 0) {
            billStartDay = SPUtils.getInt(activity, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), 1);
            // A start day of 0 would build day values such as Y*10000+300 for month 3, so it is
            // forced to 1.
            if (billStartDay == 0) {
                billStartDay = 1;
            }
        }
    }

    @Override
    public void queryWalletAccountBill(final int yearInt, final WalletAccountNode node) {
        if (walletAccountNodes == null) {
            walletAccountNodes = walletAccountStorage.queryWalletAccount();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AccountBookNode> queryNodes = new ArrayList<>();

                //12个月的数据
                for (int monthInt = 12; monthInt >= 1; monthInt--) {
                    // Encodes the period start as yyyymmdd; for example, month 3 with billStartDay
                    // 10 gives Y*10000+310.
                    int fromDay = yearInt * 10000 + monthInt * 100 + billStartDay;
                    int toDay = CalendarUtil.getNextMonthLastDay(fromDay);
                    // Multiplying by 1000000 appends six zero digits, turning yyyymmdd into
                    // yyyymmddhhmmss at midnight.
                    long fromTime = CalendarUtil.date2TimeMilis(fromDay * 1000000L);//每次的开始时间戳
                    // Takes midnight of the day after toDay and subtracts 1 ms, so the range
                    // includes all of toDay.
                    long toTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(toDay, 1) * 1000000L) - 1;

                    List<AccountBookNode> nodes = accountBookStorage.queryForWalletAccount(fromTime, toTime, node.getWalletAccountUUID());

                    // A month with a null result adds nothing.
                    if (nodes != null) {
                        queryNodes.addAll(nodes);
                    }
                }
                // Runs on the worker thread, so the view callbacks inside it run off the UI thread
                // as well.
                groupAndShowBills(queryNodes, node);
            }
        }).start();
    }

    @Override
    public void queryNodeBalance(WalletAccountNode node) {
        String totalOutAmount = accountBookBalanceStorage.getSumMoneyWalletAccount(0, node.getWalletAccountUUID()); //支出
        String totalInAmount = accountBookBalanceStorage.getSumMoneyWalletAccount(1, node.getWalletAccountUUID());// 收入
        //转账和还款的情况
        String fromAmount = accountBookBalanceStorage.getSumMoneyWalletAccount("fromWalletAccountUUID", node.getWalletAccountUUID());   //金额减
        String toAmount = accountBookBalanceStorage.getSumMoneyWalletAccount("toWalletAccountUUID", node.getWalletAccountUUID());       //金额加

        // Each step rounds to 2 places; for example, income 100, expense 30, transfers in 20 and
        // transfers out 5 give 85.
        String balance = "" + ArithUtil.sub(totalInAmount, totalOutAmount, 2);    //收入减去支出
        balance = "" + ArithUtil.add(balance, toAmount, 2);          //加上转账、还款金额
        balance = "" + ArithUtil.sub(balance, fromAmount, 2);    //减去转账、还款金额
        node.setBalance(balance);
        view.updateBalance();
    }

    @Override
    public void queryBillRepayDate(WalletAccountNode node) {
        int[] billRange = BillTypeUtil.getBillRange(node);
        //账单周期时间戳
        long start = CalendarUtil.date2TimeMilis(billRange[0] * 1000000L);
        // Same inclusive-end rule as the yearly query: midnight of the next day minus 1 ms.
        long end = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(billRange[1], 1) * 1000000L) - 1;
        //获取该账单区间内 消费总额
        String billAmount = accountBookBalanceStorage.getSumMoneyWalletAccountBill(0, node.getWalletAccountUUID(), start, end);

        // Each day is formatted with both the month-day and year-month-day patterns;
        // CalendarUtil.format2String decides which one applies.
        String dateInterval = activity.getResources().getString(R.string.repay_date_interval
                , CalendarUtil.format2String(billRange[2], activity.getResources().getString(R.string.md_pattern_slash), activity.getResources().getString(R.string.ymd_pattern_slash))
                , CalendarUtil.format2String(billRange[0], activity.getResources().getString(R.string.md_pattern_slash), activity.getResources().getString(R.string.ymd_pattern_slash))
                , CalendarUtil.format2String(billRange[1], activity.getResources().getString(R.string.md_pattern_slash), activity.getResources().getString(R.string.ymd_pattern_slash)));
        view.showRepayData(dateInterval, billAmount);
        view.setRepayData(billRange[2], billRange[0], billRange[1]);
    }

    /**
     * Walks the records once. It opens a GroupMonthItem when the bill month changes and a
     * GroupDayItem when the month or day changes, while adding up overall totals. A second pass
     * then fills each day's and month's in and out. Grouping only compares against the previous
     * record, so a month seen again later becomes a separate group.
     */
    private void groupAndShowBills(List<AccountBookNode> nodes, WalletAccountNode walletAccountNode) {
        // Empty input still sets the totals to 0 and sends a null list, so the view resets.
        if (nodes == null || nodes.size() == 0) {
            view.updateTotal("0", "0");
            view.updateAdapter(null, walletAccountNodes, walletAccountNode);
            return;
        }

        List<MultiItemEntity> items = new ArrayList<>();
        GroupMonthItem monthItem = null;
        GroupDayItem dayItem = null;
        int lastMonth = 0;
        int lastDay = 0;
        String monthInAmount = "0";
        String monthOutAmount = "0";
        String totalInAmount = "0";
        String totalOutAmount = "0";
        for (AccountBookNode node : nodes) {
            int ymd = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
            long ymdLong = ymd;
            int currentYear = CalendarUtil.getYear(ymdLong);
            int currentMonth = CalendarUtil.getMonth(ymdLong);
            int currentDay = CalendarUtil.getDay(ymdLong);
            //开始日期之前，属于上个月的账单
            if (currentDay < billStartDay) {
                currentMonth--;
                if (currentMonth == 0) {
                    currentMonth = 12;
                    currentYear--;
                }
            }
            //月份变化，需要新建月度对象
            if (lastMonth != currentMonth) {
                monthItem = new GroupMonthItem();
                monthItem.month = currentMonth;
                monthItem.year = currentYear;
                items.add(monthItem);
            }

            //日期变化，需要新建一个日对象
            if (lastMonth != currentMonth || lastDay != currentDay) {
                dayItem = new GroupDayItem();
                // The day item keeps the real record date, while its month group may be the
                // previous bill month.
                dayItem.date = ymd;

                monthItem.addSubItem(dayItem);
                dayItem.addSubItem(new ChildItem(node));
            } else {
                dayItem.addSubItem(new ChildItem(node));
            }

            //总计
            if (node.getRecordNode().getWalletAccountType() == 4) {
                if (walletAccountNode.getWalletAccountUUID().equals(node.getRecordNode().getFromWalletAccountUUID())) {
                    //转出
                    totalOutAmount = "" + ArithUtil.add(totalOutAmount, node.getMoney(), 2);
                } else if (walletAccountNode.getWalletAccountUUID().equals(node.getRecordNode().getToWalletAccountUUID())) {
                    //转入
                    totalInAmount = "" + ArithUtil.add(totalInAmount, node.getMoney(), 2);
                }
            } else {
                if (node.getMoney_type() == 0) {
                    totalOutAmount = "" + ArithUtil.add(totalOutAmount, node.getMoney(), 2);
                } else {
                    totalInAmount = "" + ArithUtil.add(totalInAmount, node.getMoney(), 2);
                }
            }

            lastDay = currentDay;
            lastMonth = currentMonth;
        }

        // Only GroupMonthItem objects are ever added to items, so this cast holds.
        for (MultiItemEntity multiItemEntity : items) {
            monthInAmount = "0";
            monthOutAmount = "0";
            monthItem = (GroupMonthItem) multiItemEntity;
            List<GroupDayItem> dayItems = monthItem.getSubItems();

            for (GroupDayItem dayItem1 : dayItems) {
                List<ChildItem> node = dayItem1.getSubItems();
                String dayInAmount = "0";
                String dayOutAmount = "0";
                for (ChildItem node1 : node) {
                    AccountBookNode node2 = node1.bookNode;
                    // Same classification as the totals loop, applied to each day.
                    if (node2.getRecordNode().getWalletAccountType() == 4) {
                        if (walletAccountNode.getWalletAccountUUID().equals(node2.getRecordNode().getFromWalletAccountUUID())) {
                            //转出
                            dayOutAmount = "" + ArithUtil.add(dayOutAmount, node2.getMoney(), 2);
                        } else if (walletAccountNode.getWalletAccountUUID().equals(node2.getRecordNode().getToWalletAccountUUID())) {
                            //转入
                            dayInAmount = "" + ArithUtil.add(dayInAmount, node2.getMoney(), 2);
                        }
                    } else {
                        if (node2.getMoney_type() == 0) {
                            dayOutAmount = "" + ArithUtil.add(dayOutAmount, node2.getMoney(), 2);
                        } else {
                            dayInAmount = "" + ArithUtil.add(dayInAmount, node2.getMoney(), 2);
                        }
                    }
                }
                dayItem1.in = dayInAmount;
                dayItem1.out = dayOutAmount;

                // Month totals use the two-argument add, without the 2-place rounding used for the
                // day and overall sums.
                monthInAmount = ArithUtil.add(monthInAmount, dayInAmount);
                monthOutAmount = ArithUtil.add(monthOutAmount, dayOutAmount);
            }
            monthItem.in = monthInAmount;
            monthItem.out = monthOutAmount;
        }
        // The overall totals cover every record passed in, that is, the whole queried year for
        // this account.
        view.updateTotal(totalInAmount, totalOutAmount);
        view.updateAdapter(items, walletAccountNodes, walletAccountNode);
    }

    @Override
    public void showDateDialog(int year, View popupAnchorView, final ImageView ivDown) {
        final View contentView = View.inflate(activity, R.layout.popup_wallet_year, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        final int currentYear = CalendarUtil.getYear();

        List<String> years = new ArrayList<>();
        //近7年数据
        int j = 0;
        for (int i = 0; i <= 6; i++) {
            int intYear = (currentYear - i);
            String strYear = intYear + activity.getResources().getString(R.string.year);
            years.add(strYear);

            if (year == intYear) {
                j = i;
            }
        }
        WalletYearAdapter adapter = new WalletYearAdapter(activity);
        listView.setAdapter(adapter);
        adapter.setSelectYear(j);
        adapter.setParams(years);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                DensityUtils.dp2px(activity, 120), DensityUtils.dp2px(activity, 214));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reverses the row mapping; for example, row 2 gives currentYear − 2.
                int intYear = currentYear - position;
                // Qualified with the outer class because the listener's own parameter is also
                // named view.
                WalletAccountDetailPresenter.this.view.updateDate(intYear);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivDown.setImageResource(R.drawable.arrow_down_white);
            }
        });
        // Focusable, outside-touchable and a non-null background let a tap outside close the
        // popup, and the dismiss listener then restores the down arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Shifts the popup 16dp right and 10dp up from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(popupAnchorView, DensityUtils.dp2px(activity, 16), -DensityUtils.dp2px(activity, 10));
        ivDown.setImageResource(R.drawable.arrow_up_white);
    }
}
