/*
 * Drives the book and budget screens under Robolectric through their real views, then checks what
 * was saved through the storage classes. Each test starts with user 7 logged in. Each ends by
 * forgetting the database, SyncClient, RxBus and the chosen book, so the next test starts empty.
 * Screens are chained by hand: a test builds the next activity from the intent the previous one
 * recorded, and hands results back with receiveResult. Helpers create books through
 * AddBookActivity, insert bills straight into storage, and lay out and tap RecyclerView rows.
 */
package com.alvovik.account.activity.account;

import com.alvovik.account.Finger;
import com.alvovik.account.Singletons;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.BudgetStorage;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.BudgetNode;
import com.alvovik.account.view.HomeBookView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BOOKS and BUDGET: creating a book with its first budget, picking a scene, switching, editing and
 * deleting books from the drawer, and setting a budget from the book flow.
 */
@RunWith(RobolectricTestRunner.class)
public class BookBudgetTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Points the app's static context at this run's application before any screen is built.
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, the books, bills and listeners of one test would still be there in the
        // next one.
        Singletons.forgetScreens(context);
    }

    @Test
    public void newBookIsSavedWithItsBudgetAndOpensItsFlowButABlankOrTakenNameIsNot() {
        AddBookActivity activity = newBook();
        // A save with an empty name must leave the screen open.
        activity.findViewById(R.id.title_right).performClick();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.book_name_input)).setText("旅行");
        ((EditText) activity.findViewById(R.id.book_budget_input)).setText("500");
        activity.findViewById(R.id.title_right).performClick();
        // Finishing is the sign that the save went through.
        assertTrue(activity.isFinishing());
        AccountNode book = new AccountStorage(context).queryForAccountName("旅行");
        assertNotNull(book);
        String bookId = book.getRecordNode().getAccount_id();
        // The budget is found through the new book's account id, which ties the two records
        // together.
        BudgetNode budget = new BudgetStorage(context).queryForAccountId(bookId);
        assertEquals("500", budget.getMoney());
        // A budget typed on the new-book screen is saved switched on.
        assertTrue(budget.isOpen_budget());
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountTimeLineActivity.class.getName(), flow.getComponent().getClassName());
        // The flow screen gets the book's id under the "object" extra.
        assertEquals(bookId, flow.getStringExtra("object"));

        AddBookActivity again = newBook();
        ((EditText) again.findViewById(R.id.book_name_input)).setText("旅行");
        again.findViewById(R.id.title_right).performClick();
        assertFalse(again.isFinishing());
        // The same name is refused a second time, with the book_same_name toast and the screen
        // left open.
        assertEquals(context.getString(R.string.book_same_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void budgetInputRefusesEmptyAndZeroAndReturnsTheAmount() {
        // The screen starts from an existing BudgetNode of 1000 passed under "object".
        Intent intent = new Intent(context, InputBudgetActivity.class).putExtra("object", new BudgetNode("1000"));
        InputBudgetActivity activity = Robolectric.buildActivity(InputBudgetActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.budget_input);

        input.setText("");
        activity.findViewById(R.id.title_right).performClick();
        assertEquals("预算金额不能为空", ShadowToast.getTextOfLatestToast());
        // "0.00" is refused as zero, so the check reads the number rather than the text "0".
        input.setText("0.00");
        activity.findViewById(R.id.title_right).performClick();
        assertEquals("预算金额不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        input.setText("2500.5");
        activity.findViewById(R.id.title_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The amount comes back as typed ("2500.5", not "2500.50") inside the BudgetNode of the
        // result intent.
        assertEquals("2500.5", ((BudgetNode) shadowOf(activity).getResultIntent().getSerializableExtra("object")).getMoney());
    }

    @Test
    public void budgetSetFromTheBookFlowIsSavedWhenTheScreenCloses() {
        AddBookActivity add = newBook();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("家用");
        ((EditText) add.findViewById(R.id.book_budget_input)).setText("500");
        add.findViewById(R.id.title_right).performClick();
        // Builds the flow from the intent the saved book started, as the system would.
        AccountTimeLineActivity flow = Robolectric.buildActivity(AccountTimeLineActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        flow.findViewById(R.id.budget).performClick();
        // The flow's budget button leads to SetBudgetActivity.
        SetBudgetActivity budget = Robolectric.buildActivity(SetBudgetActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();

        budget.findViewById(R.id.budget_money).performClick();
        // The amount row starts InputBudgetActivity for a result; the test runs that screen
        // itself.
        Intent input = shadowOf(budget).getNextStartedActivityForResult().intent;
        InputBudgetActivity amount = Robolectric.buildActivity(InputBudgetActivity.class, input).setup().get();
        ((EditText) amount.findViewById(R.id.budget_input)).setText("800");
        amount.findViewById(R.id.title_right).performClick();
        // Delivers the input screen's result back to the budget screen, as the framework would.
        shadowOf(budget).receiveResult(input, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        budget.findViewById(R.id.budget_balance).performClick();
        assertTrue(((RadioButton) budget.findViewById(R.id.radio_balance)).isChecked());
        // The budget is saved only as the screen closes, so the checks come after finish.
        budget.finish();

        BudgetNode saved = new BudgetStorage(context).queryForAccountId(new AccountStorage(context).queryForAccountName("家用").getRecordNode().getAccount_id());
        assertEquals("800", saved.getMoney());
        // Picking the balance option saves open_budget as false, while a budget typed on the
        // new-book screen starts out true.
        assertFalse(saved.isOpen_budget());
    }

    @Test
    public void bookFlowShowsThisMonthsTotalsOfItsOwnBillsAndTheBudgetLeft() {
        // A second book with its own bill shows that totals are kept per book.
        AddBookActivity other = newBook();
        ((EditText) other.findViewById(R.id.book_name_input)).setText("旅行");
        other.findViewById(R.id.title_right).performClick();
        AddBookActivity add = newBook();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("家用");
        ((EditText) add.findViewById(R.id.book_budget_input)).setText("500");
        add.findViewById(R.id.title_right).performClick();
        AccountStorage books = new AccountStorage(context);
        long now = System.currentTimeMillis();
        bill(books.queryForAccountName("家用"), "120", 0, now);
        bill(books.queryForAccountName("家用"), "30", 0, now);
        // Money type 0 counts as cost and 1 as income: 120 + 30 = 150.00 spent and 1000.00 earned.
        bill(books.queryForAccountName("家用"), "1000", 1, now);
        // This 999 belongs to the other book and must not reach either total.
        bill(books.queryForAccountName("旅行"), "999", 0, now);

        AccountTimeLineActivity flow = Robolectric.buildActivity(AccountTimeLineActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("家用", ((TextView) flow.findViewById(R.id.title)).getText().toString());
        assertEquals("150.00", ((TextView) flow.findViewById(R.id.home_money_cost)).getText().toString());
        assertEquals("1000.00", ((TextView) flow.findViewById(R.id.home_money_income)).getText().toString());
        // Budget left is 500 − 150 = 350.00; the income does not add to it.
        assertEquals("350.00", ((TextView) flow.findViewById(R.id.budgetMoneyTv)).getText().toString());
        // The empty view is hidden once the book has bills.
        assertEquals(View.GONE, flow.findViewById(R.id.emptyRela).getVisibility());
        flow.findViewById(R.id.home_cost).performClick();
        assertEquals(MonthDetailActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    /** A book with one page (no page dots) lists its bill, and 记一笔 opens the add screen. */
    @Test
    public void onePageBookListsItsBillAndItsRecordButtonAddsOne() {
        AddBookActivity add = newBook();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("家用");
        add.findViewById(R.id.title_right).performClick();
        bill(new AccountStorage(context).queryForAccountName("家用"), "120", 0, System.currentTimeMillis());
        AccountTimeLineActivity flow = Robolectric.buildActivity(AccountTimeLineActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // A book with one page hides the page dots.
        assertEquals(View.GONE, flow.findViewById(R.id.circle_model_indicator).getVisibility());
        RecyclerView list = flow.findViewById(R.id.home_recycler);
        // Finger.tap sends a real touch at the row's place on screen, so a row that is covered or
        // has no size fails the test, which performClick would not catch.
        Finger.tap(list.getChildAt(list.getChildCount() - 1));
        assertEquals(BillDetailActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(flow.findViewById(R.id.recordImg));
        assertEquals(AddAccountActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void budgetWithoutARepeatLimitCountsTheBooksEarlierBillsToo() {
        AddBookActivity add = newBook();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("家用");
        ((EditText) add.findViewById(R.id.book_budget_input)).setText("500");
        add.findViewById(R.id.title_right).performClick();
        AccountNode book = new AccountStorage(context).queryForAccountName("家用");
        bill(book, "100", 0, System.currentTimeMillis());
        // 70 days in milliseconds is 6,048,000,000, more than an int holds, so 70L keeps the sum
        // in long. Seventy days back always falls in an earlier month.
        bill(book, "150", 0, System.currentTimeMillis() - 70L * 24 * 3600 * 1000);
        AccountTimeLineActivity flow = Robolectric.buildActivity(AccountTimeLineActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView left = (TextView) flow.findViewById(R.id.budgetMoneyTv);
        // With the default repeat only this month's bill counts: 500 − 100 = 400.00.
        assertEquals("400.00", left.getText().toString());

        flow.findViewById(R.id.budget).performClick();
        SetBudgetActivity budget = Robolectric.buildActivity(SetBudgetActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
        budget.findViewById(R.id.budget_cycle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView repeats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Picks the row at position 1 of the repeat list in the dialog.
        repeats.performItemClick(null, 1, 1);
        // The dialog reports the picked row once its closing animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        budget.finish();
        // Idle lets the flow screen react to the closed budget screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new BudgetStorage(context).queryForAccountId(book.getRecordNode().getAccount_id()).getRepeat_type());
        // Now the earlier bill counts too: 500 − 100 − 150 = 250.00. The same TextView is read, so
        // the flow updates it in place.
        assertEquals("250.00", left.getText().toString());
    }

    /**
     * Writes a bill straight to storage, skipping the add screen, and ties it to the book by
     * account id. moneyType 0 is cost and 1 is income, as the totals test shows.
     */
    private void bill(AccountNode book, String money, int moneyType, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.setMoney_type(moneyType);
        bill.getRecordNode().setAccount_id(book.getRecordNode().getAccount_id());
        bill.getRecordNode().setYmd_hms(time);
        new AccountBookStorage(context).create(bill);
    }

    @Test
    public void sceneMoreListsMoreScenesAndAPickedSceneIsTheNewBooksType() {
        AccountSceneActivity scenes = Robolectric.buildActivity(AccountSceneActivity.class).setup().get();
        // The list is laid out by hand so that its rows exist as children.
        RecyclerView list = layout(scenes.findViewById(R.id.listview));
        int shown = list.getAdapter().getItemCount();
        // The last row shown holds the "more" button, which adds scenes to the list.
        list.getChildAt(shown - 1).findViewById(R.id.scene_more).performClick();
        list = layout(list);
        assertTrue(list.getAdapter().getItemCount() > shown);
        tap(list, list.getChildAt(1));
        Intent intent = shadowOf(scenes).getNextStartedActivity();
        // The picked scene reaches AddBookActivity as the int "object" extra.
        int scene = intent.getIntExtra("object", -1);
        AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("装修");
        add.findViewById(R.id.title_right).performClick();
        // The saved book's account type is the scene that was picked.
        assertEquals(scene, new AccountStorage(context).queryForAccountName("装修").getAccount_type());
    }

    @Test
    public void drawerListsTheBooksAndATapOpensThatBooksFlow() {
        for (String name : new String[]{"旅行", "家用"}) {
            AddBookActivity add = newBook();
            ((EditText) add.findViewById(R.id.book_name_input)).setText(name);
            add.findViewById(R.id.title_right).performClick();
        }
        // The drawer view as MainActivity's drawer holds it.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity hosts the drawer view, so the test runs without MainActivity.
        main.setContentView(new HomeBookView(main, null));
        RecyclerView books = layout(main.findViewById(R.id.recyclerView));
        int row = 0;
        // Rows are found by name because the test does not rely on the drawer's order.
        while (!"家用".equals(((TextView) books.getChildAt(row).findViewById(R.id.bookNameTv)).getText().toString())) {
            row++;
        }
        tap(books, books.getChildAt(row));
        Intent flow = shadowOf(main).getNextStartedActivity();
        // Building the flow is what makes the tapped book the chosen one.
        Robolectric.buildActivity(AccountTimeLineActivity.class, flow).setup();
        assertEquals(new AccountStorage(context).queryForAccountName("家用").getRecordNode().getAccount_id(), FApplication.childAccountId);
    }

    @Test
    public void bookEditedFromTheDrawerIsRenamedThenDeletedAfterConfirming() {
        for (String name : new String[]{"旅行", "家用"}) {
            AddBookActivity add = newBook();
            ((EditText) add.findViewById(R.id.book_name_input)).setText(name);
            add.findViewById(R.id.title_right).performClick();
        }
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        main.setContentView(new HomeBookView(main, null));
        // Edit mode must be turned on before rows show their edit buttons.
        main.findViewById(R.id.bookEditTv).performClick();
        RecyclerView books = layout(main.findViewById(R.id.recyclerView));
        int row = 0;
        while (!"旅行".equals(((TextView) books.getChildAt(row).findViewById(R.id.bookNameTv)).getText().toString())) {
            row++;
        }
        tap(books, books.getChildAt(row).findViewById(R.id.bookEditImg));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The edit screen opens filled with the book's current name.
        AddBookActivity edit = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.book_name_input);
        assertEquals("旅行", name.getText().toString());
        name.setText("出差");
        edit.findViewById(R.id.title_right).performClick();
        AccountStorage storage = new AccountStorage(context);
        assertNotNull(storage.queryForAccountName("出差"));

        // The intent from before the rename still opens the renamed book, now for deleting.
        AddBookActivity delete = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        delete.findViewById(R.id.book_delete).performClick();
        // Deletion waits for the confirm button of the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        assertTrue(delete.isFinishing());
        // After the confirm, no book with the new name is left.
        assertNull(storage.queryForAccountName("出差"));
    }

    /**
     * Idles first so that posted adapter work runs. Then it measures and lays out the list in a
     * fixed 720 by 4000 box, which binds rows as child views with sizes and places before tests
     * read getChildAt.
     */
    private static RecyclerView layout(View view) {
        RecyclerView list = (RecyclerView) view;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /**
     * Dispatches a touch to the list at the middle of the target, using coordinates relative to
     * the list. With the list at (0,100) and a 200×80 target at (0,300), the touch lands at
     * (100,240). Going through the list lets its own item touch handling decide what was tapped.
     * The final idle runs the click that the touch posted.
     */
    private static void tap(RecyclerView list, View target) {
        int[] listAt = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(listAt);
        target.getLocationOnScreen(at);
        float x = at[0] - listAt[0] + target.getWidth() / 2f;
        float y = at[1] - listAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AddBookActivity newBook() {
        // Scene 0 under "object" opens the screen as a new, empty book.
        Intent intent = new Intent(context, AddBookActivity.class).putExtra("object", 0);
        AddBookActivity activity = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        // Lets the work the screen posts on start run before the test types into it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
