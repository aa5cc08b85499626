/*
 * Robolectric tests that drive the book screens through their views. `setUp` logs in user 7, and
 * each test builds activities with Robolectric, clicks or taps views, then checks storage classes,
 * toasts, dialogs and the intents the screens started. The two server tests start a
 * `LocalBackend`, register users whose session the share and join steps run under, and stop it in
 * `finally`. Asynchronous work is polled with `waitFor`, which idles the main looper between
 * sleeps. Lists are laid out by hand before rows are read or tapped, and `tearDown` calls
 * `Singletons.forgetScreens` so no screen carries into the next test.
 */
package com.alvovik.account.activity.account;

import com.alvovik.account.Singletons;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.dialog.DataPackageDialog;
import com.alvovik.account.widget.share.ShareDialog;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.db.storage.IntimateGroupStorage;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountNode;
import com.alvovik.account.node.db.IntimateGroupNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.sync.SyncService;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;

import com.alvovik.account.presenter.AccountTimeLinePresenter;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BOOKS: sharing a book makes a group whose id a second user looks up and joins; a tap on a book of
 * the switch screen opens that book.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedBookTest {
    /**
     * The application context, set fresh in `setUp` and used by every storage helper and intent in
     * the tests.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set before any activity or storage is built, since these read `FApplication.appContext`
        // rather than an injected context.
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        // Id 7 is the logged-in user, and it is the owner given to this user's own bills in
        // `bill(book, 7, ...)` and to the first member of the group JSON.
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
    }

    @After
    public void tearDown() throws Exception {
        Singletons.forgetScreens(context);
    }

    @Test
    public void sharedBookGetsAGroupIdThatAnotherUserLooksUpAndJoins() throws Exception {
        // Stopped in `finally`, so a failing assertion does not leave the backend running for
        // later tests.
        Backend backend = LocalBackend.start(null);
        try {
            // Registering the first phone number and making its session active means the share
            // below runs as this account.
            SessionTokenManager.getSessionTokenManager().setActiveSession(Accounts.register(backend, "13800000007", "secret1"));
            Intent intent = new Intent(context, AddBookActivity.class).putExtra("object", 0);
            AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
            ((EditText) add.findViewById(R.id.book_name_input)).setText("情侣");
            // Typing a name and pressing `title_right` saves the new book, which the switch screen
            // below is expected to list.
            add.findViewById(R.id.title_right).performClick();

            AccountBookActivity books = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
            // The switch screen's list is laid out by hand so that its rows exist as children and
            // can be searched.
            RecyclerView list = layout(books.findViewById(R.id.recyclerView));
            int row = 0;
            // The new book need not be the first row, so rows are scanned by their shown name
            // until it is found.
            while (!"情侣".equals(((TextView) list.getChildAt(row).findViewById(R.id.account_name)).getText().toString())) {
                row++;
            }
            // The book row's share icon starts `AccountIntimateActivity`, and its intent is taken
            // from the shadow to build that screen.
            list.getChildAt(row).findViewById(R.id.intimate_add).performClick();
            final AccountIntimateActivity share = Robolectric.buildActivity(AccountIntimateActivity.class, shadowOf(books).getNextStartedActivity()).setup().get();
            share.findViewById(R.id.intimate_btn).performClick();
            // The id label fills only after the server answers the share request, so the test
            // polls for any text before reading it.
            waitFor(() -> ((TextView) share.findViewById(R.id.account_id)).getText().length() > 0);
            final String groupId = new AccountStorage(context).queryForAccountName("情侣").getRecordNode().getGroup_id();
            // The label must end with the group id that the share stored on the book's record,
            // tying the shown id to the database.
            assertTrue(((TextView) share.findViewById(R.id.account_id)).getText().toString().endsWith(groupId));

            // A second registered account becomes the active session, so the join below is done by
            // a different user than the sharer.
            SessionTokenManager.getSessionTokenManager().setActiveSession(Accounts.register(backend, "13800000008", "secret2"));
            books.findViewById(R.id.join_intimate).performClick();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.input)).setText("   ");
            dialog.findViewById(R.id.next_step).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.step1).getVisibility());
            ((EditText) dialog.findViewById(R.id.input)).setText("404");
            // The toast record is cleared first, so `waitFor` waits for the server's answer and
            // not an older toast.
            ShadowToast.reset();
            dialog.findViewById(R.id.next_step).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // An id the backend does not know keeps the dialog on `step1` and shows this error
            // toast.
            assertEquals("没有此id的数据，请检查参数", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.step1).getVisibility());
            ((EditText) dialog.findViewById(R.id.input)).setText(groupId);
            dialog.findViewById(R.id.next_step).performClick();
            // The real group id moves the dialog to `step2`, which again shows the id for
            // confirmation before `submit`.
            waitFor(() -> dialog.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
            assertTrue(((TextView) dialog.findViewById(R.id.account_id)).getText().toString().endsWith(groupId));
            dialog.findViewById(R.id.submit).performClick();
            waitFor(() -> !dialog.isShowing());
            assertEquals(context.getString(R.string.book_intimate_join_success), ShadowToast.getTextOfLatestToast());

            // The list is laid out again because joining may have refreshed its rows, and the tap
            // needs their current positions.
            layout(list);
            tap(list, list.getChildAt(row));
            assertTrue(books.isFinishing());
            // Tapping the book finishes the switch screen and starts the next one with the book's
            // account id in `"object"`.
            assertEquals(groupBookId(), shadowOf(books).getNextStartedActivity().getStringExtra("object"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void sharingABookOfManyBillsPackagesItsDataAfterConfirming() throws Exception {
        Backend backend = LocalBackend.start(null);
        try {
            SessionTokenManager.getSessionTokenManager().setActiveSession(Accounts.register(backend, "13800000009", "secret3"));
            Intent intent = new Intent(context, AddBookActivity.class).putExtra("object", 0);
            AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
            ((EditText) add.findViewById(R.id.book_name_input)).setText("家庭");
            add.findViewById(R.id.title_right).performClick();
            // The saved book is read back so its account id can be attached to the bills made
            // below.
            AccountNode book = new AccountStorage(context).queryForAccountName("家庭");
            // Eleven bills are added before sharing, so the share asks for confirmation and
            // packages the data.
            for (int i = 0; i < 11; i++) {
                bill(book, 7, "10", System.currentTimeMillis());
            }
            Intent share = new Intent(context, AccountIntimateActivity.class).putExtra("object", book);
            AccountIntimateActivity screen = Robolectric.buildActivity(AccountIntimateActivity.class, share).setup().get();
            screen.findViewById(R.id.intimate_btn).performClick();
            // `dialog_ok2` confirms the packaging prompt shown before a share.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
            // The packaging dialog appears asynchronously after confirming, so the test polls
            // until it is the latest dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DataPackageDialog);
            final Dialog packaging = ShadowDialog.getLatestDialog();
            assertTrue(packaging.isShowing());
            // The service the app started runs its sync; when it reports back, the packaging ends.
            Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric does not run a started service on its own, so the intent is taken from
            // the shadow and run by hand with flags 0 and start id 1.
            Robolectric.buildIntentService(SyncService.class, sync).create().startCommand(0, 1);
            waitFor(() -> !packaging.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
            // After packaging, the share dialog is shown and the book's record holds a non-empty
            // group id.
            assertFalse(TextUtils.isEmpty(new AccountStorage(context).queryForAccountName("家庭").getRecordNode().getGroup_id()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void memberIconOnTheSharedBooksFlowListsOnlyThatMembersBills() throws Exception {
        Intent intent = new Intent(context, AddBookActivity.class).putExtra("object", 0);
        AddBookActivity add = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.book_name_input)).setText("情侣");
        add.findViewById(R.id.title_right).performClick();
        AccountStorage books = new AccountStorage(context);
        AccountNode book = books.queryForAccountName("情侣");
        // No backend runs in this test, so the book is made shared by writing a group id and a
        // matching group row directly.
        book.getRecordNode().setGroup_id("g1");
        books.update(book);
        IntimateGroupNode group = new IntimateGroupNode();
        group.getRecordNode().setObjectId("g1");
        // Two members in order, user 7 then user 8; the flow's `icon2` is expected to open the
        // second one.
        group.setMember("[{\"user_id\":7,\"username\":\"小明\",\"avatar\":\"a.png\"},{\"user_id\":8,\"username\":\"小红\",\"avatar\":\"b.png\"}]");
        new IntimateGroupStorage(context).create(group);
        long now = System.currentTimeMillis();
        // User 8 gets two bills (30 and 12) and user 7 one bill (500), all on the same day.
        bill(book, 8, "30", now);
        bill(book, 8, "12", now);
        bill(book, 7, "500", now);

        // Saving the book started the flow screen, so its intent is taken from `AddBookActivity`'s
        // shadow.
        AccountTimeLineActivity flow = Robolectric.buildActivity(AccountTimeLineActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // Idling lets the flow's posted loading finish before its member icons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        flow.findViewById(R.id.icon2).performClick();
        GroupUserActivity member = Robolectric.buildActivity(GroupUserActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
        // The member page is titled with the clicked member's username from the group JSON.
        assertEquals("小红", ((TextView) member.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, member.findViewById(R.id.home_empty).getVisibility());
        // One day's header and the member's two bills; the other member's bill is not listed.
        assertEquals(3, ((RecyclerView) member.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The flow's heart thread posts for the rest of the run; with no heart view left, later tests see no hearts.
        Field presenter = AccountTimeLineActivity.class.getDeclaredField("presenter");
        // Both fields are private and named by string, so renaming either field makes this lookup
        // throw `NoSuchFieldException` at run time.
        presenter.setAccessible(true);
        Field hearts = AccountTimeLinePresenter.class.getDeclaredField("mPeriscopeLayout");
        hearts.setAccessible(true);
        hearts.set(presenter.get(flow), null);
    }

    /** A member's page totals the day from that member's bills, the ones it lists. */
    @Test
    public void memberPageTotalsTheDayFromThatMembersBills() {
        long now = System.currentTimeMillis();
        // Fresh `AccountNode`s give the bills no account id, so only the owner differs between the
        // two bills.
        bill(new AccountNode(), 8, "30", now);
        bill(new AccountNode(), 7, "500", now);
        MemberNode member = new MemberNode();
        member.setUser_id(8);
        // Only the member's user id is set, so the page must filter bills by owner alone.
        Intent intent = new Intent(context, GroupUserActivity.class).putExtra("object", member);
        GroupUserActivity page = Robolectric.buildActivity(GroupUserActivity.class, intent).setup().get();
        RecyclerView list = layout(page.findViewById(R.id.recyclerView));
        // The first child is the day header; its total of 30 counts user 8's bill and leaves out
        // user 7's 500.
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.cost_value)).getText().toString());
    }

    /**
     * Stores one bill with the given amount, book account id, owning user and timestamp, so
     * screens can read it from the database.
     */
    private void bill(AccountNode book, int user, String money, long time) {
        AccountBookNode bill = new AccountBookNode();
        bill.setMoney(money);
        bill.getRecordNode().setAccount_id(book.getRecordNode().getAccount_id());
        bill.getRecordNode().setData_belong_user(user);
        bill.getRecordNode().setYmd_hms(time);
        new AccountBookStorage(context).create(bill);
    }

    private String groupBookId() {
        // Reads the shared book's account id by name, after the join has run, for comparison with
        // the id the switch screen passes on.
        return new AccountStorage(context).queryForAccountName("情侣").getRecordNode().getAccount_id();
    }

    /**
     * Sends a down and an up event 50 ms apart at the row's centre, so the list's own touch
     * handling turns them into a click; the final idle runs the click and anything it posts.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
     * posted callbacks run. It returns quietly on timeout, so the assertion that follows reports
     * the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idles first so pending adapter updates are applied, then measures and lays out at an exact
     * 720 by 4000. The tall height lets every row of these short lists exist as a child for
     * `getChildAt`.
     */
    private static RecyclerView layout(View view) {
        RecyclerView list = (RecyclerView) view;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }
}
