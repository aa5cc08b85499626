package com.alvovik.account.activity.account;

import com.alvovik.account.Singletons;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.BillMapActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.CalendarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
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

    private Context context;
    private long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FApplication.appContext = context;
        FApplication.childAccountId = null;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        RecordStorage.createDefaultBook(context);
        now = CalendarUtil.getNowTimeMillis();
        AccountTypeNode food = type("餐饮", 0);
        AccountTypeNode salary = type("工资", 1);
        bill("12.5", food, "午饭", now);
        bill("7.5", food, "晚饭", now);
        bill("300", salary, "三月工资", now);
        bill("99", food, "去年的饭", now - 400L * 24 * 3600 * 1000);
    }

    /**
     * The helper is a process-wide singleton; each test gets a fresh database.
     */
    @After
    public void tearDown() throws Exception {
        Singletons.closeDatabase(context);
    }

    @Test
    public void expenseNoteSearchOverThisYearShowsItsMatchesWithTotals() {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        query.findViewById(R.id.ie_expense).performClick();
        query.findViewById(R.id.query_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.time_year).performClick();
        time.findViewById(R.id.dialog_ok).performClick();
        ((EditText) query.findViewById(R.id.edit_query)).setText("饭");
        query.findViewById(R.id.query).performClick();
        Intent intent = shadowOf(query).getNextStartedActivity();
        assertEquals(CalendarUtil.getYear() * 10000L + 101, intent.getLongExtra("object", 0));
        Activity result = Robolectric.buildActivity(QueryResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20.00", text(result, R.id.expenses_values));
        assertEquals("0.00", text(result, R.id.income_values));
        String shown = texts(result.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("午饭") && shown.contains("晚饭") && !shown.contains("去年"));
    }

    @Test
    public void noteLongerThanSixIsRefused() {
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.edit_query)).setText("一二三四五六七");
        query.findViewById(R.id.query).performClick();
        assertEquals(context.getString(R.string.query_note_too_much), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void monthPieListsExpenseCategoriesThenIncome() {
        Activity pie = Robolectric.buildActivity(PieChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥20.00", text(pie, R.id.moneyCostTv));
        assertEquals("¥300.00", text(pie, R.id.moneyIncomeTv));
        String shown = texts(pie.findViewById(R.id.chart_list));
        assertTrue(shown, shown.contains("餐饮|2笔|"));
        pie.findViewById(R.id.incomeLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(pie.findViewById(R.id.chart_list));
        assertTrue(shown, shown.contains("工资") && !shown.contains("餐饮"));
    }

    @Test
    public void monthOverviewGroupsTheMonthsExpensesByDay() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        int[] cycle = CalendarUtil.getBillCycleDay(home);
        MonthDetailActivity.startActivity(home, 0, cycle[0], cycle[1]);
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity month = Robolectric.buildActivity(MonthDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(month.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("午饭") && shown.contains("晚饭") && !shown.contains("工资"));
    }

    @Test
    public void weekReportTotalsTheSevenDaysBeforeItsDay() {
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        WeekBillActivity.startActivity(history, (now + 24 * 3600 * 1000) / 1000);
        Intent intent = shadowOf(history).getNextStartedActivity();
        Activity week = Robolectric.buildActivity(WeekBillActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20.00", text(week, R.id.moneyCostTv));
        assertEquals("300.00", text(week, R.id.moneyIncomeTv));
        String shown = texts(week.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("餐饮") && !shown.contains("工资"));
    }

    @Test
    public void weekReportWithoutADayCoversTheWeekBeforeToday() {
        Activity week = Robolectric.buildActivity(WeekBillActivity.class).setup().get();
        int today = CalendarUtil.getCurrentDate();
        assertEquals(CalendarUtil.formatYmd2StringInterval(CalendarUtil.getDiffDay(today, -7), CalendarUtil.getDiffDay(today, -1),
                week.getString(R.string.ymd_pattern_slash)), text(week, R.id.dateTv));
    }

    @Test
    public void billMapOpensFromItsIntentWithALocatedBill() {
        AccountBookNode located = new AccountBookStorage(context).queryAll("no_choose_account").get(0);
        GeoNode geo = new GeoNode();
        geo.setLatitude(31.2304);
        geo.setLongitude(121.4737);
        located.setGeoNode(geo);
        assertTrue(new AccountBookStorage(context).update(located));
        Intent intent = new Intent(context, BillMapActivity.class);
        Activity map = Robolectric.buildActivity(BillMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapView).getVisibility());
    }

    @Test
    public void calendarShowsTodaysBillsAndTotals() {
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(calendar.findViewById(R.id.listview));
        assertTrue(shown, shown.contains("午饭") && shown.contains("三月工资") && !shown.contains("去年"));
    }

    private AccountTypeNode type(String name, int moneyType) {
        AccountTypeNode type = new AccountTypeNode();
        type.setTypeName(name);
        type.setMoneyType(moneyType);
        type.getRecordNode().setAccount_id("no_choose_account");
        assertTrue(new AccountTypeStorage(context).create(type));
        return type;
    }

    private void bill(String money, AccountTypeNode type, String note, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setMoney_type(type.getMoneyType());
        bill.setNote(note);
        bill.setIdentifier(type.getIdentifier());
        bill.getRecordNode().setAccount_id("no_choose_account");
        bill.getRecordNode().setYmd_hms(time);
        assertTrue(new AccountBookStorage(context).create(bill));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under view, in order. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
