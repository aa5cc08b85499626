/*
 * Robolectric tests that drive the event-day screens and check the bills they book. Each test
 * first signs in user 7, then either walks the list, add, edit and remind-time screens through
 * clicks, or seeds EventDayNode rows with EventDayStorage and runs EventDayUtil.checkEventDay or
 * MainActivity. The bills booked for a node are found in AccountBookStorage by the node's data
 * uuid. Counting them shows how many due dates each run booked. tearDown closes the database
 * through Singletons, so rows never carry over between tests.
 */
package com.alvovik.account.activity.user.eventday;

import com.alvovik.account.Singletons;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.EventDayStorage;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.view.EventDayRemindView;
import com.alvovik.account.view.RectangleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Event days: picking a kind from the list, adding one, and the bills they book when due.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDayTest {

    private Context context;

    @Before
    public void setUp() {
        // The application context goes into the static FApplication.appContext before any screen
        // or storage is built, so code that reads it gets the test application.
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        // Signs in a user with id 7 before every test, so each one starts from the same signed-in
        // state.
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        // Closing here is what gives the next test an empty database. Without it, a later test's
        // row counts would include rows left by an earlier one.
        Singletons.closeDatabase(context);
    }

    /**
     * The form rows are compound views whose editable field has the id right_edit. findViewById
     * returns null if the given row has no such child.
     */
    private static EditText edit(View row) {
        return row.findViewById(R.id.right_edit);
    }

    @Test
    public void addAWageDayFromTheEmptyListBooksTodaysBill() {
        EventDayActivity list = Robolectric.buildActivity(EventDayActivity.class).setup().get();
        // With no stored node, the list screen shows its empty layout, and its image is the only
        // way into adding one.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyRela).getVisibility());

        list.findViewById(R.id.emptyImg).performClick();
        // The type dialog is the latest one shown. Tapping its wage entry starts the add screen,
        // and the intent it sends is taken from the shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.wageTv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddEventDayActivity.class.getName(), intent.getComponent().getClassName());

        // The add screen is built from that same intent, so it gets whatever extras the list
        // passed.
        AddEventDayActivity add = Robolectric.buildActivity(AddEventDayActivity.class, intent).setup().get();
        // No amount yet: saving does nothing.
        add.findViewById(R.id.title_right).performClick();
        assertFalse(add.isFinishing());

        edit(add.findViewById(R.id.eventDayTypeMoney)).setText("8000");
        edit(add.findViewById(R.id.eventDayTitle)).setText("月薪");
        // Opens the first-date picker and confirms it unchanged, so the first date is whatever the
        // picker starts on.
        add.findViewById(R.id.eventDayFirstDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        add.findViewById(R.id.title_right).performClick();
        // Runs the work that saving posted to the main looper; only after that has the screen
        // finished and the rows been written.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        List<EventDayNode> stored = new EventDayStorage(context).queryNotCompleteNode();
        assertEquals(1, stored.size());
        EventDayNode wage = stored.get(0);
        assertEquals("8000", wage.getMoney());
        assertEquals("月薪", wage.getTitle());
        // A node due today has its bill booked at once, and its next remind is moved past now.
        assertTrue(wage.getNextRemindTime() > System.currentTimeMillis());
        // Exactly one bill carries the node's data uuid: today's.
        assertEquals(1, new AccountBookStorage(context).queryForEventDay(wage.getRecordNode().getData_uuid()).size());

        // The list activity built at the start is still the same instance. It now shows its
        // recycler with the single new node, without being recreated.
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void mainScreenBooksTheDueWageAndHintsTheRentDueInTwoDays() {
        // First and next remind lie one month back. By now two due dates have passed, that day and
        // today, so the start-up check books two bills.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        EventDayNode wage = new EventDayNode(3);
        wage.setMoney("100");
        wage.getRecordNode().setData_uuid("wage-3");
        wage.setFirstRemindTime(first.getTimeInMillis());
        wage.setNextRemindTime(first.getTimeInMillis());
        // The rent falls two days ahead, so it is not due yet; it should only appear as a hint on
        // the home screen.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 2);
        EventDayNode rent = new EventDayNode(1);
        rent.setMoney("2000");
        rent.setTitle("房租");
        rent.getRecordNode().setData_uuid("rent-1");
        rent.setFirstRemindTime(soon.getTimeInMillis());
        rent.setNextRemindTime(soon.getTimeInMillis());
        EventDayStorage storage = new EventDayStorage(context);
        storage.create(wage);
        storage.create(rent);

        ShadowChoreographer.setPaused(true); // the record tab's endless animations would keep idle() busy
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets MainActivity's start-up work run, including the event-day
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, new AccountBookStorage(context).queryForEventDay("wage-3").size());
        // No bill is booked for the rent. Either a null or an empty list counts as none.
        assertTrue(new AccountBookStorage(context).queryForEventDay("rent-1") == null
                || new AccountBookStorage(context).queryForEventDay("rent-1").isEmpty());

        // The home fragment is looked up by its class name as the tag, and getHead gives the
        // header view that holds the hint strip.
        View desk = ((com.alvovik.account.moudle.home.ui.HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag(com.alvovik.account.moudle.home.ui.HomeFragment.class.getName())).getHead();
        View hints = desk.findViewById(R.id.remindHintRela);
        assertEquals(View.VISIBLE, hints.getVisibility());
        android.support.v4.view.ViewPager pager = desk.findViewById(R.id.viewpager);
        // One page: the rent due in two days. The wage was booked on this start and gives no hint.
        assertEquals(1, pager.getAdapter().getCount());
        // The page as the pager makes it once the list is on screen.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(((TextView) page.findViewById(R.id.titleTv)).getText().toString().contains("房租"));
        // The content is the hint string formatted with 2, the number of days left before the rent
        // is due.
        assertEquals(context.getString(R.string.home_event_hint_content, 2), ((TextView) page.findViewById(R.id.contenTv)).getText().toString());

        // Tapping the hint opens the calendar; the hint is not shown again.
        page.performClick();
        assertEquals("com.alvovik.account.activity.account.CalendarActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping a hint hides the hint strip on the same screen.
        assertEquals(View.GONE, hints.getVisibility());
    }

    @Test
    public void startCheckBooksEachMissedMonthOnce() {
        // Two months back gives three due dates up to today: two months ago, one month ago and
        // today, hence three bills.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -2);
        EventDayNode node = new EventDayNode(3);
        node.setMoney("100");
        node.getRecordNode().setData_uuid("wage-1");
        node.setFirstRemindTime(first.getTimeInMillis());
        node.setNextRemindTime(first.getTimeInMillis());
        EventDayStorage storage = new EventDayStorage(context);
        storage.create(node);

        EventDayUtil.checkEventDay(context);
        // The second run books nothing more, because the first one left the next remind after now.
        EventDayUtil.checkEventDay(context);

        AccountBookStorage bills = new AccountBookStorage(context);
        assertEquals(3, bills.queryForEventDay("wage-1").size());
        assertTrue(storage.queryForDataUUID("wage-1").getNextRemindTime() > System.currentTimeMillis());
    }

    @Test
    public void editingTheAmountKeepsItsBillsAndDeletingRemovesThemToo() {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        EventDayNode node = new EventDayNode(3);
        node.setMoney("100");
        node.getRecordNode().setData_uuid("wage-2");
        node.setFirstRemindTime(first.getTimeInMillis());
        node.setNextRemindTime(first.getTimeInMillis());
        EventDayStorage storage = new EventDayStorage(context);
        storage.create(node);
        // One month back gives two due dates, so the check books two bills before the edit screen
        // is opened.
        EventDayUtil.checkEventDay(context);
        AccountBookStorage bills = new AccountBookStorage(context);
        assertEquals(2, bills.queryForEventDay("wage-2").size());

        // What EventDayActivity hands over on a tap: the stored node.
        Intent open = new Intent(context, EventDayEditActivity.class).putExtra("object", storage.queryForDataUUID("wage-2"));
        // The edit screen reads the node from the "object" extra, just as it would after a tap on
        // the list.
        EventDayEditActivity edit = Robolectric.buildActivity(EventDayEditActivity.class, open).setup().get();
        // An empty amount must block saving; the screen stays open.
        edit(edit.findViewById(R.id.eventDayTypeMoney)).setText("");
        edit.findViewById(R.id.title_right).performClick();
        assertFalse(edit.isFinishing());
        edit(edit.findViewById(R.id.eventDayTypeMoney)).setText("9000");
        edit.findViewById(R.id.title_right).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("9000", storage.queryForDataUUID("wage-2").getMoney());
        // Changing the amount keeps the same two bills: they are neither rebooked nor dropped.
        assertEquals(2, bills.queryForEventDay("wage-2").size());

        // Puts the node as stored after the edit back into the intent, so the delete screen starts
        // from the current row.
        open.putExtra("object", storage.queryForDataUUID("wage-2"));
        EventDayEditActivity delete = Robolectric.buildActivity(EventDayEditActivity.class, open).setup().get();
        delete.findViewById(R.id.deleteTv).performClick();
        // dialog_ok2 confirms the delete dialog. Only after that are the node and its bills
        // removed, and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        assertTrue(delete.isFinishing());
        List<EventDayNode> left = storage.queryNotCompleteNode();
        // Deleting removes the node from the not-complete list as well as every bill carrying its
        // data uuid. Null or empty both count as none.
        assertTrue(left == null || left.isEmpty());
        assertTrue(bills.queryForEventDay("wage-2") == null || bills.queryForEventDay("wage-2").isEmpty());
    }

    /** A rent due every three months for almost four years: its edit screen scrolls to the next remind. */
    @Test
    public void editScreenScrollsToTheNextRemindOfALongRunningQuarterlyRent() {
        Calendar next = Calendar.getInstance();
        // Fixing the day at 15 keeps month arithmetic exact. From the 31st, adding one month would
        // land on a shorter month's last day, and the first remind 45 months back would drift off
        // the cycle.
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);
        Calendar first = (Calendar) next.clone();
        // 45 months is fifteen three-month cycles, so the next remind falls on the same cycle as
        // the first, far enough in that the strip has to scroll.
        first.add(Calendar.MONTH, -45);
        EventDayNode rent = new EventDayNode(EventDayNode.RENT);
        rent.setMoney("3000");
        rent.setRemindCount(-1);
        rent.getRecordNode().setData_uuid("rent-2");
        rent.setFirstRemindTime(first.getTimeInMillis());
        rent.setNextRemindTime(next.getTimeInMillis());
        EventDayStorage storage = new EventDayStorage(context);
        storage.create(rent);

        Intent open = new Intent(context, EventDayEditActivity.class).putExtra("object", storage.queryForDataUUID("rent-2"));
        EventDayEditActivity edit = Robolectric.buildActivity(EventDayEditActivity.class, open).setup().get();
        // Where the screen scrolls the strip to; 0 leaves it at its start.
        assertTrue(((EventDayRemindView) edit.findViewById(R.id.eventDayRemindView)).getNextRemindX() > 0);
    }

    @Test
    public void remindTimeScreenChecksTheCountAndReturnsTodayWithTheChosenCycle() {
        // No screen starts it in code: it opens from its intent and answers with the node.
        org.robolectric.android.controller.ActivityController<EventDayTimeActivity> controller = Robolectric
                .buildActivity(EventDayTimeActivity.class, new Intent(context, EventDayTimeActivity.class)).setup();
        // The controller is kept, but only its activity is used below.
        EventDayTimeActivity time = controller.get();
        // With no count entered, saving gives the first count hint.
        time.findViewById(R.id.title_right).performClick();
        assertEquals(context.getString(R.string.event_day_remind_count_hint), ShadowToast.getTextOfLatestToast());
        // A count of 101 is refused with the second hint, and the screen stays open.
        edit(time.findViewById(R.id.remind_count)).setText("101");
        time.findViewById(R.id.title_right).performClick();
        assertEquals(context.getString(R.string.event_day_remind_count_hint2), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());

        // Turn the cycle wheel to its last option, "12".
        time.findViewById(R.id.cycle).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view);
        long now = SystemClock.uptimeMillis();
        // A touch that goes down at y 5000 and lifts at y 0 within 100 ms is a long, fast upward
        // fling. It carries the wheel past its end, so it comes to rest on the last option.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 0, 0));
        // One second of looper time lets the fling finish scrolling before the dialog is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The cycle row shows the chosen value between the two cycle strings.
        assertEquals(context.getString(R.string.event_day_cycle_1) + "12" + context.getString(R.string.event_day_cycle_2),
                ((RectangleView) time.findViewById(R.id.cycle)).getRight_title());

        // A count of 6 passes the check, so saving now finishes the screen with RESULT_OK.
        edit(time.findViewById(R.id.remind_count)).setText("6");
        time.findViewById(R.id.title_right).performClick();
        assertTrue(time.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        // The result intent carries the built node under "object", the same key the edit screen
        // reads.
        EventDayNode node = (EventDayNode) shadowOf(time).getResultIntent().getSerializableExtra("object");
        assertEquals(6, node.getRemindCount());
        // The loop interval is the 12 taken from the wheel.
        assertEquals(12, node.getLoopInterval());
        // The wheel starts on today, as the line above it says.
        assertEquals(CalendarUtil.getCurrentDate(), CalendarUtil.timeMilis2Ymd(node.getFirstRemindTime()));
    }

    @Test
    public void remindTimeScreenGivesTheLimitHintForACountTooLongToRead() {
        EventDayTimeActivity time = Robolectric.buildActivity(EventDayTimeActivity.class,
                new Intent(context, EventDayTimeActivity.class)).setup().get();
        // 99999999999 is more than an int can hold (at most 2147483647), so it cannot be read as a
        // count. The screen still answers with the limit hint and stays open.
        edit(time.findViewById(R.id.remind_count)).setText("99999999999");
        time.findViewById(R.id.title_right).performClick();
        assertEquals(context.getString(R.string.event_day_remind_count_hint2), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
    }
}
