/*
 * Builds the day-grouped record list for a chosen date range and runs the month/year picker popup.
 * queryBookNodes loads the records in the range into bookNodes and remembers the bounds;
 * updateBookNodes and deleteBookNodes edit that cached list and so must come after it.
 * handBookNodes turns the list into groups of consecutive same-day records with day totals and a
 * range total, and hands one reused expandable adapter to the view. The popup is created on first
 * show and reports the picked range through view.selectDate, while onPageSelected turns pager
 * swipes into year changes.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseExpandableAdapter;
import com.chad.library.adapter.base.listener.expand.AbstractAdapterItem;
import com.alvovik.account.adapter.MonthPagerAdapter;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.expand.monthdetail.MonthChildItem;
import com.alvovik.account.node.expand.monthdetail.MonthGroupItem;
import com.alvovik.account.node.expand.monthdetail.MonthGroupNode;
import com.alvovik.account.presenter.contract.MonthDetailContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.timeinterval.TimeIntervalListener;
import com.alvovik.account.view.timeinterval.TimeIntervalNode;
import com.alvovik.account.view.timeinterval.TimeIntervalView;

import java.util.ArrayList;
import java.util.List;

public class MonthDetailPresenter implements ViewPager.OnPageChangeListener,
        PopupWindow.OnDismissListener, MonthPagerAdapter.OnSelectDateListener, MonthDetailContract.IMonthDetailPresenter {

    private Context context;
    private MonthDetailContract.IMonthDetailView view;

    private AccountBookStorage accountBookStorage;
    private AccountTypeStorage accountTypeStorage;
    private List<AccountBookNode> bookNodes;

    private MonthPagerAdapter monthPagerAdapter;
    private BaseExpandableAdapter expandableAdapter;


    public MonthDetailPresenter(Context context, MonthDetailContract.IMonthDetailView monthDetailsView) {
        this.context = context;
        this.view = monthDetailsView;
        accountBookStorage = new AccountBookStorage(context);
        accountTypeStorage = new AccountTypeStorage(context);
        // The bill cycle setting is stored per user id. A missing value defaults to 1 and a stored
        // 0 is also forced to 1, because it later becomes the day part of a yyyyMMdd start date.
        billCycleMonth = SPUtils.getInt(context, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), 1);
        if (billCycleMonth == 0) {
            billCycleMonth = 1;
        }
    }

    /************************************
     * 拉取和更新Adapter
     *************************************/
    //拉取所选日期的数据，按天归档
    private long startTime;
    private long endTime;
    private int billCycleMonth;

    @Override
    public void queryBookNodes(int startDate, int endDate, int money_type) {
        // Both dates are scaled by 1000000 before CalendarUtil converts them to milliseconds.
        // endTime is one millisecond before the instant derived from getDiffDay(endDate, 1), which
        // keeps the range inclusive for the bound checks in updateBookNodes.
        startTime = CalendarUtil.date2TimeMilis(startDate * 1000000L);
        long days = CalendarUtil.getDiffDay(endDate, 1);
        long endLong = CalendarUtil.date2TimeMilis(days * 1000000L);
        endTime = endLong - 1;
        bookNodes = accountBookStorage.queryForTime(startTime, endTime, money_type);
        handBookNodes(bookNodes);
    }

    @Override
    public void updateBookNodes(AccountBookNode bookNode) {
        long updateTime = bookNode.getRecordNode().getYmd_hms();
        int updateId = bookNode.getId();
        // A record edited out of the range is removed like a delete. A record still in range is
        // taken out and reinserted by time, so a new date moves it to the right group. If its id
        // is not in the cached list, nothing is inserted and only the regrouping runs.
        if (updateTime >= startTime && updateTime <= endTime) {
            for (int i = 0; i < bookNodes.size(); i++) {
                AccountBookNode re = bookNodes.get(i);
                if (re.getId() == updateId) {
                    bookNodes.remove(i);
                    NodeUtil.insertByTime(bookNodes, bookNode);
                    break;
                }
            }
            handBookNodes(bookNodes);
        } else {
            deleteBookNodes(updateId);
        }
    }

    @Override
    public void deleteBookNodes(int id) {
        //移除本地数据，并重新刷新列表
        for (AccountBookNode re : bookNodes) {
            if (re.getId() == id) {
                bookNodes.remove(re);
                break;
            }
        }
        handBookNodes(bookNodes);
    }

    public void handBookNodes(List<AccountBookNode> nodes) {
        // An empty or null list sends a null adapter with the total "0", so the view must accept a
        // null adapter.
        if (nodes == null || nodes.size() == 0) {
            view.updateAdapter(null, "0");
            return;
        }

        List<MonthGroupNode> listNodes = new ArrayList<>();
        List<AccountBookNode> childNodes = null;
        //上一条记录所在的日期
        int preYear = 0;
        int preMonth = 0;
        int preDay = 0;
        for (AccountBookNode node : nodes) {
            long node_YMD = CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms());
            int node_YEAR = CalendarUtil.getYear(node_YMD);
            int node_MONTH = CalendarUtil.getMonth(node_YMD);
            int node_DAY = CalendarUtil.getDay(node_YMD);
            // Each record is compared only with the previous one, so records must arrive ordered
            // by day. The zeroed pre values make the first record open a group unless its year,
            // month and day are all 0.
            if (preYear != node_YEAR || preMonth != node_MONTH || preDay != node_DAY) {
                //这里是一天的新的开始
                childNodes = new ArrayList<>();
                childNodes.add(node);
                MonthGroupNode groupNode = new MonthGroupNode();
                groupNode.childNodes = childNodes;
                groupNode.date = (int) node_YMD;
                groupNode.money_type = node.getMoney_type();
                listNodes.add(groupNode);
                preYear = node_YEAR;
                preMonth = node_MONTH;
                preDay = node_DAY;
            } else {
                childNodes.add(node);

            }
        }
        //遍历计算每一天以及整个区间的总金额
        String sumMonth = "0.00";
        // For example, if day A holds 10.5 and 2.25 and day B holds 3, the day totals are 12.75
        // and 3, and sumMonth ends at 15.75 because it adds every record across all days.
        for (MonthGroupNode dayNode : listNodes) {
            String sumDay = "0.00";
            for (AccountBookNode childNode : dayNode.childNodes) {
                //每次累加的中间结果都保留两位小数
                sumDay = (ArithUtil.add(sumDay, childNode.getMoney(), 2) + "");
                sumMonth = (ArithUtil.add(sumMonth, childNode.getMoney(), 2) + "");
            }
            dayNode.total = sumDay;
        }

        if (expandableAdapter == null) {
            // The adapter is built once and later fed new data, so the view keeps the same adapter
            // instance across updates.
            expandableAdapter = new BaseExpandableAdapter(listNodes) {
                @NonNull
                @Override
                public AbstractAdapterItem<Object> getItemView(Object o) {
                    // The type returned by getItemViewType arrives boxed as an Object and is cast
                    // back to int: 0 is a day header, 1 is a record row, and any other value
                    // yields null.
                    switch ((int) o) {
                        case 0:
                            return new MonthGroupItem(context);
                        case 1:
                            return new MonthChildItem(context);
                        default:
                            return null;
                    }
                }

                @Override
                public Object getItemViewType(Object t) {
                    if (t instanceof MonthGroupNode) {
                        return 0;
                    } else if (t instanceof AccountBookNode) {
                        return 1;
                    }
                    return -1;
                }
            };
        } else {
            expandableAdapter.updateData(listNodes);
        }
        // Every day group is expanded after each rebuild, so all records show without tapping.
        expandableAdapter.expandAllParents();
        view.updateAdapter(expandableAdapter, sumMonth);
    }


    /************************************
     * 时间选择控件
     *************************************/
    //TimeIntervalView
    private TimeIntervalView timeIntervalView;
    //时间控件的窗口
    private PopupWindow popupWindow;
    //用于显示时间控件的顶部年份
    private TextView yearText;
    //ViewPager
    private ViewPager viewPager;
    private int initYear;
    private int initMonth;
    //当前显示的年份以及月份，翻页时年份随之加一或减一
    private int currentYear;
    private int currentMonth;

    //监听页面滑动
    private int lastPosition = 0;
    //代码跳页后忽略下一次onPageSelected的年份变化
    private boolean ignorePageChange = false;

    @Override
    public void showMonthSelector(int showFirstPosition, int initYMDH, int billMonth) {
        // Both the initial and the current year and month come from initYMDH on every show, so
        // year paging restarts from the given date.
        initYear = currentYear = CalendarUtil.getYear(initYMDH);
        initMonth = currentMonth = CalendarUtil.getMonth(initYMDH);

        // The popup and its listeners are created on the first call only. Later calls reuse them
        // and just reset the picker.
        if (timeIntervalView == null) {
            timeIntervalView = new TimeIntervalView((Activity) context);
            popupWindow = new PopupWindow(timeIntervalView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(this);
            timeIntervalView.setTouchEmptyListener(new TimeIntervalView.TouchEmptyListener() {
                @Override
                public void onTouchEmptyListener() {
                    dismissPopupWindow();
                }
            });

            timeIntervalView.setOnValueSelect(new TimeIntervalListener() {
                @Override
                public void onValueSelect(int yearType, int showPosition, TimeIntervalNode timeIntervalNode) {
                    dismissPopupWindow();
                    int startDate = 0;
                    int endDate = 0;
                    // yearType 0 takes the node's min and max as the range. For yearType 1 with
                    // month 3 and billCycleMonth 5, the start is year*10000 + 305 and the end is
                    // what getNextMonthLastDay returns for it. Any other type sends 0 and 0.
                    if (yearType == 0) {
                        startDate = timeIntervalNode.minTime;
                        endDate = timeIntervalNode.maxTime;
                    } else if (yearType == 1) {
                        int mon = timeIntervalNode.year * 10000 + timeIntervalNode.minTime * 100;
                        startDate = mon + billCycleMonth;
                        endDate = CalendarUtil.getNextMonthLastDay(startDate);
                    }
                    view.selectDate(startDate, endDate);
                }
            });
        }
        timeIntervalView.dismissDateItem();
        // The position flag is inverted before it reaches the picker: 0 becomes 1, and any other
        // value becomes 0.
        timeIntervalView.setInitTime(showFirstPosition == 0 ? 1 : 0, initYMDH, billMonth);
        view.showPopupWindow(popupWindow);

    }

    //隐藏时间选择
    public void dismissPopupWindow() {
        // Checking isShowing lets this run from several paths, such as an empty-area touch and a
        // value pick, without dismissing twice.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //如果页面发生翻页，年份随之加一或减一
    @Override
    public void onPageSelected(int position) {
        // A selection caused by the programmatic edge jump below is skipped once and the flag is
        // cleared, so the jump itself does not change the year.
        if (!ignorePageChange) {
            if (position > lastPosition) {
                //页面往右滑，年份加一
                nextYear();
            } else if (position < lastPosition) {
                //往左滑，年份减一
                previousYear();
            }
        } else {
            ignorePageChange = false;
        }

        //第一页和最后一页特殊处理
        // Like yearText, viewPager is not set here; without a pager there is no page to jump to.
        if (position == 0 && viewPager != null) {
            // Pages 0 and 9 act as wrap-around edges: landing on 0 jumps without animation to 8,
            // and landing on 9 jumps to 1.
            ignorePageChange = true;
            viewPager.setCurrentItem(8, false);
        } else if (position == 9 && viewPager != null) {
            ignorePageChange = true;
            viewPager.setCurrentItem(1, false);
        }
        lastPosition = position;

    }

    private void nextYear() {
        if (yearText != null) {
            currentYear++;
            monthPagerAdapter.addYear();
            yearText.setText(currentYear + "年");
        }
    }

    private void previousYear() {
        if (yearText != null) {
            currentYear--;
            monthPagerAdapter.subYear();
            yearText.setText(currentYear + "年");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void selectData(int startDate, int endDate) {
        // Called by the month pager adapter when a date is picked. It requires the popup to have
        // been created by showMonthSelector.
        popupWindow.dismiss();
        view.selectDate(startDate, endDate);
    }

    @Override
    public void onDismiss() {
        view.dismissPopupWindow();
    }
}
