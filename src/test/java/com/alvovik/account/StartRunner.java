package com.alvovik.account;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.alvovik.account.moudle.home.ui.MainActivity;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a phone would: the manifest's MAIN/LAUNCHER activity, then each
 * activity it starts, with a PNG of every window in target/screens/. Run by the README's start command.
 * -Dscreen=CLASS opens that screen instead, with -Dextras=k=v,k=v (string extras) and -Duri=DATA.
 * The backend stand-in starts first; -Dbackend=DIR gives it the folder its lists are read from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        String data = System.getProperty("backend", "");
        Backend backend = LocalBackend.start(data.isEmpty() ? null : new File(data));
        System.out.println("backend: " + backend.url());
        Application app = RuntimeEnvironment.getApplication();
        try {
            run(app);
        } finally {
            backend.stop();
        }
    }

    private static void run(Application app) throws Exception {
        // Frames run only as the clock moves (idleFor), so the record tab's endless animations can't keep idle() busy.
        ShadowChoreographer.setPaused(true);
        Intent intent = firstIntent(app);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            File png = new File(dir, n + "_" + type.getSimpleName() + ".png");
            shoot(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + type.getName() + " -> " + png.getPath());
            intent = nextStarted(app);
            if (intent == null && !activity.isFinishing()) {
                // Nothing started by itself (a guide waits for a tap): tap the window's centre as a user would.
                tap(activity.getWindow().getDecorView());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                intent = nextStarted(app);
            }
            if (activity instanceof MainActivity) shootTabs(activity, dir, n);
        }
    }

    private static Intent nextStarted(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Selects each tab of the main screen as its bottom bar does, with a PNG after each. */
    private static void shootTabs(Activity activity, File dir, int n) throws Exception {
        int[] tabs = {R.id.kemengjie, R.id.rl_mine, R.id.center};
        String[] names = {"store", "mine", "record"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = activity.findViewById(tabs[i]);
            if (tab == null) continue;
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            File png = new File(dir, n + "_MainActivity_" + names[i] + ".png");
            shoot(activity.getWindow().getDecorView(), png);
            System.out.println("tab " + names[i] + " -> " + png.getPath());
        }
    }

    /** The screen named by -Dscreen, or the launcher activity of the manifest. */
    private static Intent firstIntent(Application app) {
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(app.getPackageName(), screen);
            String uri = System.getProperty("uri", "");
            if (!uri.isEmpty()) intent.setData(Uri.parse(uri));
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            return intent;
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) return null;
        return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }

    private static void shoot(View view, File png) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
