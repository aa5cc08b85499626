/*
 * Drives the home bill screen. It pages bill records out of local storage and flattens them into
 * one list of day-header rows (type 2) and bill rows (type 1), each header carrying that day's
 * income and expense, then hands the list to the view. Scrolling calls setFirstVisible, which
 * shows cached billing-cycle totals for the topmost row, and every rebuild of homeNodes ends by
 * calling it again. Row click handlers index into that same homeNodes list, so positions must come
 * from the adapter it feeds. It also computes the wallet balance total and toggles whether it is
 * shown, runs the sign-in shake animation and dialog, and fills the promo image from cached launch
 * data or from an SSP ad request.
 */
package com.alvovik.account.moudle.home.present;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.activity.account.TypeAccountActivity;
import com.alvovik.account.activity.account.WalletAccountTransferActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.node.SignCheckInNode;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.SessionToken;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.dialog.DailySignInDialog;
import com.alvovik.account.external.alipay.ThirdPayActivity;
import com.alvovik.account.moudle.sync.PinkImportClient;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MonthTotalNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.WalletAccountNode;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.presenter.contract.HomeContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.Constant;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单页面Present
 */
public class HomePresenter implements HomeContract.IHomePresenter {
    /**
     * 账单页面View层
     */
    private HomeContract.IHomeView view;
    /**
     * Used as the Context for storage, preferences, skin resources and every Intent this presenter
     * starts.
     */
    private Activity activity;
    /**
     * 账单数据库实体列表
     */
    private List<AccountBookNode> bookNodes = new ArrayList<>();
    /**
     * 账单列表数据
     */
    private List<HomeAccountNode> homeNodes = new ArrayList<>();
    /**
     * Created in the constructor and created again lazily in the two query methods if it is ever
     * null.
     */
    private AccountBookStorage bookStorage;
    /**
     * Resolves skinned drawables by name, falling back to the bundled resource id given with each
     * name.
     */
    private SkinResourceUtil skinResourceUtil;
    /**
     * 账单列表每月总金额数据
     */
    private Map<Integer, MonthTotalNode> monthTotals = new HashMap<>();
    /**
     * Billing-cycle type for the current user, read from preferences and passed with day to
     * CalendarUtil.getBillCycleDay to find a row's cycle.
     */
    public int type;
    /**
     * Number of records per page; page n starts at offset n * 50, so pageIndex 2 reads records 100
     * to 149.
     */
    private int pageSize = 50;
    private int pageIndex = 0;
    /**
     * Sum of the balances of the wallets counted in the total, kept as a decimal string;
     * queryRoleAccount rebuilds it and the wallet display methods show it.
     */
    private String walletTotal = "0";
    /**
     * 上次显示的总金额
     */
    private int lastShownMonth;
    /**
     * Cycle day setting, read with a default of 1.
     */
    public int day;
    private String lastShownIncome, lastShownExpense;
    /**
     * Created on the first showSignCheckInView and reused later, so it stays bound to the layout
     * passed on that first call.
     */
    private ObjectAnimator signAnimator;
    private AnimatorListenerAdapter signAnimatorListener;

    /**
     * loadCycleSettings only touches preferences and the totals cache, so it can run before
     * bookStorage exists.
     */
    public HomePresenter(Activity activity, HomeContract.IHomeView view) {
        this.activity = activity;
        this.view = view;
        loadCycleSettings();
        bookStorage = new AccountBookStorage(activity);
        skinResourceUtil = new SkinResourceUtil(activity);
    }

    /**
     * Both keys include the user id, so each account keeps its own cycle. Clearing monthTotals and
     * lastShownMonth is needed because cached totals were computed under the old cycle bounds.
     */
    private void loadCycleSettings() {
        type = SPUtils.getInt(activity, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        day = SPUtils.getInt(activity, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid(), 1);
        monthTotals.clear();
        lastShownMonth = 0;
    }

    /**
     * Reloads the cycle settings and recomputes the header totals for the row already at the top,
     * without re-reading the bill list.
     */
    @Override
    public void refreshBillCycle() {
        loadCycleSettings();
        setFirstVisible(firstVisibleIndex);
    }

    /**
     * 更新账单列表的数据(只显示账单条数很少)
     *
     * @param isClear 是否滚动到顶部前
     */
    @Override
    public void queryLimitBookNodes(boolean isClear) {
        if (bookStorage == null) {
            bookStorage = new AccountBookStorage(activity);
        }
        if (isClear) {
            pageIndex = 0;
            monthTotals.clear();
            bookNodes.clear();
            lastShownMonth = 0;
        }
        // Always reads the first 4 records at offset 0 and never advances pageIndex, unlike
        // queryBookNodes. The local variable shadows the field, so this.bookNodes is the
        // accumulated list.
        ArrayList<AccountBookNode> bookNodes = (ArrayList<AccountBookNode>) bookStorage.queryPager(4L, 0L);
        // An empty result shows zero totals and the empty state only when nothing is cached; if
        // earlier rows exist the list is left as it was.
        if (bookNodes == null || bookNodes.size() == 0) {
            if (this.bookNodes == null || this.bookNodes.size() == 0) {
                int[] days = CalendarUtil.getBillCycleDay(activity);
                view.setMonthMoney(type, days[0], days[1], "0", "0");
                view.updateEmpty();
            }
        } else {
            // The whole accumulated list is rebuilt, not just the new page, because day totals and
            // headers depend on neighbouring records.
            this.bookNodes.addAll(bookNodes);
            handBookNodes(this.bookNodes);
        }
    }

    /**
     * 更新账单列表的数据
     *
     * @param isClear 是否滚动到顶部前
     */
    @Override
    public void queryBookNodes(boolean isClear) {
        if (bookStorage == null) {
            bookStorage = new AccountBookStorage(activity);
        }
        // A logged-out user always gets a reset list and zero totals, and storage is not read.
        boolean isLogined = PeopleNodeManager.getInstance().isLogin();    //是否登录
        if (isClear || !isLogined) {
            pageIndex = 0;
            monthTotals.clear();
            bookNodes.clear();
            lastShownMonth = 0;
        }
        if (!isLogined) {
            int[] days = CalendarUtil.getBillCycleDay(activity);
            view.setMonthMoney(type, days[0], days[1], "0", "0");
            view.updateEmpty();
        } else {
            // Offset is pageIndex * pageSize. pageIndex advances only when a page returns rows, so
            // an empty page can be asked for again later.
            ArrayList<AccountBookNode> bookNodes = (ArrayList<AccountBookNode>) bookStorage.queryPager(pageSize, pageIndex * pageSize);
            if (bookNodes == null || bookNodes.size() == 0) {
                if (this.bookNodes == null || this.bookNodes.size() == 0) {
                    int[] days = CalendarUtil.getBillCycleDay(activity);
                    view.setMonthMoney(type, days[0], days[1], "0", "0");
                    view.updateEmpty();
                }
            } else {
                this.bookNodes.addAll(bookNodes);
                handBookNodes(this.bookNodes);
                pageIndex++;
            }
        }
    }

    /**
     * 使用数据库数据转换为首页展示需要的账单数据列表
     *
     * @param bookNodes 从数据库读取的账单数据列表
     */
    @Override
    public void handBookNodes(List<AccountBookNode> bookNodes) {
        // Walks records in the order given and starts a new header whenever year, month or day
        // differs from the previous record. Records of one day are therefore grouped only if
        // storage returns them next to each other.
        if (bookNodes == null || bookNodes.size() == 0) {
            int[] days = CalendarUtil.getBillCycleDay(activity);
            view.setMonthMoney(type, days[0], days[1], "0", "0");
            view.updateEmpty();
        } else {
            int currentYear = CalendarUtil.getYear();
            homeNodes.clear();
            int lastYear = 0, lastMonth = 0, lastDay = 0;
            HomeAccountNode last = null;
            String last_in = "0", last_out = "0";
            for (AccountBookNode bookNode : bookNodes) {
                int ymd = CalendarUtil.timeMilis2Ymd(bookNode.getRecordNode().getYmd_hms());
                int bookYear = CalendarUtil.getYear(ymd);
                int bookMonth = CalendarUtil.getMonth(ymd);
                int bookDay = CalendarUtil.getDay(ymd);
                // The first record always opens a header because the trackers start at 0.
                if (lastYear != bookYear || lastMonth != bookMonth || lastDay != bookDay) {
                    // A header's totals are known only once its day ends, so they are written onto
                    // the previous header when the next one opens. The last header is filled by
                    // the loop after this one.
                    if (last != null) {
                        last.in = last_in;
                        last.out = last_out;
                    }
                    last_in = "0";
                    last_out = "0";
                    HomeAccountNode homeAccountNode = new HomeAccountNode();
                    homeAccountNode.type = 2;
                    homeAccountNode.ymd = ymd;
                    // Headers of years other than the current one are flagged, and so is the row
                    // just before them, presumably for a year divider. With trackers at 0, a first
                    // group outside the current year is flagged too.
                    if (lastYear != bookYear) {
                        if (bookYear != currentYear) {
                            homeAccountNode.isNewYear = true;
                            if (homeNodes.size() > 0) {
                                homeNodes.get(homeNodes.size() - 1).isNewYear = true;
                            }
                        }
                    }
                    last = homeAccountNode;
                    homeNodes.add(last);
                    lastYear = bookYear;
                    lastDay = bookDay;
                    lastMonth = bookMonth;
                }
                //因为只统计 主账本的 普通记账的 流水 (统计在账单流水列表)
                if (bookNode.getRecordNode().getAccountBookType() == 0
                        && bookNode.getRecordNode().getWalletAccountType() == 0) {
                    // Sums use ArithUtil with scale 2 on decimal strings. Example: "0" + 12.5
                    // gives 12.5, then + 3.25 gives 15.75.
                    if (bookNode.getMoney_type() == 0) {//统计支出
                        last_out = "" + ArithUtil.add(last_out, bookNode.getMoney(), 2);
                    } else {//统计收入
                        last_in = "" + ArithUtil.add(last_in, bookNode.getMoney(), 2);
                    }
                }
                HomeAccountNode homeAccountNode = new HomeAccountNode();
                homeAccountNode.type = 1;
                homeAccountNode.bookNode = bookNode;
                homeNodes.add(homeAccountNode);
            }
            //补充最后一个日期的收支金额统计
            for (int i = homeNodes.size() - 1; i >= 0; i--) {
                if (homeNodes.get(i).type != 2) {
                    continue;
                }
                HomeAccountNode item = homeNodes.get(i);
                int billDate = item.ymd;
                if (item.bookNode != null) {
                    billDate = CalendarUtil.timeMilis2Ymd(item.bookNode.getRecordNode().getYmd_hms());
                }
                // Multiplying by 1000000 appends six zero digits to the day value before
                // conversion. The end bound is one millisecond before the next day's start, so the
                // range covers exactly that day.
                long billDateMills = CalendarUtil.date2TimeMilis(billDate * 1000000L);
                long endDateMills = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(billDate, 1) * 1000000L) - 1;
                item.out = bookStorage.getSumMoneyTime(0, billDateMills, endDateMills);
                item.in = bookStorage.getSumMoneyTime(1, billDateMills, endDateMills);
                break;
            }
            //处理信用卡 还款提醒 添加到列表，只有最后一页账单补全了，所有账单补全时 就添加 新的还款日期账单
            if (!homeNodes.isEmpty()) {
                List<HomeAccountNode> repayDatas = BillTypeUtil.queryRepayDateWallet(activity);
                if (repayDatas != null && repayDatas.size() > 0) {
                    //如果第一个账单 日期小于当前日期，有新的日期了 就添加一个 当前日期的 日期条，否则就接着上一个 日期条
                    if (homeNodes.get(0).ymd < CalendarUtil.getCurrentDate()) {
                        HomeAccountNode node = new HomeAccountNode();
                        node.ymd = CalendarUtil.getCurrentDate();
                        node.type = 2;
                        homeNodes.add(0, node);
                    }
                    //添加到 账单日期条下面（位置1），且每次都添加到1位置 ，避免添加多次 （如果新的一个日期正好下一页是其它账单，这样既可以在最新的日期加上还款日期，也避免了最后的还款日期不正确）
                    for (HomeAccountNode node : repayDatas) {
                        // Each reminder is inserted at index 1, right under the top header, so
                        // reminders end up in reverse order: [A, B] becomes header, B, A.
                        homeNodes.add(1, node);
                    }
                }
            }
            view.updateAdapter(homeNodes);
            // Rebuilding the list can change which cycle the remembered top row falls in, so
            // header totals are refreshed with the stored index.
            setFirstVisible(firstVisibleIndex);

        }
    }

    private int firstVisibleIndex;

    /**
     * RecyclerView最前能见的item发生改变的回调
     *
     * @param index 最前能见的item位置
     */
    @Override
    public void setFirstVisible(int index) {
        // Out-of-range indexes, such as those of a list that has since shrunk, are ignored and the
        // stored index is left unchanged.
        if (index >= homeNodes.size() || index < 0) {
            return;
        }
        firstVisibleIndex = index;
        HomeAccountNode homeNode = homeNodes.get(index);
        // Bill rows take their date from the record, and header rows use their own ymd.
        int ymd = homeNode.type == 1 ? CalendarUtil.timeMilis2Ymd(homeNode.bookNode.getRecordNode().getYmd_hms()) : homeNode.ymd;
        int[] days = CalendarUtil.getBillCycleDay(ymd, type, day);
        // Totals are cached per cycle start day, so scrolling within one cycle reads storage only
        // once. The cache is cleared only by loadCycleSettings and by the clearing paths of the
        // query methods.
        if (monthTotals.size() == 0 || monthTotals.get(days[0]) == null) {
            //更新顶上（头部）显示的每月总金额数据
            long startTime = CalendarUtil.date2TimeMilis(days[0] * 1000000L);
            // The end bound is one millisecond before the day after the cycle's last day, so the
            // last day is included in full.
            long endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(days[1], 1) * 1000000L) - 1;
            MonthTotalNode monthTotalNode = new MonthTotalNode();
            monthTotalNode.fout = bookStorage.getSumMoneyTime(0, startTime, endTime);
            monthTotalNode.fin = bookStorage.getSumMoneyTime(1, startTime, endTime);
            // An empty sum from storage becomes "0" so the string comparisons below and the view
            // always get a number string.
            if (TextUtils.isEmpty(monthTotalNode.fout)) {
                monthTotalNode.fout = "0";
            }
            if (TextUtils.isEmpty(monthTotalNode.fin)) {
                monthTotalNode.fin = "0";
            }
            monthTotals.put(days[0], monthTotalNode);
        }
        MonthTotalNode monthTotalNode = monthTotals.get(days[0]);
        //数据没变化不用回显
        if (lastShownMonth != days[0] || !lastShownIncome.equals(monthTotalNode.fin)
                || !this.lastShownExpense.equals(monthTotalNode.fout)) {
            // The view is called only when the cycle or one of its amounts changed, which avoids
            // redrawing on every scroll step.
            view.setMonthMoney(type, days[0], days[1], monthTotalNode.fin, monthTotalNode.fout);
            lastShownMonth = days[0];
            lastShownIncome = monthTotalNode.fin;
            this.lastShownExpense = monthTotalNode.fout;
        }
    }

    /**
     * 更新账单列表
     *
     * @param typeNode 账单类别节点数据
     */
    @Override
    public void updateTypeNode(AccountTypeNode typeNode) {
        // A null type node is ignored.
        if (typeNode != null) {
            view.updateAdapter(typeNode);
        }
    }

    /**
     * 删除账单
     *
     * @param id 账单id
     */
    @Override
    public void deleteNode(int id) {
        // Removes only the first record with that id and then rebuilds all rows. If no id matches,
        // the rows are still rebuilt from unchanged data.
        for (int i = 0; i < bookNodes.size(); i++) {
            if (bookNodes.get(i).getId() == id) {
                bookNodes.remove(i);
                break;
            }
        }
        handBookNodes(bookNodes);
    }

    @Override
    public void updateNode(AccountBookNode node) {
        // Replaces the first cached record with the same id by the given node, then rebuilds the
        // rows so day totals reflect the change.
        int id = node.getId();
        for (int i = 0; i < bookNodes.size(); i++) {
            if (bookNodes.get(i).getId() == id) {
                bookNodes.set(i, node);
                break;
            }
        }
        handBookNodes(bookNodes);
    }


    /**
     * The sticky-header hooks do nothing here: this one leaves the views untouched and both group
     * lookups return 0.
     */
    @Override
    public void setDataStickyHead(TextView year, TextView month_day, HomeAccountNode localDateName) {
    }

    @Override
    public int getDataCurrentGroup(int home_position) {
        return 0;
    }

    @Override
    public int getDataNextGroup(int home_position) {
        return 0;
    }

    /**
     * 账单列表条目点击事件，打开账单详情界面
     *
     * @param position 条目位置
     */
    @Override
    public void onItemClick(int position) {
        // Header rows have no bookNode, so clicks on them return early.
        AccountBookNode node = homeNodes.get(position).bookNode;
        //家庭模式的账单不在这里打开详情界面
        if (node == null || node.getRecordNode().getAccountBookType() == 1) {
            return;
        }
        // The record goes in as the "object" extra. Transfers (wallet type 4) also pass the source
        // and target wallets.
        Intent bill = new Intent(activity, BillDetailActivity.class);
        bill.putExtra("object", node);
        //转账账单类型
        if (node.getRecordNode().getWalletAccountType() == 4) {
            bill.putExtra("from", node.getFromWalletAccountNode());
            bill.putExtra("to", node.getToWalletAccountNode());
        }
        activity.startActivity(bill);
    }

    /**
     * 账单条目左边的图标点击 曾对应账单类型 按钮
     */
    @Override
    public void onTypeIconClick(int position) {
        // Opens the category breakdown for the billing cycle that contains this bill's date.
        AccountBookNode node = homeNodes.get(position).bookNode;
        PieNode pieNode = new PieNode();
        AccountTypeNode typeNode = node.getTypeNode();
        if (typeNode == null) {
            return;
        }
        pieNode.moneyType = typeNode.getMoneyType();
        pieNode.typeIcon = typeNode.getTypeIcon();
        pieNode.typeName = typeNode.getTypeName();
        int[] days = CalendarUtil.getBillCycleDay(activity, CalendarUtil.timeMilis2Ymd(node.getRecordNode().getYmd_hms()));
        // The type argument is flipped: 0 becomes 1 and any other value becomes 0.
        TypeAccountActivity.startActivityPie(activity, days[0], days[1], type == 0 ? 1 : 0, pieNode);
    }

    @Override
    public void eventDayDeleteClick(int position) {
        // Marks the event-day record with status 1, saves it and broadcasts event 1009 with the
        // node. A null along the chain, such as a header row's missing bookNode, is caught and
        // only logged.
        try {
            AccountBookNode node = homeNodes.get(position).bookNode;
            node.getRecordNode().setEventBillStatus(1);
            bookStorage.update(node);
            RxBus.getDefault().send(new RxBusEvent(1009, node));
        } catch (NullPointerException e) {
            LogUtil.d("事件日删除异常");
        }
    }

    /**
     * 事件日 立即记账按钮事件
     *
     * @param position 条目位置
     */
    @Override
    public void eventDayAddBill(int position) {
        // The event-day record is converted to a normal bill for the entry screen, and the
        // original is passed as "object2" so that screen can also refer to it.
        AccountBookNode node = homeNodes.get(position).bookNode;
        AccountBookNode accountBookNode = EventDayUtil.eventDayBill2Normal(node);
        //打开记账界面
        Intent addIntent = new Intent(activity, AddAccountActivity.class);
        addIntent.putExtra("object", accountBookNode);
        addIntent.putExtra("object2", node);    //进入记账界面的事件日 账单
        activity.startActivity(addIntent);
    }

    /**
     * 事件日 手机充值按钮事件
     *
     * @param position 条目位置
     */
    @Override
    public void eventDayPhoneCharge(int position) {
        // Passes the event-day record unchanged to the top-up screen.
        AccountBookNode node = homeNodes.get(position).bookNode;
        //打开手机充值界面
        Intent phoneIntent = new Intent(activity, ThirdPayActivity.class);
        phoneIntent.putExtra("object", node);
        activity.startActivity(phoneIntent);
    }

    /**
     * 删除还款日期提醒账单
     *
     * @param position 条目位置
     */
    @Override
    public void repayDateDeleteClick(int position) {
        // Dismisses a repayment reminder by setting the wallet's last bill date to now, saving it
        // and broadcasting event 1011. A row without an owning wallet is ignored.
        HomeAccountNode repayNode = homeNodes.get(position);
        WalletAccountNode node = repayNode.bookNode.getBelongWalletAccountNode();
        if (node == null) {
            return;
        }
        node.setLastBillDate(CalendarUtil.getNowTimeMillis());
        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(activity);
        walletAccountStorage.update(node);
        RxBus.getDefault().send(new RxBusEvent(1011));
    }

    /**
     * 点击 账单 还款 按钮
     *
     * @param position 条目位置
     */
    @Override
    public void repayDateClick(int position) {
        // Starts a transfer to the credit-card wallet with its balance, as set by
        // queryRoleAccount.
        HomeAccountNode repayNode = homeNodes.get(position);
        WalletAccountNode node = repayNode.bookNode.getBelongWalletAccountNode();  //信用卡账户
        WalletAccountTransferActivity.startActivity(activity, node, node.getBalance());
    }

    /**
     * Starts the import only on the PINK_WALLET channel, and at most once per user. The flag is
     * saved before the import starts, so it is not started again even if that run does not finish.
     */
    @Override
    public void pinkMarket() {
        //判断是否是首次登录，首次登录时开始导入
        if (FApplication.channel_pink == Constant.PINK_WALLET) {
            boolean isBeginImportApp = SPUtils.getBoolean(activity, "pink_first_login_" + PeopleNodeManager.getInstance().getUid());
            if (!isBeginImportApp) {
                SPUtils.put(activity, "pink_first_login_" + PeopleNodeManager.getInstance().getUid(), true);
                PinkImportClient.getInstance().startImport();
            }
        }
    }

    /**
     * 查询钱包管家账户的 钱余额情况，最后的总额
     */
    @Override
    public void queryRoleAccount() {
        //获取当前角色下对应的 钱包管家账本
        int role = PeopleNodeManager.getInstance().getUserNode().getRole();
        WalletAccountStorage walletAccountStorage = new WalletAccountStorage(activity);
        AccountBookStorage storage = new AccountBookStorage(activity);
        List<WalletAccountNode> nodes = walletAccountStorage.queryWalletAccount(role);
        // Reset first so repeated calls do not add onto the previous total.
        walletTotal = "0";
        if (nodes != null && nodes.size() > 0) {
            for (WalletAccountNode accountNode : nodes) {
                //不计入总额的账户
                if (accountNode.getIncludeTotal() == 1) {
                    continue;
                }
                String out = storage.getSumMoneyWalletAccount(0, accountNode.getWalletAccountUUID());
                String in = storage.getSumMoneyWalletAccount(1, accountNode.getWalletAccountUUID());
                //转出方
                String transferOut = storage.getSumMoneyWalletAccount("fromWalletAccountUUID", accountNode.getWalletAccountUUID());
                //转入方
                String transferIn = storage.getSumMoneyWalletAccount("toWalletAccountUUID", accountNode.getWalletAccountUUID());
                // Balance is income minus expense plus transfers in minus transfers out, each at
                // scale 2. Example: in 100, out 30, transfer in 20, transfer out 10 gives 80. The
                // balance is set on the node in memory only.
                String balance = "" + ArithUtil.sub("" + ArithUtil.add("" + ArithUtil.sub(in, out, 2), transferIn, 2), transferOut, 2);
                accountNode.setBalance(balance);
                // Only the wallets counted above add to walletTotal.
                walletTotal = "" + ArithUtil.add(walletTotal, balance, 2);
            }
        }
        // Always ends by updating the display, which may show the total or a mask.
        updateSkinWallet();
    }

    @Override
    public void updateSkinWallet() {
        //显示 余额金额, 默认打开余额显示
        if (SPUtils.getBoolean(activity, "open_close_wallet_" + PeopleNodeManager.getInstance().getUid(), true)) {
            view.updateWalletAccount(ArithUtil.showMoney(walletTotal),
                    skinResourceUtil.getResApkDrawable("home_scene_wallet_show",
                            R.drawable.home_scene_wallet_show));
        } else {
            view.updateWalletAccount("* * *",
                    skinResourceUtil.getResApkDrawable("home_scene_wallet_hide",
                            R.drawable.home_scene_wallet_hide));
        }
    }

    @Override
    public void switchWalletMoney() {
        //记录原本属性
        boolean oldOpenClose = SPUtils.getBoolean(activity, "open_close_wallet_" + PeopleNodeManager.getInstance().getUid(), true);
        //取反，记录新属性
        SPUtils.put(activity, "open_close_wallet_" + PeopleNodeManager.getInstance().getUid(), !oldOpenClose);
        //使用新属性让界面 刷新起来
        if (!oldOpenClose) {
            view.updateWalletAccount(ArithUtil.showMoney(walletTotal),
                    skinResourceUtil.getResApkDrawable("home_scene_wallet_show",
                            R.drawable.home_scene_wallet_show));
        } else {
            view.updateWalletAccount("* * *",
                    skinResourceUtil.getResApkDrawable("home_scene_wallet_hide",
                            R.drawable.home_scene_wallet_hide));
        }

    }

    /**
     * 显示 签到晃动动画 view
     *
     * @param rl_signin 签到按钮布局
     */
    @Override
    public void showSignCheckInView(RelativeLayout rl_signin) {
        // The layout is made visible before the shake starts.
        rl_signin.setVisibility(View.VISIBLE);
        if (signAnimator == null) {
            // One second of rotation keyframes. The listener restarts the animation 1.5 seconds
            // after each end, so it loops until cancelled.
            signAnimator = ObjectAnimator.ofFloat(rl_signin, "rotation", 0f, -15f, 15f, -15f, 15f, -15f, 0f);
            signAnimator.setDuration(1000);
            signAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animation.setStartDelay(1500);
                    animation.start();
                }
            };
            signAnimator.addListener(signAnimatorListener);
        } else if (signAnimator.isStarted()) {
            // On Android, cancel() also calls onAnimationEnd, which would restart it. The listener
            // is removed before cancelling and added back afterwards, then the shake starts over
            // from the top.
            signAnimator.removeListener(signAnimatorListener);
            signAnimator.cancel();
            signAnimator.addListener(signAnimatorListener);
        }
        signAnimator.start();
    }

    /**
     * 点击 签到按钮 弹出对话框
     */
    @Override
    public void openSignCheckInDialog() {
        // Logs the analytics event before the network check, so taps while offline are counted
        // too.
        MobclickAgent.onEvent(activity, "home_gift_beans");
        // Offline taps show a toast and send no request.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.net_error);
            return;
        }
        HttpMethods.getInstance().signCheckIn(new ProgressSubscriber<>(activity, new SubscriberOnNextListener<SignCheckInNode>() {

            @Override
            public void onNext(SignCheckInNode node) {
                // Sets a guide flag, adds the medal if beans were earned, then shows the daily
                // sign-in dialog with the result.
                SPUtils.put(activity, "guide_1.74", true);
                //获取豆时增加签到勋章
                node = rewardSignMedal(node);
                DailySignInDialog dailySignInDialog = new DailySignInDialog(activity);
                dailySignInDialog.setSignCheckInNode(node);
                dailySignInDialog.show();
            }
        }));
    }


    @NonNull
    private SignCheckInNode rewardSignMedal(SignCheckInNode node) {
        // A medal count is added only when this sign-in earned beans. The node is returned
        // unchanged.
        int gainBeans = node.getBeans();
        //只有有获取进账 豆的才增加勋章
        if (gainBeans > 0) {
            StringBuffer stringBuffer = new StringBuffer("3,");
            MedalPresent.createMedalCount(activity, stringBuffer.toString(), 0);
        }
        return node;
    }

    /**
     * 查询图片
     */
    @Override
    public void showPromosImg() {
        // Reads the launch configuration JSON cached in preferences. An empty value or a failed
        // parse leaves the promo slot untouched.
        String s = SPUtils.getString(activity, "launch", "launch", "");

        if (TextUtils.isEmpty(s)) return;
        LaunchNode node = PinkJSON.parseObject(s, LaunchNode.class);
        if (node == null) {
            return;
        }

        if (node != null && node.ads != null && node.ads.size() > 0) {
            // Only the first ad whose position is "promo_ads" is used; the break below ends the
            // loop after it. Its source chooses between an SSP request and the cached promo list.
            for (int i = 0; i < node.ads.size(); i++) {
                if (node.ads.get(i).position.equals("promo_ads")) {
                    if (node.ads.get(i).source.equals("kmssp")) {
                        // SSP广告
                        createSSPAd();
                    } else {
                        List<BaseLaunchNode> list = node.getPromo_ads();
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // Cleared before the search so an ad found on an earlier call is not shown
                        // again when the list no longer has one.
                        timelineAd = null;
                        for (BaseLaunchNode n : list) {
                            if (n != null && "ad_timeline".equals(n.getId())) {
                                timelineAd = n;
                                break;
                            }
                        }

                        // timelineAd is only assigned on a match. When nothing matches, it stays
                        // null and the view is not updated.
                        if (timelineAd == null) {
                            return;
                        }
                        view.updatePromosImg(timelineAd);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Last promo entry with id "ad_timeline" found by showPromosImg, or null.
     */
    private BaseLaunchNode timelineAd;

    /**
     * 请求图片地址 API
     *
     * @param url 图片地址
     */
    private void prefetchImage(String url) {
        // Sends a request to the given address; both callbacks only defer to the base handler.
        // createSSPAd calls it for each impression URL of the ad it shows.
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(url), new BaseResponseHandler<SessionToken>(activity, SessionToken.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
            }
        });
    }

    /**
     * 创建SSP广告：
     * 1、请求api 获取广告
     * 2、取第一个广告，创建BaseLaunchNode 节点 并设置图片、链接、类型和点击地址
     * 3、更新主页图片广告位
     * 4、请求展示日志地址
     */
    public void createSSPAd() {
        // Asks the SSP host for ads with argument 2 and uses only the first entry, and only if it
        // has an image.
        HttpMethods.getInstance(ApiUtil.PINK_SSP_API_HOST)
                .getSSP(2, new ProgressSubscriber<>(activity, new SubscriberOnNextListener<XunfeiNode>() {
                    @Override
                    public void onNext(XunfeiNode xunfeiNode) {
                        if (xunfeiNode == null || xunfeiNode.batch_ma == null || xunfeiNode.batch_ma.size() == 0) return;
                        if (xunfeiNode.batch_ma.size() > 0 && !TextUtils.isEmpty(xunfeiNode.batch_ma.get(0).image)) {
                            BaseLaunchNode simple = new BaseLaunchNode();
                            simple.setImage(xunfeiNode.batch_ma.get(0).image);
                            // "redirect" ads link to deep_link. "download" and every other type
                            // link to landing_url.
                            if ("download".equals(xunfeiNode.batch_ma.get(0).adtype)) {
                                simple.setLink(xunfeiNode.batch_ma.get(0).landing_url);
                            } else if ("redirect".equals(xunfeiNode.batch_ma.get(0).adtype)) {
                                simple.setLink(xunfeiNode.batch_ma.get(0).deep_link);
                            } else {
                                simple.setLink(xunfeiNode.batch_ma.get(0).landing_url);
                            }
                            simple.setType(xunfeiNode.batch_ma.get(0).adtype);
                            simple.setClickurls(xunfeiNode.batch_ma.get(0).click_url);
                            // 更新主页图片广告位
                            view.updatePromosImg(simple);
                            //打点
                            if (xunfeiNode.batch_ma.get(0).impr_url.size() > 0) {
                                for (int i = 0; i < xunfeiNode.batch_ma.get(0).impr_url.size(); i++) {
                                    prefetchImage(xunfeiNode.batch_ma.get(0).impr_url.get(i));
                                }
                            }
                        }


                    }
                }));
    }
}
