/*
 * Two tests run against a LocalBackend serving files from a temporary folder. setUp writes a
 * three-message list file, starts the backend on that folder and signs in a phone number. The
 * first test loads MessageActivity and taps rows with synthetic touches. It opens
 * MessageWebActivity from the started intent and polls with SkinJobsTest.waitFor until the read
 * and collect counts arrive. The second calls DemoIntentService's push callbacks directly and
 * checks the notification shadow and the stored push-binding flag.
 */
package com.alvovik.account.activity.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.adapter.MessageAdapter;
import com.alvovik.account.external.getui.DemoIntentService;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.alvovik.account.widget.tbs.MessageWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.igexin.sdk.message.GTTransmitMessage;

import server.Backend;

import static com.alvovik.account.activity.user.SkinJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre from the backend stand-in's list: a tap on a message opens its page, which counts the
 * read and toggles the collect; a title row opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        File list = new File(folder.getRoot(), "v2.0/message/list.json");
        // Creates v2.0/message under the root before the list file is written there.
        list.getParentFile().mkdirs();
        // Messages m1 and m3 are type 0 and m2 is type 2. Row 1 (m2) is the one the first test
        // finds opens nothing.
        Files.write(list.toPath(), ("{\"list\":[" + message("m1", 0, "新版上线") + "," + message("m2", 2, "本周精选") + ","
                + message("m3", 0, "记账小贴士") + "]}").getBytes(StandardCharsets.UTF_8));
        backend = LocalBackend.start(folder.getRoot());
        Accounts.signIn(backend, "13800000030");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds one message's JSON by concatenation, so id and summary must not contain quotes or
     * backslashes. Title and summary are the same text, and the url ends with the id.
     */
    private static String message(String id, int type, String summary) {
        return "{\"id\":\"" + id + "\",\"type\":" + type + ",\"title\":\"" + summary + "\",\"summary\":\"" + summary
                + "\",\"url\":\"http://127.0.0.1/" + id + "\",\"created_time\":1700000000,\"data\":{\"image\":\"\"}}";
    }

    @Test
    public void openedMessageCountsItsReadAndCollectsOnTap() throws Exception {
        // visible() attaches the window so the RecyclerView is laid out and has child rows to tap.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // waitFor keeps polling until the lambda returns non-null, here until at least two rows
        // are on screen.
        waitFor(() -> list.getChildCount() >= 2 ? true : null);
        assertEquals(3, ((MessageAdapter) list.getAdapter()).getData().size());
        assertEquals("本周精选", ((TextView) list.getChildAt(1).findViewById(R.id.messageSimpleTitle)).getText().toString());
        // Tapping the type-2 row starts no activity.
        tap(list, list.getChildAt(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list, list.getChildAt(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageWebActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the page gets the message's extras.
        MessageWebActivity page = Robolectric.buildActivity(MessageWebActivity.class, intent).setup().get();
        TextView read = page.findViewById(R.id.readTv);
        TextView collect = page.findViewById(R.id.collectTv);
        waitFor(() -> read.getText().length() > 0 ? true : null);
        // Opening the page counts one read, so the read label ends in " · 1".
        assertEquals(page.getString(R.string.message_read) + " · 1", read.getText().toString());
        assertEquals(page.getString(R.string.message_collect) + " · 0", collect.getText().toString());

        // Each click toggles the collect: 0 to 1, then back to 0. Each change is awaited because
        // the count is updated asynchronously.
        collect.performClick();
        waitFor(() -> collect.getText().toString().endsWith(" · 1") ? true : null);
        collect.performClick();
        waitFor(() -> collect.getText().toString().endsWith(" · 0") ? true : null);
    }

    @Test
    public void pushedMessageWithALinkBecomesANotificationThatOpensItAndANewClientIdIsRegistered() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service is only created; its callbacks are invoked directly below.
        DemoIntentService push = Robolectric.buildService(DemoIntentService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A payload with no extras.link produces no notification.
        push.onReceiveMessageData(app, new GTTransmitMessage("app", "t1", "p1", app.getPackageName(), "c1",
                "{\"type\":1,\"title\":\"新功能\",\"content\":\"无链接\"}".getBytes(StandardCharsets.UTF_8)));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // This payload has a link with a query string; the notification's intent carries the url
        // without the "?from=push" part.
        push.onReceiveMessageData(app, new GTTransmitMessage("app", "t2", "p2", app.getPackageName(), "c1",
                "{\"type\":1,\"title\":\"新功能\",\"content\":\"记账提醒上线\",\"extras\":{\"link\":\"http://127.0.0.1/news?from=push\"}}"
                        .getBytes(StandardCharsets.UTF_8)));
        // Index 0 is the only notification, since the first payload produced none.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新功能", shown.extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's shadow exposes the Intent it will fire.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TBSWebviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", open.getStringExtra("url"));

        push.onReceiveClientId(app, "client-1");
        // A new client id leads to the flag "bind_push_oto" plus the user's uid being set true; it
        // is polled because it is set asynchronously.
        waitFor(() -> SPUtils.getBoolean(app, "bind_push_oto" + PeopleNodeManager.getInstance().getUid()) ? true : null);
    }

    /**
     * Presses at the row's centre and lifts 50 ms later at the same point. Row left and top are
     * relative to the list, so these are list coordinates. Idling afterwards lets the click
     * handler run.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
