/*
 * Maps the app's integer wallet and coffer type codes to display strings, colours and icons, and
 * computes credit-style bill periods from a wallet's bill day and repayment day. The constants are
 * shared codes that the lookup methods switch on. Storage-backed methods load the current user
 * role's wallets and sum their entries over the period that getBillRange produces:
 * queryRepayDateWallet calls queryBillRepayDate, which calls getBillRange and converts its
 * yyyyMMdd ints to millisecond bounds.
 */
package com.alvovik.account.util;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.WalletAccountStorage;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.WalletAccountNode;

import java.util.ArrayList;
import java.util.List;

public class BillTypeUtil {

    /**
     * Sentinel UUIDs for the pseudo-wallets built by getNoneWalletNode and getAddWalletNode, so
     * list code can tell them apart from stored accounts.
     */
    public static final String NONE_WALLET_ACCOUNT = "none";
    public static final String ADD_WALLET_ACCOUNT = "add";

    /**
     * Wallet kind codes read by getWalletAccountColor; ADD and NONE go with the pseudo-wallets.
     */
    public static final int ADD = -1;
    public static final int NONE = 0;
    public static final int CASH = 1;
    public static final int CASH_CARD = 2;
    public static final int CREDIT_CARD = 3;
    public static final int ALIPAY = 4;
    public static final int CAMPUS_CARD = 5;

    //是否是钱包账户
    public static final int isWalletAccount = 1;

    //流水类型
    public static final int AccountBookTypeNormal = 0;
    public static final int AccountBookTypeEvent = 1;
    public static final int AccountBookTypeWonderful = 1;

    /**
     * Wallet entry type code 1, matched first by getWalletAccountTypeValue and the icon getters.
     */
    public static final int WalletAccountBalanceChange = 1;

    //钱包账户流水类型：0.普通钱包余额变化账户，2.借入账户，3.贷出账户,4.转账
    public static final int WalletAccountNormal = 0;
    public static final int WalletAccountTypeBorrow = 2;
    public static final int WalletAccountTypeLoan = 3;
    public static final int WalletAccountTypeTransfer = 4;

    /**
     * Codes 1 to 3 map to their own strings; any other code returns the same string as code 2.
     */
    public static String getMineCoffersName(Context context, int coffers) {
        switch (coffers) {
            case 1:
                return context.getResources().getString(R.string.pocket);
            case 2:
                return context.getResources().getString(R.string.living_expenses);
            case 3:
                return context.getResources().getString(R.string.coffers);
            default:
                return context.getResources().getString(R.string.living_expenses);
        }
    }

    //钱包账户
    public static String getWalletAccountName(Context context, int type) {
        // Codes 2 and 5 concatenate two resource strings; unknown codes fall back to the code 1
        // name.
        switch (type) {
            case 1:
                return context.getResources().getString(R.string.cash);
            case 2:
                return context.getResources().getString(R.string.cash_card) + context.getResources().getString(R.string.wallet_account);
            case 3:
                return context.getResources().getString(R.string.credit_card);
            case 4:
                return context.getResources().getString(R.string.web_account);
            case 5:
                return context.getResources().getString(R.string.money_card) + context.getResources().getString(R.string.wallet_account);
            default:
                return context.getResources().getString(R.string.cash);
        }
    }

    /**
     * Only NONE gets a colour different from the CASH fallback among unrecognised codes, so a
     * wallet of type 0 is styled distinctly.
     */
    public static int getWalletAccountColor(Context context, int type) {
        switch (type) {
            case NONE:
                return context.getResources().getColor(R.color.wallet_bg_none);
            case CASH:
                return context.getResources().getColor(R.color.wallet_bg_cash);
            case CASH_CARD:
                return context.getResources().getColor(R.color.wallet_bg_cash_card);
            case CREDIT_CARD:
                return context.getResources().getColor(R.color.wallet_bg_credit_card);
            case ALIPAY:
                return context.getResources().getColor(R.color.wallet_bg_alipay);
            case CAMPUS_CARD:
                return context.getResources().getColor(R.color.wallet_bg_campus_card);
            default:
                return context.getResources().getColor(R.color.wallet_bg_cash);
        }
    }

    /**
     * Builds an unsaved placeholder wallet with type NONE, for "no wallet" choices in pickers.
     */
    public static WalletAccountNode getNoneWalletNode(Context context) {
        WalletAccountNode walletNone = new WalletAccountNode();
        walletNone.setName(context.getResources().getString(R.string.none_wallet_account));
        walletNone.setWalletAccountUUID(NONE_WALLET_ACCOUNT);
        walletNone.setWalletAccountType(NONE);
        return walletNone;
    }

    /**
     * Builds an unsaved placeholder wallet typed ADD, used as an "add wallet" entry rather than a
     * real account.
     */
    public static WalletAccountNode getAddWalletNode(Context context) {
        WalletAccountNode walletNone = new WalletAccountNode();
        walletNone.setName(context.getResources().getString(R.string.add_bill_add_wallet));
        walletNone.setWalletAccountUUID(ADD_WALLET_ACCOUNT);
        walletNone.setWalletAccountType(ADD);
        return walletNone;
    }

    /**
     * Values 0 or anything unmatched fall back to the balance-change label, the same as type 1.
     */
    public static String getWalletAccountTypeValue(Context context, int type) {
        if (type == WalletAccountBalanceChange) {
            return context.getResources().getString(R.string.balance_change);
        } else if (type == WalletAccountTypeTransfer) {
            return context.getResources().getString(R.string.transfer);
        } else if (type == WalletAccountTypeBorrow) {
            return context.getResources().getString(R.string.borrow);
        } else if (type == WalletAccountTypeLoan) {
            return context.getResources().getString(R.string.loan);
        }
        return context.getResources().getString(R.string.balance_change);
    }

    /**
     * Only the transfer type has its own icon; borrow, loan and unknown types all get the
     * balance-change icon.
     */
    public static int getWalletAccountTypeIcon(int type) {
        if (type == WalletAccountBalanceChange) {
            return R.drawable.wallet_home_1;
        } else if (type == WalletAccountTypeTransfer) {
            return R.drawable.wallet_home_4;
        }
        return R.drawable.wallet_home_1;
    }

    /**
     * Linear search by UUID; returns null when nothing matches, so callers must check. Each node's
     * UUID must be non-null, since equals is called on it.
     */
    public static WalletAccountNode getWalletAccountNode(String uuid, List<WalletAccountNode> walletAccountData) {
        for (WalletAccountNode walletAccountNode : walletAccountData) {
            if (walletAccountNode.getWalletAccountUUID().equals(uuid)) return walletAccountNode;
        }
        return null;
    }

    /**
     * Same mapping as getWalletAccountTypeIcon, but returning the 86-sized drawables.
     */
    public static int getWalletAccountTypeBigIcon(int type) {
        if (type == WalletAccountBalanceChange) {
            return R.drawable.wallet_home_1_86;
        } else if (type == WalletAccountTypeTransfer) {
            return R.drawable.wallet_home_4_86;
        }
        return R.drawable.wallet_home_1_86;
    }

    /**
     * True as soon as any wallet of the current role has loan type and a repayment day equal to
     * today's day of month; false for a null or empty wallet list.
     */
    public static boolean queryRepayDateData(Context context) {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        List<WalletAccountNode> walletAccountNodeList = storage.queryWalletAccount(PeopleNodeManager.getInstance().getUserNode().getRole());
        if (walletAccountNodeList == null || walletAccountNodeList.size() == 0) return false;
        int day = CalendarUtil.getDay();
        for (WalletAccountNode wallet : walletAccountNodeList){
            if (wallet.getWalletAccountType() == BillTypeUtil.WalletAccountTypeLoan && (wallet.getRepaymentDate() == day)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the role has no wallets, but an empty list when wallets exist and none
     * qualify, so callers must handle both.
     */
    public static List<HomeAccountNode> queryRepayDateWallet(Context context) {
        WalletAccountStorage storage = new WalletAccountStorage(context);
        List<WalletAccountNode> walletAccountNodeList = storage.queryWalletAccount(PeopleNodeManager.getInstance().getUserNode().getRole());
        if (walletAccountNodeList == null || walletAccountNodeList.size() == 0) return null;
        List<HomeAccountNode> homeAccountNodeList = new ArrayList<>();
        int day = CalendarUtil.getDay();
        for (WalletAccountNode wallet : walletAccountNodeList){
            if (wallet.getWalletAccountType() == BillTypeUtil.WalletAccountTypeLoan){
                // Converts the last bill time to a yyyyMMdd int so it can be compared with the
                // current date, ensuring a wallet is only listed if its last bill precedes today.
                int billDate = CalendarUtil.timeMilis2Ymd(wallet.getLastBillDate());
                if ((wallet.getRepaymentDate() == day) && (billDate < CalendarUtil.getCurrentDate())){                //获取上个月信用卡欠款
                    HomeAccountNode homeAccountNode = new HomeAccountNode();
                    // Type -1 marks this home row as a repayment reminder, not an ordinary bill
                    // entry.
                    homeAccountNode.type = -1;
                    AccountBookNode accountBookNode = new AccountBookNode();
                    accountBookNode.setBelongWalletAccountNode(wallet);
                    String balance = queryBillRepayDate(context, wallet);
                    // Overwrites the in-memory balance with the period sum so the reminder shows
                    // the amount owed; the change is not written back by this method.
                    wallet.setBalance(balance);
                    homeAccountNode.bookNode = accountBookNode;
                    homeAccountNodeList.add(homeAccountNode);
                }
            }
        }
        return homeAccountNodeList;
    }

    /**
     * Returns {start, end, repayment} as yyyyMMdd ints; start and end bound the bill period, the
     * third is the repayment date the period belongs to.
     */
    public static int[] getBillRange(WalletAccountNode walletAccountNode) {
        int billDate = walletAccountNode.getBillDate();
        int repaymentDate = walletAccountNode.getRepaymentDate();
        // A repayment day of 0 is treated as day 1 so the composed date stays valid.
        int day = repaymentDate != 0 ? repaymentDate : 1;
        // Composes yyyyMMdd, e.g. year Y, month 3, day 10 gives Y0310.
        int now = CalendarUtil.getYear() * 10000 + CalendarUtil.getMonth() * 100 + day;
        // If the repayment day has already passed this month (e.g. repayment 10, today 15), the
        // date is shifted with getDiffMonth(now, 1); otherwise this month's repayment date is
        // used.
        int repaymentDateInt = day < CalendarUtil.getDay() ? CalendarUtil.getDiffMonth(now, 1) : now;
        int start;
        int endYmd;
        // With no bill day, the period is a whole month chosen by whether the repayment day has
        // passed, taken from getCurrentMonth or getLastMonth.
        if (billDate == 0) {                //账单日为0的情况
            if (day < CalendarUtil.getDay()) {
                long[] currentMonth = CalendarUtil.getCurrentMonth();
                start = Long.valueOf(currentMonth[0]).intValue();
                endYmd = Long.valueOf(currentMonth[1]).intValue();
            } else {
                int[] lastMonth = CalendarUtil.getLastMonth();
                start = lastMonth[0];
                endYmd = lastMonth[1];
            }
        } else {
            // Places the bill day in the same year and month as the repayment date computed above.
            int billDateInt = CalendarUtil.getYear((long) repaymentDateInt) * 10000 + CalendarUtil.getMonth((long) repaymentDateInt) * 100 + billDate;
            // A bill day before the repayment day ends the period in that month; otherwise, e.g.
            // bill 25 and repayment 10, the end moves back one month and the period starts on the
            // day after the previous month's bill day.
            endYmd = billDate < day ? billDateInt : CalendarUtil.getDiffMonth(billDateInt, -1);
            start = CalendarUtil.getLastMonthNextDay(endYmd);
        }
        return new int[]{start, endYmd,repaymentDateInt};
    }

    public static String queryBillRepayDate(Context context, WalletAccountNode wallet) {
        AccountBookStorage storage = new AccountBookStorage(context);
        int[] billRange = getBillRange(wallet);
        // Multiplying by 1000000 appends six zeros to yyyyMMdd, giving a yyyyMMddHHmmss value at
        // midnight of the start day.
        long start = CalendarUtil.date2TimeMilis((long)billRange[0] * 1000000L);
        // The end is midnight of the day after endYmd minus one millisecond, so entries on the
        // final bill day are included.
        int endDiff = CalendarUtil.getDiffDay(billRange[1], 1);
        long end = CalendarUtil.date2TimeMilis((long) endDiff * 1000000L) - 1;
        String sum = storage.getSumMoneyWalletAccount(0, wallet.getWalletAccountUUID(), start, end);
        return sum;
    }
}
