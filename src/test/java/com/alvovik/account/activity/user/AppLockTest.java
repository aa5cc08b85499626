/*
 * Robolectric tests drive the app lock through its screens by drawing patterns on the Lock9View
 * with synthetic touches. After each draw they check the hint text, the MD5 hash stored for the
 * user, the FApplication and LockUtil flags, and which activity is started next. setUp logs in
 * user 7 and reloads the lock state, so every preference key ends in 7. Tests that need a lock
 * already set write those keys themselves and call FApplication.restoreLock again. tearDown closes
 * the database after each test.
 */
package com.alvovik.account.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.Lock9View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app lock: a pattern set in SetLockActivity, the lock screen BaseActivity puts up while it is
 * on, and InputLockActivity's count of wrong patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Application context, set in setUp and used for the preference reads and for closing the
     * database.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Points FApplication's static context at the Robolectric application so app code reading
        // it works under the test runner.
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        // The id 7 is what gives the preference keys "lock_7" and "lock_open_7" read by the tests.
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        // Called after the login so the lock state is loaded for user 7 rather than for whoever
        // was logged in before.
        FApplication.restoreLock();
        // The first test expects this flag to be true only after a correct pattern, and clears it
        // again before opening a screen that must give way to the lock.
        LockUtil.pwdlocker_open = false;
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        com.alvovik.account.Singletons.closeDatabase(context);
    }

    /**
     * Draws a pattern on the pad as a finger would: down on the first dot, through the others,
     * up on the last. Dots are numbered 1 to 9, row by row.
     */
    static void draw(Lock9View pad, String pattern) {
        // Idling the main looper first lets pending layout and posted work finish before the pad's
        // size is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cell is a third of the shorter side, so the 3x3 grid is a square centred in the pad.
        // For a 720x900 pad, cell is 240 and the grid starts 90 px down.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (char c : pattern.toCharArray()) {
            // Maps '1'..'9' to 0..8. For example, '5' gives index 4, which is column 1, row 1: the
            // centre dot.
            int index = c - '1';
            // x is the side margin plus (column + 0.5) cells. For index 4 on a 720-wide pad this
            // is 0 + 1.5 * 240 = 360.
            x = (pad.getWidth() - 3 * cell) / 2 + (index % 3 + 0.5f) * cell;
            y = (pad.getHeight() - 3 * cell) / 2 + (index / 3 + 0.5f) * cell;
            // Only the first event is a DOWN and the rest are MOVEs. All events share one
            // timestamp.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // Lifts at the last dot's position, ending the gesture. An empty pattern would send only
        // an UP at (0, 0).
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void setLockThenEveryScreenOpensBehindTheLock() {
        SetLockActivity setLock = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        Lock9View pad = setLock.findViewById(R.id.lock_9_view);
        TextView hint = setLock.findViewById(R.id.input_hint);

        // A three-dot pattern is refused with the too-few-points hint.
        draw(pad, "123");
        assertEquals(context.getString(R.string.lock_input_low_point), hint.getText().toString());
        // A four-dot pattern is accepted as the first entry, and the pad asks for it again.
        draw(pad, "1235");
        assertEquals(context.getString(R.string.lock_input_2), hint.getText().toString());
        // A mismatch shows the error hint. The pattern is then entered and confirmed once more
        // before the activity finishes.
        draw(pad, "1236");
        assertEquals(context.getString(R.string.lock_input_2_error), hint.getText().toString());
        draw(pad, "1235");
        draw(pad, "1235");

        assertTrue(setLock.isFinishing());
        // The pattern is stored as the MD5 hex digest of its digit string, under "lock_" plus the
        // user id.
        assertEquals(MD5.hexdigest("1235"), SPUtils.getString(context, "lock_7"));
        assertTrue(FApplication.isLock);

        // The next run of the app: its first screen gives way to the lock, which then leads to
        // MainActivity.
        LockUtil.pwdlocker_open = false;
        // An ordinary screen: on setup it starts InputLockActivity and finishes itself.
        SetAccountActivity settings = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
        Intent lock = shadowOf(settings).getNextStartedActivity();
        assertEquals(InputLockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock started this way carries "object" set to true; with this intent, a correct
        // pattern leads to MainActivity.
        assertTrue(lock.getBooleanExtra("object", false));
        assertTrue(settings.isFinishing());

        // Building from the captured intent passes its extra on to the lock screen.
        InputLockActivity input = Robolectric.buildActivity(InputLockActivity.class, lock).setup().get();
        draw((Lock9View) input.findViewById(R.id.lock_9_view), "1235");
        assertEquals(MainActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertTrue(input.isFinishing());
        // The flag is set only once the right pattern has been drawn.
        assertTrue(LockUtil.pwdlocker_open);
    }

    @Test
    public void fiveWrongPatternsResetTheLockAndLogOut() {
        // Sets a lock as if already chosen: the hash, the open flag, and a reload of the lock
        // state.
        SPUtils.put(context, "lock_7", MD5.hexdigest("1235"));
        SPUtils.put(context, "lock_open_7", true);
        FApplication.restoreLock();
        InputLockActivity input = Robolectric.buildActivity(InputLockActivity.class).setup().get();
        Lock9View pad = input.findViewById(R.id.lock_9_view);

        // Four wrong patterns leave the hint counting 1 remaining try, and no dialog yet.
        for (int i = 0; i < 4; i++) {
            draw(pad, "9876");
        }
        assertEquals(context.getString(R.string.lock_input_count, 1),
                ((TextView) input.findViewById(R.id.input_hint)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // The fifth wrong pattern shows a dialog.
        draw(pad, "9876");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // The reset checks below are made only after the dialog is dismissed and the looper idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SPUtils.getBoolean(context, "lock_open_7"));
        assertEquals("", SPUtils.getString(context, "lock_7"));
        assertFalse(FApplication.isLock);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPatternLogsInAgainAndHomeSaysOnceThatTheLockIsOff() {
        SPUtils.put(context, "lock_7", MD5.hexdigest("1235"));
        SPUtils.put(context, "lock_open_7", true);
        FApplication.restoreLock();
        // Started without the "object" extra, unlike the lock screen in the first test.
        InputLockActivity input = Robolectric.buildActivity(InputLockActivity.class).setup().get();
        // Back does not get past the lock.
        input.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(input.isFinishing());
        // The forgotten-pattern control clears both lock keys, logs the user out and starts
        // LoginActivity.
        Finger.tap(input.findViewById(R.id.lock_login));

        assertEquals("", SPUtils.getString(context, "lock_7"));
        assertFalse(SPUtils.getBoolean(context, "lock_open_7"));
        assertFalse(PeopleNodeManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        // Logged in again, the home screen says the lock was turned off, and only the first time.
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        ShadowChoreographer.setPaused(true); // the record tab's endless animations would keep idle() busy
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by a second so delayed work posted by the home screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog hint = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the lock-reset hint.
        assertEquals(context.getString(R.string.lock_reset_hint), ((TextView) hint.findViewById(R.id.contentTv)).getText().toString());
        hint.dismiss();
        // A second home screen shows no new dialog: the latest is still the dismissed one, so the
        // hint is shown only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() == hint);
    }
}
