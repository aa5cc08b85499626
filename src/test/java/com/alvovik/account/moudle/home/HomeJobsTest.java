package com.alvovik.account.moudle.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.moudle.ads.splash.LogoActivity;
import com.alvovik.account.moudle.home.ui.FinishRecordActivity;
import com.alvovik.account.moudle.home.ui.HomeFragment;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, main shell and add-bill jobs as the program joins them: the launcher's guide leads to
 * the main screen, the shell's tabs and centre button, the finish page after a bill, and a bill
 * with no amount refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void firstStartShowsTheGuideAndItsTapOpensTheMainScreen() {
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ViewPager guide = logo.findViewById(R.id.upgrade_version_viewpager);
        assertNotNull(guide);
        guide.getChildAt(0).findViewById(R.id.upgrade_version_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtils.getBoolean(logo, AppUtils.getVersionName(logo)));
    }

    @Test
    public void laterStartWithoutLaunchConfigLeavesTheSplashForTheMainScreen() {
        SPUtils.put(RuntimeEnvironment.getApplication(), AppUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainShellOpensTheRecordTabThenMineAndTheCentreButtonAddsABill() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the record tab's endless animations would keep idle() busy
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()));
        main.findViewById(R.id.center).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), add.getComponent().getClassName());
        main.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()));
    }

    @Test
    public void finishPageShowsTheRecordedIncome() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FinishRecordActivity.into(home, "12.5", "income");
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity finish = Robolectric.buildActivity(FinishRecordActivity.class, intent).setup().get();
        assertEquals("12.5", ((TextView) finish.findViewById(R.id.tvcosemonet)).getText().toString());
        assertEquals("本次收入", ((TextView) finish.findViewById(R.id.tvcosename)).getText().toString());
    }

    @Test
    public void billWithNoAmountIsRefused() {
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入金额不能小于或等于零", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
