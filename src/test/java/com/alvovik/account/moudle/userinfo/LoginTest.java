/*
 * Drives the login screen and the screens it leads to through Robolectric, against a backend that
 * LocalBackend.start runs for each test and tearDown stops. Accounts puts users on that backend
 * before a screen opens. A test types into fields with type, clicks, and then spins the main
 * looper with waitFor until the backend's answer appears as a started activity, a toast or a
 * stored preference. The sign-in state in PeopleNodeManager is shared across tests, so tests clear
 * it or check it afterwards. type and waitFor are static and package-visible because
 * RegisterPasswordTest imports them.
 */
package com.alvovik.account.moudle.userinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.Singletons;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.CharacterActivity;
import com.alvovik.account.base.section.TestUseActivity;
import com.alvovik.account.db.dao.DBOpenHelper;
import com.alvovik.account.moudle.home.ui.HomeFragment;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.store.ui.HomeStoreFragment;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.sync.SyncService;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.moudle.userinfo.login.pink.PinkLoginActivity;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login against the backend stand-in, from the login screen as a user fills it in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Server for this test only, started in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start(null);
        // Marks the privacy notice as accepted so LoginActivity opens without the dialog; the
        // privacy test stores false under the same key to bring the dialog up.
        SPUtils.put(RuntimeEnvironment.getApplication(), "privayezule", true);
    }

    @After
    public void tearDown() throws Exception {
        // An answer still on its way would reach the next test while Robolectric starts it; let it land here.
        Thread.sleep(300);
        // Runs whatever the sleep let arrive while the backend is still up.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    @Test
    public void phoneLoginOfARoleZeroUserPicksARoleThenSyncsAndEntersMain() throws Exception {
        // The sync client and the database helper are singletons kept from earlier tests.
        Singletons.forget(SyncClient.class);
        Singletons.forget(DBOpenHelper.class);
        String phone = "13800000002";
        // The returned token is used later to read this user's profile straight from the server,
        // without going through the app.
        String token = Accounts.register(backend, phone, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity, R.id.login_input_mobile, phone);
        // With no password typed, the click is refused at once with the password_empty toast and
        // sends no request, so no wait is needed.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(activity.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.login_input_password, "secret1");
        Finger.tap(activity.findViewById(R.id.login_btn));
        // The login answer arrives off the main thread; waitFor spins the looper until that answer
        // has started the next screen.
        Intent next = waitFor(activity, () -> shadowOf(activity).getNextStartedActivity());
        assertEquals(CharacterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PeopleNodeManager.getInstance().isLogin());
        // The stored username is the phone with its middle four digits masked: 13800000002 becomes
        // 138****0002.
        assertEquals("138****0002", PeopleNodeManager.getInstance().getUserNode().getUsername());

        // The picker is built from the intent the login screen recorded, so it gets the same
        // extras.
        CharacterActivity picker = Robolectric.buildActivity(CharacterActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After this choice the server holds role 2 for the user, as checked through the token
        // below, and the picker starts a sync service.
        picker.findViewById(R.id.character_college).performClick();
        // Each round moves the looper clock 300 ms so that delayed posts run; Robolectric only
        // records the started service intent.
        Intent sync = waitFor(picker, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        });
        assertEquals(2, Accounts.profile(backend, token).getInt("role"));
        // Robolectric does not run started services, so the sync service is created and handed the
        // recorded intent here; after it runs, the picker is expected to start MainActivity.
        Robolectric.buildIntentService(SyncService.class, sync).create().startCommand(0, 1);
        Intent main = waitFor(picker, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(picker).getNextStartedActivity();
        });
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Closes the shared database opened during this test so it is not left open for later
        // ones.
        Singletons.closeDatabase(picker);
    }

    @Test
    public void signedInWithNoDataFolderTheRecordStoreAndMineTabsOpen() throws Exception {
        // Only the server account is needed here; logIn types the details and submits, and the
        // next line waits for the sign-in to finish.
        Accounts.register(backend, "13800000004", "secret1");
        LoginActivity login = logIn("13800000004", "secret1");
        // A non-empty "launch" preference counts as sign-in done; the empty default means not yet,
        // so the lambda returns null and waitFor keeps going.
        waitFor(login, () -> SPUtils.getString(login, "launch", "launch", "").isEmpty() ? null : true);

        // With the choreographer paused, frames run only as idleFor moves the clock, so each
        // idleFor below drives a bounded amount of drawing.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Home is the tab shown first; each tab's fragment is found by its class name used as its
        // tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        // kemengjie is the view that brings up HomeStoreFragment, which is looked up by tag next.
        main.findViewById(R.id.kemengjie).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeStoreFragment store = (HomeStoreFragment) main.getSupportFragmentManager().findFragmentByTag(HomeStoreFragment.class.getName());
        // the first channel shows its headers (the home banner, the countdown) once the channel's answer came
        waitFor(main, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The first child page may have no view yet, so a null page or an empty list keeps the
            // wait going instead of failing it.
            View page = store.getChildFragmentManager().getFragments().get(0).getView();
            RecyclerView first = page == null ? null : page.findViewById(R.id.recyclerView);
            return first != null && first.getAdapter().getItemCount() > 0 ? true : null;
        });
        main.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The mine tab swaps in MineFragment; isVisible holds only if the fragment is added,
        // attached and not hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).isVisible());
        Singletons.closeDatabase(main);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Accounts.register(backend, "13800000003", "secret1");
        // logIn returns right after the click; the server's refusal comes later as a toast.
        LoginActivity activity = logIn("13800000003", "wrong");
        // waitFor returns the first non-null toast text, which must be the server's message, and
        // the screen must still be open.
        assertEquals("密码错误！", waitFor(activity, ShadowToast::getTextOfLatestToast));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void partnerAccountLoginIsRefusedAndStaysOnItsPage() throws Exception {
        // Sign-in state lives in a singleton, so it is cleared to make sure the test starts signed
        // out.
        PeopleNodeManager.getInstance().clearUserNode();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.third_login_pink).performClick();
        // The partner button starts PinkLoginActivity, which Robolectric records as an intent
        // without opening it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PinkLoginActivity.class.getName(), intent.getComponent().getClassName());
        PinkLoginActivity pink = Robolectric.buildActivity(PinkLoginActivity.class, intent).setup().get();
        type(pink, R.id.user_edit, "pinkuser");
        // A username with no password is refused on the device with pink_login_input_hint2.
        pink.findViewById(R.id.submit_btn).performClick();
        assertEquals(pink.getString(R.string.pink_login_input_hint2), ShadowToast.getTextOfLatestToast());

        type(pink, R.id.pwd_edit, "secret1");
        pink.findViewById(R.id.submit_btn).performClick();
        // The partner's sign-in service is the stand-in's refusal.
        assertEquals("openuid认证失败", waitFor(pink, () -> "openuid认证失败".equals(ShadowToast.getTextOfLatestToast()) ? "openuid认证失败" : null));
        assertTrue(!pink.isFinishing());
        // The refused partner login leaves nobody signed in.
        assertTrue(!PeopleNodeManager.getInstance().isLogin());
    }

    @Test
    public void privacyNoticeAsksAgainWhenRefusedAndIsKeptOnceAccepted() {
        // Storing false makes LoginActivity show the privacy notice while it is being set up.
        SPUtils.put(RuntimeEnvironment.getApplication(), "privayezule", false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // cancle refuses the notice; the dialog stays up with its title, as the two asserts check.
        notice.findViewById(R.id.cancle).performClick();
        assertEquals("温馨提示", ((android.widget.TextView) notice.findViewById(R.id.tvtitle)).getText().toString());
        assertTrue(notice.isShowing());

        // tvknow accepts the notice: the dialog closes and true is stored under the same key, so
        // the notice is not shown on later launches.
        notice.findViewById(R.id.tvknow).performClick();
        assertTrue(!notice.isShowing());
        assertTrue(SPUtils.getBoolean(activity, "privayezule", false));
    }

    @Test
    public void hiddenViewOnLoginOpensTheDebugScreenWhichSwitchesServerAndLogsOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // mine_test is a view on the login screen that starts TestUseActivity.
        login.findViewById(R.id.mine_test).performClick();
        Intent debug = shadowOf(login).getNextStartedActivity();
        assertEquals(TestUseActivity.class.getName(), debug.getComponent().getClassName());
        TestUseActivity screen = Robolectric.buildActivity(TestUseActivity.class, debug).setup().get();
        assertEquals(screen.getString(R.string.test_title), ((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString());

        PeopleNodeManager.getInstance().clearUserNode();
        // With nobody signed in, wallet_add_data only shows a toast asking the user to log in
        // first.
        screen.findViewById(R.id.wallet_add_data).performClick();
        assertEquals("死鬼，先登录", ShadowToast.getTextOfLatestToast());

        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(41);
        // A user that has only an id set is enough here to make isLogin true.
        PeopleNodeManager.getInstance().loginUserNode(user);
        screen.findViewById(R.id.mine_server_test).performClick();
        // The default of 2 given to getInt differs from the expected 0, so the assert proves that
        // 0 was actually written.
        assertEquals(0, SPUtils.getInt(screen, "server_select", 2));
        // Switching the server also signs the user out and starts LoginActivity.
        assertTrue(!PeopleNodeManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugScreenTakesTheTypedSessionAndLogsOut() {
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(42);
        PeopleNodeManager.getInstance().loginUserNode(user);
        TestUseActivity screen = Robolectric.buildActivity(TestUseActivity.class).setup().get();
        type(screen, R.id.session_input, "s-42");
        try {
            // The session button copies the typed text into FApplication.test_session and signs
            // the user out.
            screen.findViewById(R.id.btchangesession).performClick();
            assertEquals("s-42", com.alvovik.account.base.FApplication.test_session);
            assertTrue(!PeopleNodeManager.getInstance().isLogin());
        } finally {
            // test_session is static, so it is reset even if an assert fails, and later tests do
            // not run with the typed session.
            com.alvovik.account.base.FApplication.test_session = null;
        }
    }

    /** A new login screen with the phone and password typed in and 登录 tapped. */
    private static LoginActivity logIn(String phone, String password) {
        // Returns without waiting; each caller waits for whatever the click should bring.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_input_mobile, phone);
        type(activity, R.id.login_input_password, password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * Sets the text directly, with no key events; the view must be an EditText or the cast fails.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the backend's answer has produced a non-null value. */
    static <T> T waitFor(android.app.Activity activity, Callable<T> what) throws Exception {
        // At most 100 rounds with a 50 ms sleep each, about 5 s in all, before the AssertionError.
        for (int i = 0; i < 100; i++) {
            // Runs posted work before each check, so an answer that arrived during the last sleep
            // is applied before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the backend");
    }
}
