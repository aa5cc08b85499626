/*
 * Loads one account's bill records from local storage a page at a time, groups them into
 * day-header and bill rows for a timeline list, and sends per-day, per-bill-cycle and budget
 * totals to the view. checkAccountNode must run first, because queryBookNodes, updateBudget and
 * setFirstVisible read the mAccountNode it sets. queryBookNodes appends each page to mBookNodeList
 * and rebuilds mHomeAccountNodeList through refreshHomeNodes. That rebuild then calls
 * setFirstVisible to show the cycle totals for the remembered position, using mMonthTotalMap as a
 * cache keyed by cycle start date. updateNode and deleteNode edit mBookNodeList in place and
 * rebuild the same way, and a background thread posts to mHandler to drive the heart animation on
 * the two-member group page.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.BillDetailActivity;
import com.alvovik.account.activity.account.GroupUserActivity;
import com.alvovik.account.activity.account.TypeAccountActivity;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.MonthTotalNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.presenter.contract.AccountTimeLineContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.view.WaveHelper;
import com.alvovik.account.view.heart.PeriscopeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountTimeLinePresenter implements Handler.Callback, View.OnClickListener, AccountTimeLineContract.IAccountTimeLinePresenter {
    private Context mContext;
    private AccountTimeLineContract.IAccountTimeLineView mView;
    private AccountStorage mAccountStorage;
    private IntimateGroupStorage mIntimateGroupStorage;
    private AccountBookStorage mAccountBookStorage;
    /**
     * Rows fetched per query; the offset is mPageIndex * mPageSize, so with mPageIndex 2 the query
     * starts at row 100.
     */
    private int mPageSize = 50;
    private int mPageIndex = 0;
    /**
     * Bill-cycle totals keyed by the cycle start date (billDay[0]); cleared on refresh and in
     * initBillAttribute so they are recomputed from storage.
     */
    private Map<Integer, MonthTotalNode> mMonthTotalMap = new HashMap<>();
    /**
     * Every bill page loaded so far, in query order; the only source refreshHomeNodes rebuilds
     * from.
     */
    private List<AccountBookNode> mBookNodeList = new ArrayList<>();
    /**
     * Flat adapter list: a header entry (type 1, no bookNode) followed by that day's bill entries
     * (bookNode set, type left at its default).
     */
    private List<HomeAccountNode> mHomeAccountNodeList = new ArrayList<>();
    /**
     * Position last accepted by setFirstVisible; reapplied after each rebuild so the totals match
     * where the user was.
     */
    private int mFirstVisiblePosition;
    private AccountNode mAccountNode;
    /**
     * Last income and expense strings sent to setMonthMoney, compared in setFirstVisible to skip
     * identical updates.
     */
    private String mIncome;
    private String mExpense;
    private Handler mHandler;
    private View mHomeDataView;
    private IntimateGroupNode mIntimateGroupNode;
    private PeriscopeLayout mPeriscopeLayout;

    public AccountTimeLinePresenter(Context context, AccountTimeLineContract.IAccountTimeLineView baseView) {
        mContext = context;
        mView = baseView;
        mAccountStorage = new AccountStorage(mContext);
        mIntimateGroupStorage = new IntimateGroupStorage(mContext);
        mAccountBookStorage = new AccountBookStorage(mContext);
        mHandler = new Handler(this);
        initBillAttribute();
    }

    /**
     * Reads the per-user bill cycle settings through SPUtils, with keys that end in the current
     * uid; resetting mCurDayOfMonth to 0 forces the next setFirstVisible to push totals again.
     */
    private void initBillAttribute(){
        mBillMode = SPUtils.getInt(mContext, "bill_cycle_type_" + PeopleNodeManager.getInstance().getUid());
        mBillModeStart = SPUtils.getInt(mContext, "bill_cycle_month_" + PeopleNodeManager.getInstance().getUid());
        mMonthTotalMap.clear();
        mCurDayOfMonth = 0;
    }

    /**
     * Zero means month-based cycles (updateBudget uses the month title); any other value gets the
     * week title. mBillModeStart is passed to getBillCycleDay as the cycle start setting.
     */
    private int mBillMode;
    private int mBillModeStart;
    /**
     * Holds the start date of the cycle whose totals were last shown, not a day of the month.
     */
    private int mCurDayOfMonth;
    /**
     * A refresh resets paging and both caches before loading the first page; otherwise the next
     * page is appended.
     */
    @Override
    public void queryBookNodes(boolean refresh) {
        if(refresh){
            mPageIndex = 0;
            mMonthTotalMap.clear();
            mBookNodeList.clear();
        }
        List<AccountBookNode> bookNodes = mAccountBookStorage.queryPager(mAccountNode.getRecordNode().getAccount_id(), mPageSize, mPageIndex * mPageSize);
        // An empty page while nothing is loaded shows zero totals for the current cycle and the
        // empty state; an empty page after earlier pages changes nothing and leaves mPageIndex as
        // it is.
        if (bookNodes == null || bookNodes.size() == 0) {
            if(mBookNodeList == null || mBookNodeList.size() == 0){
                int[] billDay = CalendarUtil.getBillCycleDay(mContext);
                mView.setMonthMoney(mBillMode, billDay[0], billDay[1], "0", "0");
                mView.updateEmpty();
            }
            return;
        }
        // The page index advances only after a non-empty page, so a later call asks for the
        // following offset.
        mPageIndex ++;
        mBookNodeList.addAll(bookNodes);
        //通过账单列表生成主目录列表
        refreshHomeNodes(mBookNodeList);
    }

    /**
     * 刷新主目录列表
     * @param bookNodeList
     */
    private void refreshHomeNodes(List<AccountBookNode> bookNodeList){
        // Zero totals and the empty state are shown when every bill has been deleted.
        if(bookNodeList == null || bookNodeList.size() == 0){
            int[] billDay = CalendarUtil.getBillCycleDay(mContext);
            mView.setMonthMoney(mBillMode, billDay[0], billDay[1], "0", "0");
            mView.updateEmpty();
            return;
        }
        // Starting at 0 means the first bill always opens a header.
        int lastYear = 0;
        int curYear = CalendarUtil.getYear();
        int lastMonth = 0;
        int lastDay = 0;
        mHomeAccountNodeList.clear();
        // money sums expenses (money_type 0) and sumMoneyIn sums income, both held as strings and
        // added through ArithUtil to 2 decimals.
        String money = "0";
        String sumMoneyIn = "0";
        HomeAccountNode headAccountNode = null;
        for(AccountBookNode bookNode : bookNodeList){
            int ymd = CalendarUtil.timeMilis2Ymd(bookNode.getRecordNode().getYmd_hms());
            int year = CalendarUtil.getYear((long)(ymd));
            int month = CalendarUtil.getMonth((long)(ymd));
            int day = CalendarUtil.getDay((long)(ymd));
            // A new header starts whenever the date differs from the previous bill, so a date that
            // reappears after another date gets a second header.
            if(lastYear != year || lastMonth != month || lastDay != day){
                // The previous header gets the sums collected since it was opened; the last header
                // is never closed here and is filled by the loop below.
                if(headAccountNode != null){
                    headAccountNode.in = sumMoneyIn;
                    headAccountNode.out = money;
                }
                headAccountNode = new HomeAccountNode();
                headAccountNode.type = 1;
                headAccountNode.ymd = ymd;
                // isNewYear marks only a header whose year differs from the previous header and
                // from the current year, e.g. the first 2022 header in a list viewed in 2024.
                if(lastYear != year){
                    if(year != curYear){
                        headAccountNode.isNewYear = true;
                    }
                }
                mHomeAccountNodeList.add(headAccountNode);
                lastDay = day;
                money = "0";
                sumMoneyIn = "0";
                lastMonth = month;
                lastYear = year;
            }

            // Only bills whose book type is 0 add to the day sums.
            if(bookNode.getRecordNode().getAccountBookType() == 0){
                if(bookNode.getMoney_type() == 0){
                    money = "" + ArithUtil.add(money, bookNode.getMoney(), 2);
                }else {
                    sumMoneyIn = "" + ArithUtil.add(sumMoneyIn, bookNode.getMoney(), 2);
                }
            }
            HomeAccountNode homeAccountNode = new HomeAccountNode();
            homeAccountNode.bookNode = bookNode;
            mHomeAccountNodeList.add(homeAccountNode);
        }
        // The loop scans backwards to the last header and sets its totals from storage for that
        // whole day, since the forward loop never wrote them.
        for(int i = mHomeAccountNodeList.size() - 1; i >= 0; i--){
            if(mHomeAccountNodeList.get(i).type == 1){
                HomeAccountNode homeAccountNode = mHomeAccountNodeList.get(i);
                int ymd = homeAccountNode.ymd;
                if(homeAccountNode.bookNode != null){
                    ymd = CalendarUtil.timeMilis2Ymd(homeAccountNode.bookNode.getRecordNode().getYmd_hms());
                }
                // ymd * 1000000L appends six zero digits for hours, minutes and seconds, e.g.
                // 20240315 becomes 20240315000000, the start of that day.
                long startTime = CalendarUtil.date2TimeMilis(ymd * 1000000L);
                // The end is the start of the next day minus 1 ms, so the range covers the whole
                // day inclusively.
                long endTime = CalendarUtil.date2TimeMilis(1000000L * CalendarUtil.getDiffDay(ymd, 1)) - 1L;
                homeAccountNode.out = mAccountBookStorage.getSumMoneyTime(0, startTime, endTime);
                homeAccountNode.in = mAccountBookStorage.getSumMoneyTime(1, startTime, endTime);
                break;
            }
        }
        mView.updateAdapter(mHomeAccountNodeList);
        //刷新时保证在用户原来所在位置
        setFirstVisible(mFirstVisiblePosition);
    }

    /**
     * Positions outside the list are ignored and not saved. A bill row takes its date from the
     * bill and a header takes its ymd; getBillCycleDay maps that date to the cycle's start
     * (billDay[0]) and end (billDay[1]).
     */
    @Override
    public void setFirstVisible(int position){
        if(position >= mHomeAccountNodeList.size() || position < 0){
            return;
        }
        mFirstVisiblePosition = position;
        HomeAccountNode homeAccountNode = mHomeAccountNodeList.get(position);
        int keyYmd = homeAccountNode.type == 0 ?
                CalendarUtil.timeMilis2Ymd(homeAccountNode.bookNode.getRecordNode().getYmd_hms()) : homeAccountNode.ymd;
        int[] billDay = CalendarUtil.getBillCycleDay(keyYmd, mBillMode, mBillModeStart);
        // Cycle totals are queried only when not cached, over start-of-first-day to
        // end-of-last-day, and empty results become "0".
        if (mMonthTotalMap.size() == 0 || mMonthTotalMap.get(billDay[0]) == null) {
            long startTime = CalendarUtil.date2TimeMilis(billDay[0] * 1000000L);
            long endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(billDay[1], 1) * 1000000L) - 1;
            MonthTotalNode monthTotalNode = new MonthTotalNode();
            monthTotalNode.fout = mAccountBookStorage.getSumMoneyTime(0, startTime, endTime);
            monthTotalNode.fin = mAccountBookStorage.getSumMoneyTime(1, startTime, endTime);
            if (TextUtils.isEmpty(monthTotalNode.fout)) {
                monthTotalNode.fout = "0";
            }
            if (TextUtils.isEmpty(monthTotalNode.fin)) {
                monthTotalNode.fin = "0";
            }
            mMonthTotalMap.put(billDay[0], monthTotalNode);
        }
        MonthTotalNode monthTotalNode = mMonthTotalMap.get(billDay[0]);
        // The view is updated only when the cycle or its totals change, so scrolling within one
        // cycle sends nothing new.
        if (mCurDayOfMonth != billDay[0] || !mIncome.equals(monthTotalNode.fin) || !mExpense.equals(monthTotalNode.fout)) {
            mView.setMonthMoney(mBillMode, billDay[0], billDay[1], monthTotalNode.fin, monthTotalNode.fout);
            mCurDayOfMonth = billDay[0];

            mIncome = monthTotalNode.fin;
            mExpense = monthTotalNode.fout;
        }
    }

    /**
     * Returns null and leaves all state unchanged when the id is unknown. Otherwise it binds the
     * account and its group (null when the group id is empty). It rebuilds the header pager except
     * for the "no_choose_account" placeholder, then recomputes the budget figures.
     */
    @Override
    public AccountNode checkAccountNode(String accountId){
        AccountNode accountNode = mAccountStorage.queryForAccountId(accountId);
        if(accountNode == null){
            return null;
        }
        mAccountNode = accountNode;
        String groupId = mAccountNode.getRecordNode().getGroup_id();
        if(!TextUtils.isEmpty(groupId)){
            mIntimateGroupNode = mIntimateGroupStorage.queryForObjectId(groupId);
        }else{
            mIntimateGroupNode = null;
        }
        if (!"no_choose_account".equals(accountId)) {
            refreshHomePagerView();
        }
        if (accountNode.getBudgetNode() != null && accountNode.getBudgetNode().getRepeat_type() == 1) {
            mGoIn = mAccountBookStorage.getSumMoney(1);
            mGoOut = mAccountBookStorage.getSumMoney(0);
        } else {
            mGoIn = "0";
            mGoOut = "0";
        }
        updateBudget();
        return accountNode;
    }

    private String mTitle;
    private String mGoIn, mGoOut;
    /**
     * Without a budget, or with repeat type 0, it sums the current bill cycle and titles it by
     * month number or week. Any other repeat type sums all records under the budget_account title.
     * With no budget node the view gets open=true, repeat type 0 and a default of "1000"; an empty
     * budget amount also falls back to "1000".
     */
    @Override
    public void updateBudget(){
        BudgetNode budgetNode = mAccountNode.getBudgetNode();
        if (budgetNode == null || budgetNode.getRepeat_type() == 0) {
            int[] billDay = CalendarUtil.getBillCycleDay(mContext);
            long startTime = CalendarUtil.date2TimeMilis(billDay[0] * 1000000L);
            long endTime = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(billDay[1], 1) * 1000000L) - 1;
            mGoOut = mAccountBookStorage.getSumMoneyTime(0, startTime, endTime);
            mGoIn = mAccountBookStorage.getSumMoneyTime(1, startTime, endTime);
            if (mBillMode == 0) {
                mTitle = CalendarUtil.getMonth() + mContext.getString(R.string.month);
            } else {
                mTitle = mContext.getResources().getString(R.string.week);
            }
        }else{
            mGoIn = mAccountBookStorage.getSumMoney(1);
            mGoOut = mAccountBookStorage.getSumMoney(0);
            mTitle = mContext.getString(R.string.budget_account);
        }
        if(budgetNode == null) {
            mView.setBudget(true, 0, mTitle, "1000", mGoIn, mGoOut);
        }else {
            String budget = TextUtils.isEmpty(budgetNode.getMoney()) ? "1000" : budgetNode.getMoney();
            mView.setBudget(budgetNode.isOpen_budget(), budgetNode.getRepeat_type(), mTitle, budget, mGoIn, mGoOut);
        }
    }

    /**
     * Shows a popup anchored to the view whose single action checks for bills under
     * "no_choose_account". With none it shows a hint; otherwise a type-1 confirm dialog runs
     * clearNoChooseAccountData.
     */
    @Override
    public void showClearDataView(View view){
        View contentView = View.inflate(mContext,R.layout.pop_data_clear,null);
        final PopupWindow popupWindow = new PopupWindow(contentView, DensityUtils.dp2px(mContext,192),DensityUtils.dp2px(mContext,69));
        LinearLayout clearDataLin = (LinearLayout) contentView.findViewById(R.id.clearDataLin);
        clearDataLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(mAccountBookStorage.countOf("no_choose_account") == 0){
                    ToastDialog toastDialog = new ToastDialog(mContext);
                    toastDialog.setHintText(R.string.book_no_choose_empty);
                    toastDialog.show();
                }else{
                    ToastDialog toastDialog = new ToastDialog(mContext);
                    toastDialog.setType(1);
                    toastDialog.setHintText(R.string.book_no_choose_clear_hint);
                    toastDialog.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearNoChooseAccountData();
                        }
                    });
                    toastDialog.show();
                }
            }
        });
        //设置popupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置popupWindow外面的点击（即点击此popupWindow外面的地方）事件，为true时表示点击后会消失
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow的背景，必须将背景设置为空，才能点击不获得焦点的view之后自动消失
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // The popup is shifted 20dp left and 10dp up from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view, -DensityUtils.dp2px(mContext,20), -DensityUtils.dp2px(mContext,10));
    }

    private void clearNoChooseAccountData(){
        // Deletion runs on a new thread and its follow-up goes through runOnUiThread, which
        // requires mContext to be an Activity.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AccountBookNode> accountNodes = mAccountBookStorage.queryAll("no_choose_account");
                mAccountBookStorage.delete(accountNodes);
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.makeToast(mContext, R.string.book_no_choose_clear_success);
                        // After the dialog closes, RxBus subscribers receive event code 1011.
                        RxBus.getDefault().send(new RxBusEvent(1011));
                    }
                });
            }
        }).start();
        // show() runs on the UI thread now, and the dismiss is queued on that same thread, so it
        // cannot run before this show.
        progressDialog.show();
    }


    /**
     * The rate is (budget - expensePerDay) / budget, e.g. budget 1000 with 250 spent gives 0.75. A
     * zero budget returns before dividing, and a budget that is not a number makes parseFloat
     * throw.
     */
    @Override
    public void setBudgetProgressBar(WaveHelper waveHelper,String expensePerDay, String budget) {
        float budgetRate;
        //除数为零
        if(Float.parseFloat(budget) == 0){
            return;
        }else{
            budgetRate = ArithUtil.divFloat("" + ArithUtil.sub(budget, expensePerDay, 2), budget);
        }
        // The wave is rescaled only when the rate changes or is 0, and any rate under 0.1 is
        // raised to 0.1, so overspending still shows a sliver.
        if(mBudgetProgress != budgetRate || budgetRate == 0){
            if(budgetRate < 0.1f){
                budgetRate = 0.1f;
            }
            mBudgetProgress = budgetRate;
            waveHelper.setScale(budgetRate);
        }
    }

    /**
     * The position must point at a bill row, since header rows have no bookNode; bills of book
     * type 1 do not open the detail screen.
     */
    @Override
    public void onItemClick(int position) {
        HomeAccountNode homeAccountNode = mHomeAccountNodeList.get(position);
        AccountBookNode accountBookNode = homeAccountNode.bookNode;
        if(accountBookNode.getRecordNode().getAccountBookType() == 1){
            return;
        }
        Intent intent = new Intent(mContext, BillDetailActivity.class);
        intent.putExtra("object", accountBookNode);
        mContext.startActivity(intent);
    }

    /**
     * Opens the category breakdown for the bill's type over the bill cycle that contains the
     * bill's date; bills with no type node do nothing.
     */
    @Override
    public void onTypeIconClick(int position) {
        HomeAccountNode homeAccountNode = mHomeAccountNodeList.get(position);
        AccountBookNode accountBookNode = homeAccountNode.bookNode;
        PieNode pieNode = new PieNode();
        AccountTypeNode accountTypeNode = accountBookNode.getTypeNode();
        if(accountTypeNode == null){
            return;
        }
        pieNode.moneyType = accountTypeNode.getMoneyType();
        pieNode.typeIcon = accountTypeNode.getTypeIcon();
        pieNode.typeName = accountTypeNode.getTypeName();
        int ymd = CalendarUtil.timeMilis2Ymd(accountBookNode.getRecordNode().getYmd_hms());
        int[] billDay = CalendarUtil.getBillCycleDay(mContext, ymd);
        TypeAccountActivity.startActivityPie(mContext, billDay[0], billDay[1], 1, pieNode);
    }

    /**
     * Passes a non-null type node on to the view's adapter; null is ignored.
     */
    @Override
    public void updateTypeNode(AccountTypeNode accountTypeNode) {
        if(accountTypeNode != null){
            AccountTypeNode oldTypeNode = accountTypeNode;
            mView.updateAdapter(oldTypeNode);
        }
    }

    /**
     * Replaces the first bill with the same id and rebuilds the list; if no id matches, the list
     * is rebuilt unchanged.
     */
    @Override
    public void updateNode(AccountBookNode bookNode) {
        int billId = bookNode.getId();
        for(int position = 0; position < mBookNodeList.size(); position ++){
            if(mBookNodeList.get(position).getId() == billId){
                mBookNodeList.set(position, bookNode);
                break;
            }
        }
        refreshHomeNodes(mBookNodeList);
    }

    /**
     * Removes the first bill with the given id and rebuilds; an unknown id only triggers the
     * rebuild.
     */
    @Override
    public void deleteNode(int billId) {
        for(int position = 0; position < mBookNodeList.size(); position ++){
            if(mBookNodeList.get(position).getId() == billId){
                mBookNodeList.remove(position);
                break;
            }
        }
        refreshHomeNodes(mBookNodeList);
    }

    /**
     * The data page is inflated once and reused. The group page is rebuilt on every call and added
     * only when the group has exactly two members and both have an avatar.
     */
    private void refreshHomePagerView(){
        List<View> views = new ArrayList<>();
        if(mHomeDataView == null){
            mHomeDataView = View.inflate(mContext, R.layout.item_home_data, null);
        }
        views.add(mHomeDataView);
        if(mIntimateGroupNode != null && mIntimateGroupNode.getMemberNodes() != null && mIntimateGroupNode.getMemberNodes().size() == 2){
            View intimateView = View.inflate(mContext, R.layout.item_home_intimate, null);
            ImageView icon1 = (ImageView)intimateView.findViewById(R.id.icon1);
            ImageView icon2 = (ImageView)intimateView.findViewById(R.id.icon2);
            icon1.setOnClickListener(this);
            icon2.setOnClickListener(this);
            List<MemberNode> memberNodes = mIntimateGroupNode.getMemberNodes();
            MemberNode member1 = memberNodes.get(0);
            MemberNode member2 = memberNodes.get(1);
            if(member1 != null && !TextUtils.isEmpty(member1.getAvatar()) && member2 != null && !TextUtils.isEmpty(member2.getAvatar())) {
                ImageLoadUtil.loadCircleImageView(mContext, UpYunClient.getAvatar(member1.getAvatar()), icon1, R.drawable.logo_70);
                ImageLoadUtil.loadCircleImageView(mContext, UpYunClient.getAvatar(member2.getAvatar()), icon2, R.drawable.logo_70);

                // Hearts are drawn into this layout by handleMessage; it stays null until a
                // two-member group with avatars has been shown.
                mPeriscopeLayout = (PeriscopeLayout)intimateView.findViewById(R.id.periscopeLayout);
                // The heart thread starts at most once per presenter. It posts INTIMATE_HEART_PUSH
                // every 2 seconds until the Activity is destroyed, and handleMessage turns each post into one heart.
                if(!mHeartFlag){
                    mHeartFlag = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while(!(mContext instanceof Activity) || !((Activity)mContext).isDestroyed()){
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mHandler.sendEmptyMessage(WhatConstants.What.INTIMATE_HEART_PUSH);
                            }
                        }
                    }).start();
                }
                views.add(intimateView);
            }
        }
        mView.updateHomePagerView(views);
    }

    private boolean mHeartFlag;
    /**
     * Last scale given to the wave, compared on the next call to skip repeats.
     */
    private float mBudgetProgress;
    /**
     * Opens the member screen for the first or second group member depending on which avatar was
     * tapped; any other view id opens it without an extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, GroupUserActivity.class);
        switch (v.getId()){
            case R.id.icon1:
                intent.putExtra("object", (Serializable)mIntimateGroupNode.getMemberNodes().get(0));
                break;
            case R.id.icon2:
                intent.putExtra("object", (Serializable)mIntimateGroupNode.getMemberNodes().get(1));
                break;
        }
        mContext.startActivity(intent);
    }

    /**
     * Each heart message adds one heart once the layout is bound. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case WhatConstants.What.INTIMATE_HEART_PUSH:
                if(mPeriscopeLayout != null) {
                    mPeriscopeLayout.addHeart();
                }
                break;
        }
        return false;
    }
}
