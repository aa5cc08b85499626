/*
 * Robolectric tests that drive the app's query, chart, share, calendar, month overview, week
 * report, bill history and bill map screens against bills seeded through the real storages. setUp
 * logs a user in, creates the default book and records two expense categories' bills and one
 * income bill for now, plus one food bill 400 days back, so each screen has a known total to show.
 * Each test builds an activity, idles the main looper so posted loading work runs, then reads the
 * shown text through the find, text and texts helpers. The bill history tests also write JSON
 * under the temporary folder before starting a LocalBackend on it and signing in, and always stop
 * that backend in finally.
 */
package com.alvovik.account.activity.account;

import com.alvovik.account.Singletons;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.BillHistoryActivity;
import com.alvovik.account.activity.user.BillMapActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.presenter.MonthDetailPresenter;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.view.TypeItemView;
import com.alvovik.account.view.calendar2.CalendarMonthView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import server.Backend;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The query, statistics and calendar jobs on bills the test records through the app's storages:
 * a note search with its totals, the month pie by category, the month overview, the week report,
 * the bill map and a day's bills in the calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ChartsJobsTest {

    /**
     * Per-test scratch directory; the bill history tests write the backend's JSON replies into it
     * and start the LocalBackend on its root, so the files must exist before LocalBackend.start.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The Robolectric application, also handed to FApplication and to every storage the helpers
     * create.
     */
    private Context context;
    /**
     * Taken once in setUp and used both for the seeded bills and for the week test's day, so "this
     * month" and "today" agree across the test.
     */
    private long now;
    /**
     * Kept as a field because later tests add more food bills with it and pieNode builds the
     * category from it.
     */
    private AccountTypeNode food;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The storages and screens read the static app context, so it is pointed at this test's
        // application before anything is created.
        FApplication.appContext = context;
        // Cleared so no child account from an earlier test carries over into this one.
        FApplication.childAccountId = null;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        // A logged-in user with id 7 is set up before the default book is created.
        PeopleNodeManager.getInstance().loginUserNode(user);
        // The default book must exist before the types and bills below are stored in it.
        RecordStorage.createDefaultBook(context);
        now = CalendarUtil.getNowTimeMillis();
        // Money type 0 is expense and 1 is income here: the 300 salary bill shows up only under
        // income totals in the tests below.
        food = type("餐饮", 0);
        AccountTypeNode salary = type("工资", 1);
        // Both food notes contain the searched character and sum to 12.5 + 7.5 = 20.00, the
        // expense total most tests expect.
        bill("12.5", food, "午饭", now);
        bill("7.5", food, "晚饭", now);
        bill("300", salary, "三月工资", now);
        // 400L forces long math: 400 × 24 × 3600 × 1000 = 34,560,000,000 ms, which overflows int;
        // 400 days is always before this month and before this calendar year, so this bill must
        // never show in any current-period total.
        bill("99", food, "去年的饭", now - 400L * 24 * 3600 * 1000);
    }

    /**
     * The helper is a process-wide singleton; each test gets a fresh database.
     */
    @After
    public void tearDown() throws Exception {
        // Closing here means the next test's setUp opens a new database instead of seeing this
        // test's bills.
        Singletons.closeDatabase(context);
    }

    @Test
    public void expenseNoteSearchOverThisYearShowsItsMatchesWithTotals() {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        // Restricts the query to expense, which is why the 300 income bill is absent and income
        // shows 0.00.
        query.findViewById(R.id.ie_expense).performClick();
        query.findViewById(R.id.query_time).performClick();
        // The time range picker opens as a dialog, so it is reached through the latest shown
        // dialog.
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.time_year).performClick();
        time.findViewById(R.id.dialog_ok).performClick();
        ((EditText) query.findViewById(R.id.edit_query)).setText("饭");
        query.findViewById(R.id.query).performClick();
        Intent intent = shadowOf(query).getNextStartedActivity();
        // The start date travels as a yyyyMMdd long: year × 10000 + 101 is January 1 of the
        // current year, which proves the year tab was applied.
        assertEquals(CalendarUtil.getYear() * 10000L + 101, intent.getLongExtra("object", 0));
        Activity result = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
        // Lets the result screen's posted query finish before its totals are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 12.5 + 7.5 = 20.00; the 99 bill matches the note too but is outside this year.
        assertEquals("20.00", text(result, R.id.expenses_values));
        assertEquals("0.00", text(result, R.id.income_values));
        // texts joins every TextView under the list with "|" separators, so one contains check can
        // test several rows at once.
        String shown = texts(result.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("午饭") && shown.contains("晚饭") && !shown.contains("去年"));
    }

    @Test
    public void categoryPickedOnTheQueryFormNarrowsTheResults() {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        query.findViewById(R.id.query_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // The type grid is filled by posted work, so the looper is idled before searching it.
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(types.findViewById(R.id.type_grid_expense), "餐饮");
        while (!(item instanceof TypeItemView)) item = (View) item.getParent();
        item.performClick();
        types.findViewById(R.id.dialog_ok).performClick();
        query.findViewById(R.id.query).performClick();
        Activity result = Robolectric.buildActivity(QueryResultActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the food category is picked, so expense is its two current bills and income stays
        // 0.00 even though no income/expense filter was set.
        assertEquals("20.00", text(result, R.id.expenses_values));
        assertEquals("0.00", text(result, R.id.income_values));
    }

    @Test
    public void noteLongerThanSixIsRefused() {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.edit_query)).setText("一二三四五六七");
        query.findViewById(R.id.query).performClick();
        assertEquals(context.getString(R.string.query_note_too_much), ShadowToast.getTextOfLatestToast());
        // A refused note must not start the result screen, so no intent is pending.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void monthPieListsExpenseCategoriesThenIncome() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The month pie counts only this month: 20.00 spent and 300.00 earned; the 99 bill from
        // 400 days ago is left out.
        assertEquals("¥20.00", text(pie, R.id.moneyCostTv));
        assertEquals("¥300.00", text(pie, R.id.moneyIncomeTv));
        String shown = texts(pie.findViewById(R.id.chart_list));
        // With the "|" separators, this matches the category label followed directly by its bill
        // count of 2.
        assertTrue(shown, shown.contains("餐饮|2笔|"));
        // Switching to income must replace the list: only the salary category may remain.
        Finger.tap(pie.findViewById(R.id.incomeLinear));
        shown = texts(pie.findViewById(R.id.chart_list));
        assertTrue(shown, shown.contains("工资") && !shown.contains("餐饮"));
    }

    @Test
    public void tappingACategoryRowOrItsSliceOpensItsBillsInTheFloatList() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View floatList = pie.findViewById(R.id.pieFloatListView);
        ListView rows = pie.findViewById(R.id.chart_list);
        // Row 0 is food, the only expense category this month, so it is the one the float list
        // must name.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, floatList.getVisibility());
        assertEquals("餐饮", text(pie, R.id.floatTypeNameTv));
        // The same row again closes it; a tap on the ring of the chart opens it again.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Closing slides the list out; idling a second of looper time lets that run to the end
        // before GONE is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, floatList.getVisibility());
        View chart = pie.findViewById(R.id.pie_chart);
        // x is the centre plus 35% of the shorter side, a point on the ring right of centre; with
        // food the only expense slice, the whole ring belongs to it, so any angle would hit food.
        float x = chart.getWidth() / 2f + Math.min(chart.getWidth(), chart.getHeight()) * 0.35f, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN then UP at the same point 50 ms later counts as a tap on the chart.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, floatList.getVisibility());
        assertEquals("餐饮", text(pie, R.id.floatTypeNameTv));
        // Closed and reopened while it still slides out, the list stays on screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The second click comes before the looper runs, so it lands while the closing slide is
        // still pending; the list must end visible.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, floatList.getVisibility());
        assertEquals("餐饮", text(pie, R.id.floatTypeNameTv));
    }

    @Test
    public void lineChartAverageIsPerDayForAMonthAndPerMonthForAYear() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pie.findViewById(R.id.chart_switch).performClick();
        // By default the chart shows a month, so its average is labelled per day.
        assertTrue(text(pie, R.id.averageValueTv), text(pie, R.id.averageValueTv).startsWith("日均支出-"));
        pie.findViewById(R.id.titleLayout).performClick();
        // The interval chooser opens as a popup window rather than a dialog, hence the latest
        // popup lookup.
        View interval = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        interval.findViewById(R.id.yearRela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View year = find(interval.findViewById(R.id.viewpager), String.valueOf(CalendarUtil.getYear()));
        while (!(year.getParent() instanceof AdapterView)) year = (View) year.getParent();
        AdapterView<?> years = (AdapterView<?>) year.getParent();
        years.performItemClick(year, years.getPositionForView(year), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After choosing the year the same label switches to a per-month average.
        assertTrue(text(pie, R.id.averageValueTv), text(pie, R.id.averageValueTv).startsWith("月均支出-"));
    }

    @Test
    public void incomeExpensePickerMarksTheGivenTypeAndReturnsTheTappedOne() {
        // The extra carries the display string for income, not a code, so the picker marks a row
        // by matching that text.
        Intent intent = new Intent(context, QueryIEActivity.class).putExtra("object", context.getString(R.string.ie_income));
        Activity picker = Robolectric.buildActivity(QueryIEActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.stars3).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.stars1).getVisibility());
        picker.findViewById(R.id.ie_expense).performClick();
        // A tap both chooses and closes: the picker finishes with RESULT_OK and the expense string
        // in the same extra key.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(context.getString(R.string.ie_expenses), shadowOf(picker).getResultIntent().getStringExtra("object"));
    }

    @Test
    public void timePickerReturnsTheYearTab() {
        Activity picker = Robolectric.buildActivity(QueryTimeActivity.class).setup().get();
        picker.findViewById(R.id.time_year).performClick();
        long[] year = CalendarUtil.getCurrentYear();
        // The start field shows the first element of getCurrentYear formatted with the app's ymd
        // pattern.
        assertEquals(CalendarUtil.getStringYMD(year[0], picker.getString(R.string.ymd_pattern)), text(picker, R.id.start));
        picker.findViewById(R.id.title_right).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The year tab comes back as 0 in "object", with the range's end in "object3".
        assertEquals(0, result.getIntExtra("object", -1));
        assertEquals(year[1], result.getLongExtra("object3", 0));
    }

    @Test
    public void timePickerSwapsAReversedRangeBeforeReturningIt() {
        // The start date passed in is later than the end date.
        Intent intent = new Intent(context, QueryTimeActivity.class).putExtra("object", 20240310L).putExtra("object2", 20240302L);
        Activity picker = Robolectric.buildActivity(QueryTimeActivity.class, intent).setup().get();
        picker.findViewById(R.id.title_right).performClick();
        // The first confirm does not finish the picker; the result is only read after a second
        // confirm.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.title_right).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The returned pair is in order, earlier date in "object2" and later in "object3", and no
        // tab index is set since this was a custom range.
        assertEquals(20240302L, result.getLongExtra("object2", 0));
        assertEquals(20240310L, result.getLongExtra("object3", 0));
        assertFalse(result.hasExtra("object"));
    }

    @Test
    public void pieShareShowsTheSlicesAndHidesTheMoneyOnRequest() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pie.findViewById(R.id.moreImg).performClick();
        // Share lives in the popup opened by the "more" button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.moreShareTv).performClick();
        Intent intent = shadowOf(pie).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(PieShareActivity.class, intent).setup().get();
        // The share card shows expense only: 20.00, with salary absent from its list.
        assertEquals("20.00", text(share, R.id.moneyTv2));
        String shown = texts(share.findViewById(R.id.recyclerView2));
        assertTrue(shown, shown.contains("餐饮") && !shown.contains("工资"));
        Finger.tap(share.findViewById(R.id.balanceLinear));
        // Tapping the balance masks the amount with six asterisks.
        assertEquals("******", text(share, R.id.moneyTv2));
        share.findViewById(R.id.shareWxTv).performClick();
        // Sharing without the messaging client installed ends in this toast instead of starting
        // anything.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMonthWithoutBillsOffersNoShare() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        // date_left steps back one month; no seeded bill falls in it, since the old bill is 400
        // days back.
        Finger.tap(pie.findViewById(R.id.date_left));
        Finger.tap(pie.findViewById(R.id.moreImg));
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With nothing to share the share entry is hidden, while query stays offered.
        assertEquals(View.GONE, more.findViewById(R.id.moreShareTv).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.moreQueryTv).getVisibility());
    }

    @Test
    public void categoryBillsOfTheCycleAndAnEmptyMonthBefore() {
        // A bare Activity serves as the launcher so the started intent can be taken from its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes both bounds of the current bill cycle, money type 1, and the food category as the
        // home list would.
        TypeAccountActivity.startActivityPie(home, cycle(home)[0], cycle(home)[1], 1, pieNode());
        Activity typed = Robolectric.buildActivity(TypeAccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The food total for the cycle is 12.5 + 7.5 = 20.00.
        assertEquals("20.00", text(typed, R.id.type_total));
        String shown = texts(typed.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("午饭") && shown.contains("晚饭") && !shown.contains("工资"));
        typed.findViewById(R.id.date_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One cycle back has no food bills, so the empty view must be shown.
        assertEquals(View.VISIBLE, typed.findViewById(R.id.type_account_empty).getVisibility());
    }

    @Test
    public void billShareCardShowsTheBillTappedInItsCategory() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TypeAccountActivity.startActivityPie(home, cycle(home)[0], cycle(home)[1], 1, pieNode());
        Activity typed = Robolectric.buildActivity(TypeAccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) find(typed.findViewById(R.id.recyclerView), "午饭").getParent()).performClick();
        Activity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(typed).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.detail_share).performClick();
        // The bill detail's share button starts the share card with the same bill.
        Activity share = Robolectric.buildActivity(BillShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String shown = texts(share.findViewById(R.id.contentView));
        // The card shows the category, the amount formatted to two decimals and the note.
        assertTrue(shown, shown.contains("餐饮") && shown.contains("12.50") && shown.contains("午饭"));
    }

    @Test
    public void customRangePickedOnTheCalendarDialogShowsItsBills() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        // The 15th of last month, outside the current month, so only the custom range can pick it
        // up.
        bill("5", food, "上月的饭", day.getTimeInMillis());
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pie.findViewById(R.id.titleLayout).performClick();
        View interval = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        interval.findViewById(R.id.customRela).performClick();
        // From the second week row's first cell to the fourth's, which are exactly 14 days apart;
        // if the month's first day sits in the top row, the range runs from a day between the 2nd
        // and 8th to one between the 16th and 22nd, always around the 15th.
        pickLastMonthDay(interval, R.id.fromRela, 1);
        pickLastMonthDay(interval, R.id.toRela, 3);
        interval.findViewById(R.id.confirmTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 5 bill falls in the picked range, so the spent total drops to 5.00.
        assertEquals("¥5.00", text(pie, R.id.moneyCostTv));
    }

    /** Opens the calendar dialog from row, goes back a month and taps the first day of week row weekRow. */
    private static void pickLastMonthDay(View interval, int row, int weekRow) {
        interval.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's calendar is laid out by posted work, so the looper runs before touching it.
        shadowOf(Looper.getMainLooper()).idle();
        // Steps the dialog's calendar back one month, to where the extra bill lies.
        dialog.findViewById(R.id.date_left).performClick();
        // The child at index 1 of the calendar container is the view the taps go to.
        View month = ((ViewGroup) dialog.findViewById(R.id.calendar_cp)).getChildAt(1);
        // width / 14 is the centre of the first of seven columns; height / 6 × (weekRow + 0.5) is
        // the centre of row weekRow in a six-row grid, e.g. weekRow 1 gives 1.5 / 6 of the height.
        float x = month.getWidth() / 14f, y = month.getHeight() / 6f * (weekRow + 0.5f);
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and UP at the same spot with no move between them is read as a tap on that cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void monthOverviewGroupsTheMonthsExpensesByDay() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The cycle's first and last day bound the month overview.
        int[] cycle = CalendarUtil.getBillCycleDay(home);
        MonthDetailActivity.startActivity(home, 0, cycle[0], cycle[1]);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity month = Robolectric.buildActivity(MonthDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(month.findViewById(R.id.recyclerView));
        // The overview lists expenses only, so the salary bill must not appear.
        assertTrue(shown, shown.contains("午饭") && shown.contains("晚饭") && !shown.contains("工资"));
    }

    /** An edited bill moved to another day of the month joins that day's group and total. */
    @Test
    public void monthOverviewRegroupsABillEditedToAnotherDay() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        int[] cycle = CalendarUtil.getBillCycleDay(home);
        int[] days = new int[3];
        // Walks forward from the cycle's first day one day at a time, skipping today, until three
        // days are taken, so none of the added bills mixes with the seeded ones of today.
        for (int day = cycle[0], n = 0; n < 3; day = CalendarUtil.getDiffDay(day, 1)) {
            if (day != CalendarUtil.getCurrentDate()) days[n++] = day;
        }
        // day × 1000000 + 120000 builds yyyyMMddHHmmss at 12:00:00 on that day.
        bill("22", food, "零食", CalendarUtil.date2TimeMilis(days[0] * 1000000L + 120000));
        bill("5", food, "夜宵", CalendarUtil.date2TimeMilis(days[1] * 1000000L + 120000));
        bill("11", food, "早点", CalendarUtil.date2TimeMilis(days[2] * 1000000L + 120000));
        MonthDetailActivity.startActivity(home, 0, cycle[0], cycle[1]);
        Activity month = Robolectric.buildActivity(MonthDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountBookStorage storage = new AccountBookStorage(context);
        // Only the "零食" bill is moved; the others keep their days.
        for (AccountBookNode edited : storage.queryAll("no_choose_account")) {
            if (!"零食".equals(edited.getNote())) continue;
            // + 90000 is 09:00:00 on the third picked day.
            edited.getRecordNode().setYmd_hms(CalendarUtil.date2TimeMilis(days[2] * 1000000L + 90000));
            assertTrue(storage.update(edited));
            // The storage update alone does not reach the open screen; this bus event with code
            // 1010 and the edited bill is what it reacts to.
            RxBus.getDefault().send(new RxBusEvent(1010, edited));
        }
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(month.findViewById(R.id.recyclerView));
        // The third day now holds 11 + 22 = 33.00, and no day still shows the moved 22.00 by
        // itself.
        assertTrue(shown, shown.contains("支出: 33.00") && !shown.contains("支出: 22.00"));
    }

    /** The month screen's presenter, as a page listener, takes the first and last page without a pager of its own. */
    @Test
    public void monthPresenterTakesTheEdgePages() {
        MonthDetailActivity month = Robolectric.buildActivity(MonthDetailActivity.class).setup().get();
        // The presenter is built straight on the activity, outside any pager, and only called.
        MonthDetailPresenter presenter = new MonthDetailPresenter(month, month);
        // No assertion follows: the test passes as long as both calls return without throwing.
        presenter.onPageSelected(0);
        presenter.onPageSelected(9);
    }

    @Test
    public void weekReportTotalsTheSevenDaysBeforeItsDay() {
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        // The day is tomorrow, in seconds since the epoch; the seven days before it include today.
        WeekBillActivity.startActivity(history, (now + 24 * 3600 * 1000) / 1000);
        Intent intent = shadowOf(history).getNextStartedActivity();
        Activity week = Robolectric.buildActivity(WeekBillActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Seven days back from tomorrow holds today's 20.00 spent and 300.00 earned, but not the
        // bill from 400 days ago.
        assertEquals("20.00", text(week, R.id.moneyCostTv));
        assertEquals("300.00", text(week, R.id.moneyIncomeTv));
        String shown = texts(week.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("餐饮") && !shown.contains("工资"));
    }

    @Test
    public void weekReportWithoutADayCoversTheWeekBeforeToday() {
        Activity week = Robolectric.buildActivity(WeekBillActivity.class).setup().get();
        int today = CalendarUtil.getCurrentDate();
        // Without a day the report spans today − 7 through today − 1, shown with the slash
        // pattern.
        assertEquals(CalendarUtil.formatYmd2StringInterval(CalendarUtil.getDiffDay(today, -7), CalendarUtil.getDiffDay(today, -1),
                week.getString(R.string.ymd_pattern_slash)), text(week, R.id.dateTv));
    }

    @Test
    public void billHistoryListsTheMonthsAndOpensAWeekOfThisMonth() throws Exception {
        // Integer division drops the day: yyyyMMdd / 100 × 100 gives yyyyMM00, so adding 8 gives
        // the 8th of this month.
        int month = CalendarUtil.getCurrentDate() / 100 * 100;
        // Midnight of the 8th, in seconds, as the reply's date fields use.
        long eighth = CalendarUtil.date2TimeMilis((month + 8) * 1000000L) / 1000;
        long fifteenth = CalendarUtil.date2TimeMilis((month + 15) * 1000000L) / 1000;
        data("data_push", "{\"result\":true,\"list\":[{\"date\":" + eighth + ",\"status\":0,\"image\":\"\",\"url\":\"http://127.0.0.1/b1\"},"
                + "{\"date\":" + (eighth - 40L * 24 * 3600) + ",\"status\":0,\"image\":\"\",\"url\":\"http://127.0.0.1/b2\"}]}");
        data("data_push_week", "{\"result\":true,\"week\":[{\"week_time\":" + eighth + "},{\"week_time\":" + fifteenth + "}]}");
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            Accounts.signIn(backend, "13800000081");
            Activity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().visible().get();
            RecyclerView weeks = history.findViewById(R.id.recyclerView);
            // The history loads off the main thread; this polls for up to 100 × 50 ms = 5 s until
            // both week rows are laid out.
            for (int i = 0; i < 100 && weeks.getChildCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Three pages: the two months from the reply plus the sign-up page.
            assertEquals(3, ((ViewPager) history.findViewById(R.id.viewpager)).getAdapter().getCount());
            View second = weeks.getChildAt(1);
            // Touch events use the uptime clock so the list's gesture handling sees a consistent
            // DOWN/UP pair.
            long at = SystemClock.uptimeMillis();
            // The centre of the second week row, in the list's own coordinates.
            float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
            weeks.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            weeks.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            Activity week = Robolectric.buildActivity(WeekBillActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
            // The opened report spans the 8th through the 14th of this month.
            assertEquals(CalendarUtil.formatYmd2StringInterval(month + 8, month + 14, week.getString(R.string.ymd_pattern_slash)), text(week, R.id.dateTv));
        } finally {
            // The backend is stopped in finally so a failed assertion does not leave it running
            // into the next test.
            backend.stop();
        }
    }

    /** With no weekly reports yet, the bill history still lists the sign-up entry and no weeks. */
    @Test
    public void billHistoryWithoutWeeksShowsTheSignUpEntry() throws Exception {
        // No JSON is written for this account, unlike the other history tests.
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            Accounts.signIn(backend, "13800000083");
            Activity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().visible().get();
            ViewPager months = history.findViewById(R.id.viewpager);
            // Polls up to 5 s until the pager gets any page at all.
            for (int i = 0; i < 100 && months.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the sign-up page exists, and the empty view marks that no weeks were listed.
            assertEquals(1, months.getAdapter().getCount());
            assertEquals(View.VISIBLE, history.findViewById(R.id.emptyLin).getVisibility());
        } finally {
            backend.stop();
        }
    }

    /** A bill-history month whose picture has not loaded still opens its report when tapped. */
    @Test
    public void billHistoryMonthOpensItsReportBeforeItsPictureLoads() throws Exception {
        // One month, dated now in seconds, with an empty image field so no picture is there to
        // load.
        data("data_push", "{\"result\":true,\"list\":[{\"date\":" + now / 1000 + ",\"status\":0,\"image\":\"\",\"url\":\"http://127.0.0.1/b1\"}]}");
        data("data_push_week", "{\"result\":true,\"week\":[]}");
        Backend backend = LocalBackend.start(folder.getRoot());
        try {
            Accounts.signIn(backend, "13800000082");
            Activity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().visible().get();
            ViewPager months = history.findViewById(R.id.viewpager);
            // Waits up to 5 s until the pager has laid out a page view.
            for (int i = 0; i < 100 && months.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            months.setCurrentItem(1, false); // as a swipe past the sign-up page, which sorts first
            Finger.tap(months);
            // The report opens with the url from the reply even though the picture never loaded.
            assertEquals("http://127.0.0.1/b1", shadowOf(history).getNextStartedActivity().getStringExtra("url"));
        } finally {
            backend.stop();
        }
    }

    private void data(String name, String json) throws Exception {
        // Replies are stored as <name>.json under v2.0/service in the temporary folder, the folder
        // the tests then hand to LocalBackend.start.
        File file = new File(folder.getRoot(), "v2.0/service/" + name + ".json");
        // Creates the nested directories on first use; later calls find them already present.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void billMapOpensFromItsIntentWithALocatedBill() {
        // The first stored bill is given coordinates and written back, so the map has at least one
        // located bill.
        AccountBookNode located = new AccountBookStorage(context).queryAll("no_choose_account").get(0);
        GeoNode geo = new GeoNode();
        geo.setLatitude(31.2304);
        geo.setLongitude(121.4737);
        located.setGeoNode(geo);
        assertTrue(new AccountBookStorage(context).update(located));
        Intent intent = new Intent(context, BillMapActivity.class);
        Activity map = Robolectric.buildActivity(BillMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map view must be visible when the screen opens from a plain intent with no extras.
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapView).getVisibility());
    }

    @Test
    public void calendarShowsTodaysBillsAndTotals() {
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(calendar.findViewById(R.id.listview));
        // Today's list has both expense and income bills, but not the one from 400 days ago.
        assertTrue(shown, shown.contains("午饭") && shown.contains("三月工资") && !shown.contains("去年"));
    }

    @Test
    public void calendarAddsABillOnThePickedDay() {
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no day tapped, the add button uses today.
        calendar.findViewById(R.id.addBillImg).performClick();
        Intent add = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());
        // The new bill is passed ready-made, with its date already set.
        AccountBookNode bill = (AccountBookNode) add.getSerializableExtra("object");
        assertEquals(CalendarUtil.getCurrentDate(), CalendarUtil.timeMilis2Ymd(bill.getRecordNode().getYmd_hms()));
    }

    @Test
    public void calendarTapUnderMondayPicksAMondayInAMondayFirstLocale() {
        Locale before = Locale.getDefault();
        // In this locale the week starts on Monday, so the first column of the month view is
        // Monday.
        Locale.setDefault(Locale.GERMANY);
        try {
            // The calendar opens on the month of this yyyyMMdd date.
            Intent intent = new Intent(context, CalendarActivity.class).putExtra("object", 20240515);
            Activity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The week header reads Monday first; the tap goes to the third row's first cell.
            CalendarMonthView month = calendar.findViewById(R.id.calendarMonthView);
            int[] at = new int[2];
            // The month view's window position turns its local sizes into window coordinates,
            // matching the root view the events are sent to.
            month.getLocationInWindow(at);
            float x = at[0] + month.getWidth() / 14f;
            // 2.5 cell heights is the centre of the third row; width / 14 is the first column's
            // centre.
            float y = at[1] + month.getCellHeight() * 2.5f;
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            // Sent through the root view so the touch is routed down the hierarchy as a real tap
            // would be.
            month.getRootView().dispatchTouchEvent(down);
            month.getRootView().dispatchTouchEvent(up);
            shadowOf(Looper.getMainLooper()).idle();
            calendar.findViewById(R.id.addBillImg).performClick();
            AccountBookNode bill = (AccountBookNode) shadowOf(calendar).getNextStartedActivity().getSerializableExtra("object");
            // The third row's first cell of that month is the Monday the assertion names; a
            // Sunday-first grid would put a different day there.
            assertEquals(20240513, CalendarUtil.timeMilis2Ymd(bill.getRecordNode().getYmd_hms()));
        } finally {
            // The default locale is process-wide, so it is put back even when an assertion fails.
            Locale.setDefault(before);
        }
    }

    private AccountTypeNode type(String name, int moneyType) {
        AccountTypeNode type = new AccountTypeNode();
        type.setTypeName(name);
        type.setMoneyType(moneyType);
        // Types and bills use the same account id that the tests query with.
        type.getRecordNode().setAccount_id("no_choose_account");
        // The storage fills in the type's identifier, which bill then copies.
        assertTrue(new AccountTypeStorage(context).create(type));
        return type;
    }

    private void bill(String money, AccountTypeNode type, String note, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setMoney_type(type.getMoneyType());
        bill.setNote(note);
        // The identifier ties the bill to its category; the money type is copied too so totals
        // split expense and income.
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setAccount_id("no_choose_account");
        bill.getRecordNode().setYmd_hms(time);
        // Each call opens a new storage on the same context and fails the test at once if the
        // insert is refused.
        assertTrue(new AccountBookStorage(context).create(bill));
    }

    private static int[] cycle(Activity activity) {
        // Returns the bill cycle's bounds; callers use index 0 and 1 as start and end.
        return CalendarUtil.getBillCycleDay(activity);
    }

    /** The category as the home list hands it to its bills page. */
    private PieNode pieNode() {
        PieNode pieNode = new PieNode();
        // Only money type, icon and name are copied; the bills page works from these three fields.
        pieNode.moneyType = food.getMoneyType();
        pieNode.typeIcon = food.getTypeIcon();
        pieNode.typeName = food.getTypeName();
        return pieNode;
    }

    /** The text view under view that shows text. */
    private static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches a plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, in child order: the first match found is returned, and null means
                // no view under view shows that exact text.
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView, failing the test at that point.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under view, in order. */
    private static String texts(View view) {
        // A TextView ends the recursion; the trailing "|" keeps adjacent texts apart so checks
        // like "餐饮|2笔|" match whole labels.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // A view that is neither text nor group adds nothing, so an empty list yields an empty
        // string.
        return all.toString();
    }
}
