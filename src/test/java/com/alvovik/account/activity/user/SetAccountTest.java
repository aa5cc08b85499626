/*
 * Robolectric tests drive SetAccountActivity through its views for a signed-in user with id 7.
 * Turning the reminder on schedules a daily alarm and stores flags under keys that end in that id.
 * The time and repeat dialogs are set by dragging their wheels. AlarmReceiver is called directly
 * to check that it stays quiet on days the repeat leaves out. The lock switch hands off to
 * SetLockActivity, and the bill-cycle dialog changes the stored cycle type. setUp resets the
 * shared static state before building the activity, and one test starts LocalBackend to serve
 * image files to the reminder guide.
 */
package com.alvovik.account.activity.user;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.receiver.AlarmReceiver;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.LockUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.view.RectangleView;
import com.alvovik.account.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: the bookkeeping reminder, the lock switch and the bill cycle.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAccountTest {

    private Context context;
    /**
     * Rebuilt in every setUp, after the static state is reset, so each test starts from the screen
     * as first built for user 7.
     */
    private SetAccountActivity settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The application context lives in a static field and the user in a shared singleton, so
        // both are set before the activity is built and again for every test.
        FApplication.appContext = context;
        UserNode.UserModel user = new UserNode.UserModel();
        // The id 7 becomes the suffix of the preference keys the tests read, such as
        // remind_open_7, remind_hour_7 and bill_cycle_type_7.
        user.setId(7);
        PeopleNodeManager.getInstance().loginUserNode(user);
        // Lock state is static as well; clearing it here lets the lock test expect the lock to be
        // off at the start.
        FApplication.restoreLock();
        LockUtil.pwdlocker_open = false;
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and bound before any test touches them.
        settings = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderRingsDailyAtItsTimeUntilTurnedOff() throws Exception {
        // The shadow records the alarms set through the real AlarmManager, so their trigger time,
        // interval and PendingIntent can be read back.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        RectangleView time = settings.findViewById(R.id.remind_time);
        // The reminder time row stays hidden until the reminder switch is turned on.
        assertEquals(View.GONE, time.getVisibility());

        settings.findViewById(R.id.remind_switch).performClick();
        assertEquals(View.VISIBLE, time.getVisibility());
        // The default time 20:00 is both shown on the row and used for the alarm's hour.
        assertEquals("20:00", time.getRight_title());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, ring.get(Calendar.HOUR_OF_DAY));
        // The alarm repeats every day, with the interval equal to AlarmManager.INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the PendingIntent stands for the alarm firing, and idling the main looper
        // delivers the broadcast so the receiver can post its notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The key "android.title" is the notification's title extra, which should hold the
        // reminder hint text.
        assertEquals(context.getString(R.string.remind_hint), shadowOf(notifications()).getAllNotifications()
                .get(0).extras.getString("android.title"));

        // A second click turns the reminder off: the alarm is cancelled and the open flag is
        // stored as false.
        settings.findViewById(R.id.remind_switch).performClick();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(SPUtils.getBoolean(context, "remind_open_7"));
    }

    /** Drags a wheel of the latest dialog upwards by the given distance, then confirms the dialog. */
    private static void turnWheelAndConfirm(int wheelId, float distance) {
        View wheel = ShadowDialog.getLatestDialog().findViewById(wheelId);
        long now = SystemClock.uptimeMillis();
        // The touch goes down at y = distance and moves to y = 0 at the same x, so the wheel is
        // dragged upwards by exactly the given distance.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 0, 0));
        // Advancing the clock by one second lets any scroll the wheel posted run out, so the wheel
        // has settled on an item before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void newTimeAndRepeatMoveTheReminder() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        settings.findViewById(R.id.remind_switch).performClick();
        RectangleView time = settings.findViewById(R.id.remind_time);

        time.performClick();
        // A 150-pixel drag moves the hour wheel off 20. The test does not depend on which hour it
        // lands on; it only checks that the display, the preference and the alarm agree.
        turnWheelAndConfirm(R.id.wheel_hour, 150);
        String shown = time.getRight_title();
        assertFalse("20:00".equals(shown));
        // The hour is the first two characters of the "HH:MM" text; for example, "22:00" gives 22,
        // which must equal remind_hour_7.
        assertEquals(Integer.parseInt(shown.substring(0, 2)), SPUtils.getInt(context, "remind_hour_7"));
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        // The alarm is rescheduled to the exact hour and minute now shown on the row.
        assertEquals(shown, String.format("%02d:%02d", ring.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.MINUTE)));

        // Weekends only: the last of the repeat options.
        RectangleView repeat = settings.findViewById(R.id.remind_repeat);
        repeat.performClick();
        // A 5000-pixel drag goes far past the end of the list, so the wheel stops on its last
        // entry, which is index 2 of repeat_time.
        turnWheelAndConfirm(R.id.wheel_view, 5000);
        assertEquals(context.getResources().getStringArray(R.array.repeat_time)[2], repeat.getRight_title());
        assertEquals(2, SPUtils.getInt(context, "remind_repeat_7"));
        // There is still only one alarm, so changing the repeat replaces the scheduled alarm
        // rather than adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The chosen repeat index travels to the receiver as the int extra "repeat" in the alarm's
        // intent.
        assertEquals(2, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("repeat", 0));
    }

    @Test
    public void reminderKeepsQuietOnDaysItsRepeatLeavesOut() {
        // The repeat value is chosen so that today is excluded: 1 on Saturday or Sunday, and
        // otherwise 2, the weekend-only option.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // The receiver is called directly with no alarm scheduled, so whether it posts anything
        // depends only on the repeat extra and today's date.
        new AlarmReceiver().onReceive(context, new Intent().putExtra("repeat", weekend ? 1 : 2));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void lockWithoutPatternAsksForOneAndStaysOffIfLeftUnset() {
        // With no pattern set yet, the lock switch opens SetLockActivity instead of turning the
        // lock on.
        settings.findViewById(R.id.lock_switch).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetLockActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(FApplication.isLock);

        // Finishing SetLockActivity without setting a pattern, then idling the looper so the
        // settings screen gets control back, must leave the switch off and the edit row hidden.
        Robolectric.buildActivity(SetLockActivity.class, intent).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchButton) settings.findViewById(R.id.lock_switch)).isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.lock_edit).getVisibility());
    }

    @Test
    public void billCycleSwitchesFromMonthlyToWeekly() {
        RectangleView cycle = settings.findViewById(R.id.bill_cycle);
        // The default cycle is monthly, shown through bill_cycle_month_data with 1 as its
        // argument.
        assertEquals(context.getString(R.string.bill_cycle_month_data, 1), cycle.getRight_title());

        cycle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weekLayout).performClick();

        // Choosing the week option stores cycle type 1 under the user's key and switches the row's
        // label to the weekly text.
        assertEquals(1, SPUtils.getInt(context, "bill_cycle_type_7"));
        assertEquals(context.getString(R.string.bill_cycle_week), cycle.getRight_title());
    }

    @Test
    public void reminderGuideShowsItsThreeStepImages() throws Exception {
        // No screen starts the guide in code: it opens from its intent and loads its images from
        // the image host, which the stand-in serves from files.
        java.io.File images = java.nio.file.Files.createTempDirectory("remind").toFile();
        // Each step n gets a PNG at remind/step/n.png that is 10·n pixels wide and 10 high, so its
        // width-to-height ratio identifies it.
        for (int step = 1; step <= 3; step++) {
            java.io.File file = new java.io.File(images, "remind/step/" + step + ".png");
            file.getParentFile().mkdirs();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(10 * step, 10, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        }
        // LocalBackend serves files from this directory, and the guide loads its step images from
        // that server.
        server.Backend backend = com.alvovik.account.LocalBackend.start(images);
        try {
            RemindStepActivity guide = Robolectric.buildActivity(RemindStepActivity.class,
                    new Intent(context, RemindStepActivity.class)).setup().get();
            assertEquals(context.getString(R.string.remind_hint), ((TextView) guide.findViewById(R.id.title)).getText().toString());
            int[] ids = {R.id.img_step_1, R.id.img_step_2, R.id.img_step_3};
            // The loop polls up to 40 times at 50 ms, about two seconds in all, until the third
            // image is set. Each pause lets loading work outside the main looper go on, and each
            // idle delivers the callbacks it posted.
            for (int i = 0; i < 40 && ((ImageView) guide.findViewById(ids[2])).getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Each step's picture, told apart by its shape: step n is n times as wide as high.
            for (int step = 1; step <= 3; step++) {
                android.graphics.drawable.Drawable image = ((ImageView) guide.findViewById(ids[step - 1])).getDrawable();
                // Integer division gives the step number back: 10/10 = 1, 20/10 = 2, 30/10 = 3.
                assertEquals(step, image.getIntrinsicWidth() / image.getIntrinsicHeight());
            }
        } finally {
            // The backend is stopped in finally, so a failed assertion does not leave it running.
            backend.stop();
        }
    }
}
