package com.alvovik.account.moudle.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.MedalActivity;
import com.alvovik.account.activity.user.ModifyNickActivity;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.node.PeopleNodeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab with the signed-in user, the nick edit it opens saved to the backend stand-in, and the medal
 * wall with a medal received.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        File medals = new File(folder.getRoot(), "v3.0/service/achievement.json");
        medals.getParentFile().mkdirs();
        Files.write(medals.toPath(), ("{\"days\":{\"value\":3,\"medals\":[" + medal("1", "1", "3") + ","
                + medal("2", "2", "7") + "," + medal("3", "0", "30") + "]},\"records\":{\"medals\":[]},"
                + "\"beans\":{\"medals\":[]},\"photos\":{\"medals\":[]},\"geos\":{\"medals\":[]},\"shares\":{\"medals\":[]}}")
                .getBytes(StandardCharsets.UTF_8));
        backend = LocalBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String medal(String id, String status, String days) {
        return "{\"id\":\"" + id + "\",\"medal_status\":\"" + status + "\",\"medal_type\":\"1\",\"medal_reason\":\"" + days
                + "\",\"medal_name\":\"连续记账" + days + "天\",\"beans\":\"5\"}";
    }

    @Test
    public void mineTabShowsTheUserAndANewNickIsSavedToTheProfile() throws Exception {
        token = Accounts.signIn(backend, "13800000010");
        // MainActivity's tab 2, in a plain host (the record tab beside it needs its animation assets).
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView nick = main.findViewById(R.id.mine_nickname);
        assertEquals("138****0010", nick.getText().toString());

        nick.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyNickActivity.class.getName(), intent.getComponent().getClassName());
        ModifyNickActivity modify = Robolectric.buildActivity(ModifyNickActivity.class, intent).setup().get();
        EditText edit = modify.findViewById(R.id.nick_name);
        edit.setText(" ");
        modify.findViewById(R.id.title_right).performClick();
        assertEquals(modify.getString(R.string.update_nickname_error), ShadowToast.getTextOfLatestToast());

        edit.setText("小明");
        modify.findViewById(R.id.title_right).performClick();
        waitFor(() -> modify.isFinishing() ? true : null);
        assertEquals("小明", Accounts.profile(backend, token).getString("username"));
        assertEquals("小明", PeopleNodeManager.getInstance().getUserNode().getUsername());
    }

    @Test
    public void medalWallCountsNewMedalsAndAReceivedOneAddsToThem() throws Exception {
        token = Accounts.signIn(backend, "13800000011");
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tvnewmedalnum);
        waitFor(() -> count.getText().length() > 0 ? true : null);
        assertEquals("1", count.getText().toString());

        ViewGroup days = activity.findViewById(R.id.ic_allcount);
        ((ViewGroup) days.getChildAt(1)).getChildAt(0).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("连续记账3天", ((TextView) dialog.findViewById(R.id.medal_name)).getText().toString());
        dialog.findViewById(R.id.tvreceive).performClick();
        waitFor(() -> "2".equals(count.getText().toString()) ? true : null);
    }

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
