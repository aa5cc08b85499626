/*
 * Robolectric tests drive the mine tab, the nick editor, the medal wall, the tools pages, customer
 * service, about, feedback and the profile screen against a LocalBackend that is handed a
 * temporary folder as its root. setUp writes the medal data into that folder and starts the
 * backend before each test, and tearDown stops it afterwards. Most tests sign in through Accounts,
 * then build an activity or host MineFragment in a plain BaseActivity. Asynchronous results are
 * polled with waitFor, which keeps idling the main looper. Tests that need launch config put it
 * into shared preferences first through launch().
 */
package com.alvovik.account.moudle.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.Singletons;
import com.alvovik.account.activity.user.ALiFeedBackActivity;
import com.alvovik.account.activity.user.AboutActivity;
import com.alvovik.account.activity.user.MedalActivity;
import com.alvovik.account.activity.user.MessageActivity;
import com.alvovik.account.activity.user.ModifyNickActivity;
import com.alvovik.account.activity.user.UserInfoActivity;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.mine.ui.NecesToolsActivity;
import com.alvovik.account.moudle.mine.ui.ServiceActivity;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab with the signed-in user, the nick edit it opens saved to the backend stand-in, and the medal
 * wall with a medal received.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * JUnit gives each test a fresh, empty root and deletes it afterwards, so files written by one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in setUp and stopped in tearDown, so every test talks to its own backend.
     */
    private Backend backend;
    /**
     * Set by the tests that sign in, and used with Accounts.profile to read back what a screen
     * saved.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Written before LocalBackend.start gets the root, so the file is there from the first
        // request; the medal wall test expects one new medal from this data and two once the
        // three-day medal is received.
        File medals = new File(folder.getRoot(), "v3.0/service/achievement.json");
        // Files.write does not create parent folders and would throw without the v3.0/service
        // directories.
        medals.getParentFile().mkdirs();
        Files.write(medals.toPath(), ("{\"days\":{\"value\":3,\"medals\":[" + medal("1", "1", "3") + ","
                + medal("2", "2", "7") + "," + medal("3", "0", "30") + "]},\"records\":{\"medals\":[]},"
                + "\"beans\":{\"medals\":[]},\"photos\":{\"medals\":[]},\"geos\":{\"medals\":[]},\"shares\":{\"medals\":[]}}")
                .getBytes(StandardCharsets.UTF_8));
        backend = LocalBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Stopping here lets the next setUp start a new backend on a new root.
        backend.stop();
    }

    /**
     * Builds one medal object; days fills both medal_reason and the name, so medal("1", "1", "3")
     * gives reason "3" and a name ending in "3天", while type and beans are fixed.
     */
    private static String medal(String id, String status, String days) {
        return "{\"id\":\"" + id + "\",\"medal_status\":\"" + status + "\",\"medal_type\":\"1\",\"medal_reason\":\"" + days
                + "\",\"medal_name\":\"连续记账" + days + "天\",\"beans\":\"5\"}";
    }

    @Test
    public void mineTabShowsTheUserAndANewNickIsSavedToTheProfile() throws Exception {
        // Signing in before the fragment is created means it reads a signed-in user when it builds
        // its views.
        token = Accounts.signIn(backend, "13800000010");
        // MainActivity's tab 2, in a plain host (the record tab beside it needs its animation assets).
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as the
        // looper below has run.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // Runs main-looper tasks, including ones delayed by up to a second, so the fragment's
        // first posted updates are applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView nick = main.findViewById(R.id.mine_nickname);
        // The nickname shows the phone number with its middle four digits masked: 13800000010
        // becomes 138****0010.
        assertEquals("138****0010", nick.getText().toString());
        // The mall profile makes an ordinary member.
        android.widget.ImageView member = main.findViewById(R.id.tvvip);
        // The member badge is set only after the profile response arrives, so it is polled rather
        // than read at once.
        waitFor(() -> member.getDrawable() != null ? true : null);
        assertEquals(R.drawable.icon_normal_vip, shadowOf(member.getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) main.findViewById(R.id.invitationcode)).getText().length() > 0);

        nick.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyNickActivity.class.getName(), intent.getComponent().getClassName());
        ModifyNickActivity modify = Robolectric.buildActivity(ModifyNickActivity.class, intent).setup().get();
        EditText edit = modify.findViewById(R.id.nick_name);
        // A whitespace-only nick is rejected with the error toast checked below.
        edit.setText(" ");
        modify.findViewById(R.id.title_right).performClick();
        assertEquals(modify.getString(R.string.update_nickname_error), ShadowToast.getTextOfLatestToast());

        edit.setText("小明");
        modify.findViewById(R.id.title_right).performClick();
        // The activity finishes after the save, so waiting for isFinishing puts the backend check
        // after the update request.
        waitFor(() -> modify.isFinishing() ? true : null);
        assertEquals("小明", Accounts.profile(backend, token).getString("username"));
        // The new nick must reach both the backend profile and the locally held user node.
        assertEquals("小明", PeopleNodeManager.getInstance().getUserNode().getUsername());
    }

    @Test
    public void mineTabOpenedSignedOutShowsTheUserOnceSignedInOnTheLoginScreen() throws Exception {
        // The account exists on the backend, but clearing the user node makes the fragment start
        // out signed out.
        Accounts.register(backend, "13800000016", "secret1");
        PeopleNodeManager.getInstance().clearUserNode();
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_mobile)).setText("13800000016");
        ((EditText) login.findViewById(R.id.login_input_password)).setText("secret1");
        Finger.tap(login.findViewById(R.id.login_btn));
        TextView nick = main.findViewById(R.id.mine_nickname);
        // The fragment was created before login, so this checks that a sign-in on another activity
        // still updates its nickname.
        waitFor(() -> "138****0016".equals(nick.getText().toString()) ? true : null);
        Singletons.closeDatabase(main);
    }

    @Test
    public void unreadMessagesShowTheirCountUntilTheMessageCentreIsOpened() throws Exception {
        File messages = new File(folder.getRoot(), "v2.0/message/list.json");
        messages.getParentFile().mkdirs();
        // Two messages, matching the unread count of 2 asserted below.
        Files.write(messages.toPath(), ("{\"list\":[{\"id\":\"m1\",\"title\":\"新版\","
                + "\"created_time\":1700000100,\"data\":{}},{\"id\":\"m2\",\"title\":\"贴士\",\"created_time\":1700000000,\"data\":{}}]}").getBytes(StandardCharsets.UTF_8));
        token = Accounts.signIn(backend, "13800000015");
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // getMessage stores the list in preferences under a key built from the user's uid; an
        // empty string means it has not arrived yet, so the lambda returns null until then.
        new RequestClient(main, false).getMessage();
        waitFor(() -> SPUtils.getString("komo_message", "komo_message_" + PeopleNodeManager.getInstance().getUid(), main).isEmpty() ? null : true);
        // The fragment is added only after the messages are stored, so it sees them when it first
        // shows the unread count.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView unread = main.findViewById(R.id.mine_message_unread);
        assertEquals(android.view.View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());

        // Opening the message centre alone is enough to hide the count on the fragment that is
        // already shown.
        Robolectric.buildActivity(MessageActivity.class).setup();
        waitFor(() -> unread.getVisibility() == android.view.View.GONE ? true : null);
    }

    @Test
    public void medalWallCountsNewMedalsAReceivedOneAddsToThemAndItsShareNeedsTheApp() throws Exception {
        token = Accounts.signIn(backend, "13800000011");
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tvnewmedalnum);
        // The count stays empty until the medal response arrives.
        waitFor(() -> count.getText().length() > 0 ? true : null);
        assertEquals("1", count.getText().toString());

        ViewGroup days = activity.findViewById(R.id.ic_allcount);
        ((ViewGroup) days.getChildAt(1)).getChildAt(0).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("连续记账3天", ((TextView) dialog.findViewById(R.id.medal_name)).getText().toString());
        // Receiving the medal raises the count from 1 to 2 once the request completes.
        dialog.findViewById(R.id.tvreceive).performClick();
        waitFor(() -> "2".equals(count.getText().toString()) ? true : null);

        // No package is installed yet, so the first share button only shows the install toast.
        dialog.findViewById(R.id.shareQqTv).performClick();
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the package lets the second share button get past its installed check.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        dialog.findViewById(R.id.shareWxTv).performClick();
        // waitFor returns the toast text once it matches, so the comparison fails only if the
        // toast never appears within the polling limit.
        assertEquals(activity.getString(R.string.share_cancel), waitFor(() -> activity.getString(R.string.share_cancel)
                .equals(ShadowToast.getTextOfLatestToast()) ? ShadowToast.getTextOfLatestToast() : null));
    }

    /** The launch config the app keeps from the backend: tools, customer service and the latest version. */
    private static void launch(String json) {
        // Stores the JSON under key "launch" in the "launch" preferences file, where the screens
        // under test read it.
        SPUtils.put(RuntimeEnvironment.getApplication(), "launch", "launch", json);
    }

    private static String tool(String id, String title, String type, int isNew) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"link\":\"http://127.0.0.1/"
                + id + "\",\"image\":\"\",\"new_status\":" + isNew + ",\"created_time\":\"100\"}";
    }

    @Test
    public void toolGridShowsTheLaunchToolsAndAllToolsOpensOneAndDropsItsNewMark() throws Exception {
        // Signed in: a request the backend refuses as "登录失效" clears the launch config.
        token = Accounts.signIn(backend, "13800000013");
        // The third tool has an empty type, and its item is the one clicked later to start no
        // activity.
        launch("{\"tools\":[" + tool("t1", "汇率", "web", 1) + "," + tool("t2", "计算器", "web", 0) + ","
                + tool("t3", "无类型", "", 0) + "]}");
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = main.findViewById(R.id.gridview);
        // Three tools give four items, so the grid holds one entry beyond the launch tools.
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is the second tool, so the grid keeps the order of the launch list.
        assertEquals("计算器", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.title)).getText().toString());

        main.findViewById(R.id.tvlookall).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NecesToolsActivity.class.getName(), intent.getComponent().getClassName());
        // visible() lets the RecyclerView lay out its children so getChildAt can return them.
        NecesToolsActivity tools = Robolectric.buildActivity(NecesToolsActivity.class, intent).setup().visible().get();
        RecyclerView list = tools.findViewById(R.id.recycleview);
        assertEquals(4, list.getAdapter().getItemCount());
        // The fourth item starts no activity.
        list.getChildAt(3).performClick();
        assertEquals(null, shadowOf(tools).getNextStartedActivity());
        // The first item is the web tool, which opens in the web view with its title passed as an
        // extra.
        list.getChildAt(0).performClick();
        Intent web = shadowOf(tools).getNextStartedActivity();
        assertEquals(TBSWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("汇率", web.getStringExtra("title"));
        // The default true means a missing key would fail, so the false value proves that opening
        // the tool cleared its new mark.
        assertFalse(SPUtils.getBoolean(tools, "t1_100", true));
    }

    @Test
    public void customerServiceShowsTheWechatAccountAndCopiesIt() {
        // Only the service block is given, and the page takes its account to copy from
        // service_wechat.
        launch("{\"service\":{\"service_wechat\":\"ledger_kf\",\"wechat_img\":\"\"}}");
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertEquals(service.getString(R.string.gongzonghao), ((TextView) service.findViewById(R.id.tvtitle)).getText().toString());
        service.findViewById(R.id.tcopy).performClick();
        // ButterKnife's click listener turns clicks off app-wide until a post on the main looper turns them on again.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is exactly the configured account.
        assertEquals("ledger_kf", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制客服微信到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheServiceQqAndANewerVersionAndOpensTheTerms() {
        // Version 9.9 is newer than the installed 1.0 set below, which is what makes the
        // new-version mark visible.
        launch("{\"version\":{\"qq\":\"123456\",\"version\":\"9.9\",\"down_url\":\"http://127.0.0.1/app.apk\"}}");
        // The version name must be set before the activity is built, because it is read when the
        // page is set up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The installed version is shown with a V in front: 1.0 becomes V1.0.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertEquals("123456", ((TextView) about.findViewById(R.id.qq_tv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, about.findViewById(R.id.version_new).getVisibility());
        about.findViewById(R.id.about_mark).performClick();
        // The terms page is opened with its title passed as an extra.
        assertEquals("用户协议", shadowOf(about).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void feedbackPageLoadsTheHelpPage() {
        ALiFeedBackActivity feedback = Robolectric.buildActivity(ALiFeedBackActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView page = feedback.findViewById(R.id.webview_pink_x5);
        // The help page URL is fixed, so neither sign-in nor the backend is needed.
        assertEquals("http://d.diary.example/web/app/helpv1/index.html", page.getUrl());
    }

    @Test
    public void profileSavesAChosenRoleAndSex() throws Exception {
        token = Accounts.signIn(backend, "13800000012");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        RectangleView role = profile.findViewById(R.id.user_character);
        // A freshly signed-in account shows an unknown role, and the girl button starts out
        // checked.
        assertEquals(profile.getString(R.string.info_unknown), role.getRight_title());
        assertTrue(((RadioButton) profile.findViewById(R.id.radioGirlBtn)).isChecked());

        role.performClick();
        ListView roles = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Clicking list position 1 saves role 2 to the backend and shows the college title.
        roles.performItemClick(null, 1, 1);
        waitFor(() -> profile.getString(R.string.college).equals(role.getRight_title()) ? true : null);
        assertEquals(2, Accounts.profile(backend, token).getInt("role"));

        profile.findViewById(R.id.radioBoyBtn).performClick();
        // The sex is sent once the page finishes, so the backend value is polled after finish().
        profile.finish();
        // Choosing the boy button saves sex 1 on the backend.
        waitFor(() -> Accounts.profile(backend, token).getInt("sex") == 1 ? true : null);
    }

    @Test
    public void signingOutFromTheProfileForgetsTheUserAndOpensLogin() throws Exception {
        token = Accounts.signIn(backend, "13800000014");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.login_out).performClick();
        // Cancelling the confirm dialog leaves the user signed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(PeopleNodeManager.getInstance().isLogin());

        profile.findViewById(R.id.login_out).performClick();
        // Confirming signs out and starts LoginActivity, whose intent is checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        assertFalse(PeopleNodeManager.getInstance().isLogin());
        assertEquals(com.alvovik.account.moudle.userinfo.login.pink.LoginActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls up to 100 times, idling the main looper so posted callbacks run, then calling the
     * condition, and sleeping 50 ms between rounds, which gives other threads about five seconds
     * in all; null means not yet, so callers map false to null, and the first non-null value is
     * returned, otherwise an AssertionError is thrown.
     */
    static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer from the backend");
    }
}
