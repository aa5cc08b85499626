/*
 * Maps event-day types and their repeat settings to display strings and picker positions, and
 * turns due occurrences of recurring events into account-book entries. processDueReminder handles
 * one occurrence at a time: it books the occurrence when allowed, then either marks the node
 * finished or advances its next remind time by the loop type, and returns true so callers loop
 * until the node is caught up. initEventDay seeds a node's schedule before catching it up, while
 * checkEventDay catches up every incomplete stored node and saves the ones that changed. Both send
 * RxBusEvent 1011 once if anything advanced. The remaining methods read stored nodes to preview
 * upcoming occurrences without booking them.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.EventDayNode;

import java.util.ArrayList;
import java.util.List;

public class EventDayUtil {

    /**
     * Unknown types give the empty string. processDueReminder and getEventDayFutureBill use this
     * title as the note when a node has no title of its own.
     */
    public static String getEventTypeTitle(Context context, int type) {
        String result = "";
        switch (type) {
            case EventDayNode.OTHER:
                result = context.getResources().getString(R.string.event_day_other);
                break;
            case EventDayNode.RENT:
                result = context.getResources().getString(R.string.event_day_rent);
                break;
            case EventDayNode.INSTALLMENT:
                result = context.getResources().getString(R.string.event_day_installment);
                break;
            case EventDayNode.WAGE:
                result = context.getResources().getString(R.string.event_day_wage);
                break;
            case EventDayNode.POCKET:
                result = context.getResources().getString(R.string.event_day_pocket);
                break;
            case EventDayNode.PHONE_CHARGE:
                result = context.getResources().getString(R.string.event_day_phone_charge);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Only RENT, WAGE, POCKET and PHONE_CHARGE have a cycle label; OTHER, INSTALLMENT and unknown
     * types give the empty string.
     */
    public static String getEventTypeCycleTitle(Context context, int type) {
        String result = "";
        switch (type) {
            case EventDayNode.OTHER:
                break;
            case EventDayNode.RENT:
                result = context.getResources().getString(R.string.event_day_cycle_rent);
                break;
            case EventDayNode.INSTALLMENT:
                break;
            case EventDayNode.WAGE:
                result = context.getResources().getString(R.string.event_day_cycle_wage);
                break;
            case EventDayNode.POCKET:
                result = context.getResources().getString(R.string.event_day_cycle_pocket);
                break;
            case EventDayNode.PHONE_CHARGE:
                result = context.getResources().getString(R.string.event_day_cycle_phone_charge);
            default:
                break;
        }
        return result;

    }

    /**
     * Builds the label for a node's repeat setting. The array slot used for each loopType and
     * loopInt pair is the same picker position that putEventTypeCycleValue reads and
     * getEventTypeCycleIndex returns, so all three methods must change together. Any pair not
     * listed gives the empty string.
     */
    public static String getEventTypeCycleValue(Context context, int type, int loopType, int loopInt) {
        String result = "";
        switch (type) {
            case EventDayNode.OTHER:
                break;
            case EventDayNode.RENT:
                // RENT places the interval between two fixed fragments; for example, an interval
                // of 3 gives the first fragment, then 3, then the second fragment.
                result = context.getResources().getString(R.string.event_day_cycle_1) + loopInt + context.getResources().getString(R.string.event_day_cycle_2);
                break;
            case EventDayNode.INSTALLMENT:
                break;
            case EventDayNode.WAGE:
                String[] wageArr = context.getResources().getStringArray(R.array.event_day_wage);
                // Loop type 0 is labelled from slot 1, type 2 from slot 0 and type 3 from slot 2,
                // which matches picker positions 1, 0 and 2.
                if (loopType == 0) {
                    result = wageArr[1];
                } else if (loopType == 2) {
                    result = wageArr[0];
                } else if (loopType == 3) {
                    result = wageArr[2];
                }
                break;
            case EventDayNode.POCKET:
            case EventDayNode.PHONE_CHARGE:
                String[] pocketArr = context.getResources().getStringArray(R.array.event_day_pocket);
                // With loop type 0, the interval picks the slot: intervals 1, 2, 3 and 6 use slots
                // 1 to 4, and any other interval leaves the result empty.
                if (loopType == 0) {
                    if (loopInt == 1) {
                        result = pocketArr[1];
                    } else if (loopInt == 2) {
                        result = pocketArr[2];
                    } else if (loopInt == 3) {
                        result = pocketArr[3];
                    } else if (loopInt == 6) {
                        result = pocketArr[4];
                    }
                } else if (loopType == 2) {
                    result = pocketArr[0];
                } else if (loopType == 3) {
                    result = pocketArr[5];
                }
                break;
        }
        return result;
    }

    /**
     * Inverse of getEventTypeCycleIndex: writes the loop type and interval for picker position
     * which. Both values are always overwritten, starting from type 0 with interval 1. So any
     * position not matched below, such as 1 for WAGE or POCKET, stores type 0 with interval 1, and
     * OTHER and INSTALLMENT always get that pair.
     */
    public static void putEventTypeCycleValue(EventDayNode node, int which) {
        int loop_type = 0;
        int loop_int = 1;
        switch (node.getEventType()) {
            case EventDayNode.OTHER:
                break;
            case EventDayNode.RENT:
                // Position 0 means interval 1, so for example position 2 stores interval 3.
                loop_int = 1 + which;
                break;
            case EventDayNode.INSTALLMENT:
                break;
            case EventDayNode.WAGE:
                switch (which) {
                    case 0:
                        loop_type = 2;
                        loop_int = 1;
                        break;
                    case 2:
                        loop_type = 3;
                        loop_int = 1;
                        break;
                }
                break;
            case EventDayNode.POCKET:
            case EventDayNode.PHONE_CHARGE:
                switch (which) {
                    case 0:
                        loop_type = 2;
                        loop_int = 1;
                        break;
                    case 2:
                        loop_type = 0;
                        loop_int = 2;
                        break;
                    case 3:
                        loop_type = 0;
                        loop_int = 3;
                        break;
                    // Example: POCKET at position 4 stores type 0 with interval 6;
                    // getEventTypeCycleIndex maps that back to 4, and getEventTypeCycleValue
                    // labels it from slot 4.
                    case 4:
                        loop_type = 0;
                        loop_int = 6;
                        break;
                    case 5:
                        loop_type = 3;
                        loop_int = 1;
                        break;
                }
                break;
        }

        node.setLoopType(loop_type);
        node.setLoopInterval(loop_int);
    }

    /**
     * Returns the picker position for a node's stored loop settings. Settings that have no
     * position, such as WAGE with loop type 1, fall back to 0.
     */
    public static int getEventTypeCycleIndex(EventDayNode node) {
        switch (node.getEventType()) {
            case EventDayNode.OTHER:
                return 0;
            case EventDayNode.RENT:
                // Interval 1 is position 0; an interval of 0 or less would give a negative
                // position.
                return node.getLoopInterval() - 1;
            case EventDayNode.INSTALLMENT:
                return 0;
            case EventDayNode.WAGE:
                switch (node.getLoopType()) {
                    case 0:
                        return 1;
                    case 2:
                        return 0;
                    case 3:
                        return 2;
                }
                break;
            case EventDayNode.POCKET:
            case EventDayNode.PHONE_CHARGE:
                switch (node.getLoopType()) {
                    case 0:
                        switch (node.getLoopInterval()) {
                            case 1:
                                return 1;
                            case 2:
                                return 2;
                            case 3:
                                return 3;
                            case 6:
                                return 4;
                            default:
                                // Intervals other than 1, 2, 3 and 6 map to position 0, which
                                // putEventTypeCycleValue would read back as loop type 2.
                                return 0;
                        }
                    case 2:
                        return 0;
                    case 3:
                        return 5;
                    default:
                        return 0;
                }
        }
        return 0;
    }

    /**
     * Only OTHER, RENT and INSTALLMENT have a remind-count label; every other type gives the empty
     * string.
     */
    public static String getEventTypeRemindCount(Context context, int type) {
        String result = "";
        switch (type) {
            case EventDayNode.OTHER:
                result = context.getResources().getString(R.string.event_day_remind_count);
                break;
            case EventDayNode.RENT:
                result = context.getResources().getString(R.string.event_day_count_rent);
                break;
            case EventDayNode.INSTALLMENT:
                result = context.getResources().getString(R.string.event_day_count_installment);
                break;
        }
        return result;
    }

    /**
     * Example text exists for INSTALLMENT, WAGE, POCKET and PHONE_CHARGE; OTHER, RENT and unknown
     * types give the empty string.
     */
    public static String getEventTypeDesc(Context context, int type) {
        String result = "";
        switch (type) {
            case EventDayNode.OTHER:
                break;
            case EventDayNode.RENT:
                break;
            case EventDayNode.INSTALLMENT:
                result = context.getResources().getString(R.string.event_day_installment_eg);
                break;
            case EventDayNode.WAGE:
                result = context.getResources().getString(R.string.event_day_wage_eg);
                break;
            case EventDayNode.POCKET:
                result = context.getResources().getString(R.string.event_day_pocket_eg);
                break;
            case EventDayNode.PHONE_CHARGE:
                result = context.getResources().getString(R.string.event_day_phone_charge_eg);
                break;
        }
        return result;
    }

    /**
     * Resets a node's schedule from its first remind time, then catches it up to today. Passing
     * true to processDueReminder means missed past occurrences are skipped without a bill, and
     * only an occurrence dated today is booked. The node is changed in place but is not stored
     * here.
     */
    public static void initEventDay(Context context, EventDayNode node) {
        if (TextUtils.isEmpty(node.getRecordNode().getData_uuid())) {
            // Gives the node a UUID before any bill is booked, because each bill links back to the
            // node through book_belong_other.
            node.getRecordNode().setData_uuid(IOLib.UUID());
        }
        boolean hasNew = false;
        node.setStatus(0);
        node.setNextRemindTime(node.getFirstRemindTime());
        long item = node.getFirstRemindTime();
        // The end time is derived only for monthly loops (type 0) with a finite count. The last
        // occurrence falls (count - 1) * interval months after the first; for example, 12
        // reminders every 2 months end 22 months after the first. A count of -1 means no limit.
        if (node.getRemindCount() != -1 && node.getLoopType() == 0) {
            node.setEndRemindTime(CalendarUtil.getDiffMonth(item, (node.getRemindCount() - 1) * node.getLoopInterval()));
        }

        while (processDueReminder(context, true, node)) {
            hasNew = true;
        }

        if (hasNew) {
            // Sent once, however many occurrences were processed, and sent even when occurrences
            // were only skipped without a bill.
            RxBus.getDefault().send(new RxBusEvent(1011));
        }
    }

    /**
     * Handles the node's next occurrence if its day is today or earlier, and returns true when it
     * did. It returns false once the node is finished or the next occurrence lies in the future,
     * so callers invoke it in a loop.
     */
    private static boolean processDueReminder(Context context, boolean shouldNotify, EventDayNode node) {
        if (node.getStatus() == 1) {
            return false;
        }

        long next = node.getNextRemindTime();
        if (CalendarUtil.getCurrentDate() >= CalendarUtil.timeMilis2Ymd(next)) {
            AccountBookNode normalNode = new AccountBookNode();
            normalNode.getRecordNode().setAccountBookType(1);
            normalNode.getRecordNode().setFromWhere(1);
            normalNode.getRecordNode().setBook_belong_other(node.getRecordNode().getData_uuid());
            int day = CalendarUtil.timeMilis2Ymd(next);
            // With shouldNotify false, every due occurrence is booked. With true, only an
            // occurrence dated today is booked, since the check above already excludes future
            // days.
            if (!shouldNotify || day >= CalendarUtil.getCurrentDate()) {
                // The due day is shifted six decimal places left and added to
                // CalendarUtil.getNowTime() before conversion to milliseconds, so the bill keeps
                // the occurrence's day combined with the current time value.
                long date = CalendarUtil.date2TimeMilis(day * 1000000L + CalendarUtil.getNowTime());
                normalNode.getRecordNode().setYmd_hms(date);
                normalNode.setMoney(node.getMoney());
                normalNode.setMoney_type(node.getMoneyType());
                normalNode.setNote(TextUtils.isEmpty(node.getTitle()) ? getEventTypeTitle(context, node.getEventType()) : node.getTitle());
                // The bill is written immediately, so later catch-up runs avoid booking it again
                // only because the next remind time has moved past it.
                new AccountBookStorage(context).create(normalNode);
            }

            node.setLastRemindTime(next);
            // With a finite count, reaching or passing the end time marks the node finished
            // (status 1) and leaves the next remind time on the last occurrence. Otherwise the
            // next occurrence is computed.
            if (next >= node.getEndRemindTime() && node.getRemindCount() != -1) {
                node.setStatus(1);
            } else {
                // Monthly steps are measured from the first remind time, not from the previous
                // occurrence: the month offset of next from first, plus the interval. Example:
                // first in month 11 of one year, next in month 2 of the following year, interval 3
                // gives 2 + 12 - 11 + 3 = 6 months after the first.
                if (node.getLoopType() == 0) {
                    int firstM = CalendarUtil.timeMilis2Month(node.getFirstRemindTime());
                    int item = CalendarUtil.timeMilis2Month(next);
                    int itemY = CalendarUtil.timeMilis2Year(next) - CalendarUtil.timeMilis2Year(node.getFirstRemindTime());
                    int plus = item + itemY * 12;
                    next = CalendarUtil.getDiffMonth(node.getFirstRemindTime(), plus - firstM + node.getLoopInterval());
                } else if (node.getLoopType() == 1) {
                    // Type 1 steps by interval days, type 2 by interval weeks and type 3 by
                    // interval years, each counted from the current next remind time.
                    next = CalendarUtil.getDiffDay(node.getNextRemindTime(), node.getLoopInterval());
                } else if (node.getLoopType() == 2) {
                    next = CalendarUtil.getDiffDay(node.getNextRemindTime(), 7 * node.getLoopInterval());
                } else if (node.getLoopType() == 3) {
                    next = CalendarUtil.getDiffYear(node.getNextRemindTime(), node.getLoopInterval());
                }

                node.setNextRemindTime(next);
            }
            // Returned even when no bill was created, because the occurrence was still consumed.
            return true;
        }
        return false;
    }

    /**
     * 根据循环方式获取提醒次数
     */

    public static int getRemindedCount(EventDayNode node) {
        // Counts the reminders already delivered. Unlimited nodes give -1, finished nodes give the
        // full count, and a node whose next occurrence is its last gives count - 1.
        if (node.getRemindCount() == -1) {
            return -1;
        }

        if (node.getStatus() == 1) {
            return node.getRemindCount();
        }

        if (node.getNextRemindTime() == node.getEndRemindTime()) {
            return node.getRemindCount() - 1;
        }

        // For monthly loops, the occurrences still pending from next to end inclusive are the
        // month gap divided by the interval, plus one. Example: count 12, interval 1 and next four
        // months before end give 4 / 1 + 1 = 5 pending, so 7 delivered.
        if (node.getLoopType() == 0) {
            long item = node.getNextRemindTime();
            int itemM = CalendarUtil.timeMilis2Month(item);
            int endM = CalendarUtil.timeMilis2Month(node.getEndRemindTime());
            int itemY = CalendarUtil.timeMilis2Year(node.getEndRemindTime()) - CalendarUtil.timeMilis2Year(item);
            int plus = endM + itemY * 12 - itemM;
            int countPoor = plus / node.getLoopInterval() + 1;
            return node.getRemindCount() - countPoor;
        }

        // Loop types other than monthly get no count here and report -1, the same as unlimited
        // nodes.
        return -1;
    }

    /**
     * Catches up every incomplete stored node with shouldNotify false, so each missed occurrence
     * gets its own bill. For example, a node with three past-due monthly occurrences books three
     * bills in one call.
     */
    public static void checkEventDay(Context context) {
        EventDayStorage storage = new EventDayStorage(context);
        List<EventDayNode> nodes = storage.queryNotCompleteNode();

        if (nodes == null || nodes.size() == 0) {
            return;
        }

        boolean hasNew = false;
        for (EventDayNode node : nodes) {
            boolean dayChanaged = false;
            while (processDueReminder(context, false, node)) {
                hasNew = true;
                dayChanaged = true;
            }
            // Only nodes whose schedule moved are written back, which also persists status 1 for
            // nodes that have just finished.
            if (dayChanaged) {
                storage.update(node);
            }
        }

        if (hasNew) {
            RxBus.getDefault().send(new RxBusEvent(1011));
        }
    }

    /** FOR 未来账单 */

    public static AccountBookNode eventDayBill2Normal(AccountBookNode node) {
        // Copies only the date, money, money type and note into a fresh node. The event-day link
        // and record type set on preview bills stay at the new node's defaults.
        AccountBookNode normal = new AccountBookNode();
        normal.getRecordNode().setYmd_hms(node.getRecordNode().getYmd_hms());
        normal.setMoney(node.getMoney());
        normal.setMoney_type(node.getMoney_type());
        normal.setNote(node.getNote());
        return normal;
    }

    /**
     * Builds unsaved preview bills for the period from start to end inclusive. Only each node's
     * next remind time is considered, so a node adds at most one bill even if it repeats several
     * times in the range. Occurrences dated today or earlier are excluded, since those are the due
     * ones that processDueReminder handles. Returns null rather than an empty list when there are
     * no incomplete nodes.
     */
    public static List<AccountBookNode> getEventDayFutureBill(Context context, long start, long end) {
        EventDayStorage storage = new EventDayStorage(context);
        List<EventDayNode> nodes = storage.queryNotCompleteNode();

        if (nodes == null || nodes.size() == 0) {
            return null;
        }

        List<AccountBookNode> result = new ArrayList<>();
        long nowDay = CalendarUtil.getCurrentDate();
        for (EventDayNode node : nodes) {
            long item = node.getNextRemindTime();
            if (item >= start
                    && item <= end
                    && CalendarUtil.timeMilis2Ymd(item) > nowDay) {
                AccountBookNode normalNode = new AccountBookNode();
                normalNode.getRecordNode().setAccountBookType(1);
                normalNode.getRecordNode().setFromWhere(1);
                normalNode.getRecordNode().setBook_belong_other(node.getRecordNode().getData_uuid());
                normalNode.getRecordNode().setYmd_hms(item);
                // Unlike bills booked by processDueReminder, each preview keeps the EventDayNode
                // it came from.
                normalNode.setEventDayNode(node);
                normalNode.setMoney(node.getMoney());
                normalNode.setMoney_type(node.getMoneyType());
                normalNode.setNote(TextUtils.isEmpty(node.getTitle()) ? getEventTypeTitle(context, node.getEventType()) : node.getTitle());
                result.add(normalNode);
            }
        }
        return result;
    }

    /**
     * Lists incomplete nodes whose next occurrence falls after today and no later than the day
     * value CalendarUtil.getDiffDay(3) returns. Returns null when there are no incomplete nodes.
     */
    public static List<EventDayNode> getEventDay3DayNode(Context context) {
        EventDayStorage storage = new EventDayStorage(context);
        List<EventDayNode> nodes = storage.queryNotCompleteNode();

        if (nodes == null || nodes.size() == 0) {
            return null;
        }

        int nowDay = CalendarUtil.getCurrentDate();
        List<EventDayNode> result = new ArrayList<>();
        for (EventDayNode node : nodes) {
            if (node.getStatus() == 1) {
                continue;
            }
            int day = CalendarUtil.timeMilis2Ymd(node.getNextRemindTime());
            // The int stored in event_hint under event_ plus the node UUID acts as a high-water
            // mark: an occurrence is hidden unless its day is greater than that value.
            if (day <= SPUtils.getInt(context, "event_hint", "event_" + node.getRecordNode().getData_uuid())) {
                continue;
            }
            int nearDay = CalendarUtil.getDiffDay(3);
            if (day > nowDay && day <= nearDay) {
                result.add(node);
            }
        }

        return result;
    }

    public static final int EVENT_BILL_IGNORE = 1;
    public static final int EVENT_BILL_ADD = 2;
}
