/*
 * Robolectric tests of the ad paths against a LocalBackend that answers with no ad, serving files
 * written into a temporary folder. Before each test, a launch config with one kmssp logoscreen
 * slot is written and the backend is started; it is stopped after. The tests cover the splash
 * slots falling through to MainActivity, web page calls for reward videos and ad clicks, the home
 * task dialog, the finish-page and mine promos, and the zero stack's ad config download and error
 * codes. Network answers arrive on other threads, so each test waits with settle or a bounded loop
 * before asserting.
 */
package com.alvovik.account.moudle.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.base.dialogqueue.DialogQueue;
import com.alvovik.account.moudle.ads.home.TaskDialog;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.home.ui.FinishRecordActivity;
import com.alvovik.account.moudle.mine.ui.MineFragment;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.ads.splash.LogoActivity;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;
import com.alvovik.account.widget.tbs.SnsWebBrowserActivity;
import com.alvovik.account.widget.tbs.TBJsCallHandlers;
import com.alvovik.account.widget.tbs.TBJsResponseCallback;
import com.alvovik.account.zero.ad.AdMan;
import com.alvovik.account.zero.data.model.AdModule;
import com.alvovik.account.zero.interfaze.DataProcessCallback;
import com.alvovik.account.zero.net.AppExp;
import com.alvovik.account.zero.ui.activity.AdActivity;
import com.alvovik.account.zero.ui.activity.SplashActivity;
import com.alvovik.account.zero.util.Prefs;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad jobs against the backend stand-in, which answers no ad: the splash's GDT and SSP slots fall back
 * to the main screen; a page's reward video has none to show; the zero stack downloads the ad config.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * The default launch config: one logoscreen slot whose source is kmssp.
     */
    private static final String LAUNCH = "{\"version\":{\"zeus\":\"0\"},\"ads\":[{\"position\":\"logoscreen\",\"source\":\"kmssp\"}]"
            + "}";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The file is written before the backend starts, so it is already there for the app's
        // first launch-config request.
        File launch = new File(folder.getRoot(), "v3.0/launch/launchs.json");
        launch.getParentFile().mkdirs();
        Files.write(launch.toPath(), LAUNCH.getBytes(StandardCharsets.UTF_8));
        // Each test gets its own backend over its own folder. tearDown stops it, so a stopped
        // backend can stand for a failing network.
        backend = LocalBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs posted work while the stand-in answers, for at most the given time of the main looper. */
    private static void settle(int steps) throws InterruptedException {
        // Each step advances the main looper by 200 ms of fake time, then sleeps 50 ms of real
        // time so network threads can post their answers. Twenty steps make 4 s of looper time.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void splashSspSlotWithNoAdLeadsToTheMainScreen() throws Exception {
        SPUtils.put(app, AppUtils.getVersionName(app), true);
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Well before the splash's own time-out of 6 s: the launch config came and its SSP slot had no ad.
        settle(20);
        // The next started activity is the main screen, reached without any ad being shown.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no ad shown, the ad's source mark stays hidden.
        assertEquals(View.GONE, logo.findViewById(R.id.tvsourcemark).getVisibility());
    }

    @Test
    public void splashGdtSlotWithNoAdTriesTheNextSourceThenLeadsToTheMainScreen() throws Exception {
        // Puts a gdt slot before the kmssp one, so the splash tries gdt first and falls through to
        // kmssp.
        Files.write(new File(folder.getRoot(), "v3.0/launch/launchs.json").toPath(), LAUNCH.replace("\"kmssp\"}",
                "\"gdt\"},{\"position\":\"logoscreen\",\"source\":\"kmssp\"}").getBytes(StandardCharsets.UTF_8));
        SPUtils.put(app, AppUtils.getVersionName(app), true);
        // The phone-state, storage and location permissions are granted before the splash starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        settle(20);
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageAskingForARewardVideoHearsThereIsNone() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JSONObject> answers = new ArrayList<>();
        TBJsResponseCallback callback = new TBJsResponseCallback(null, "1") {
            @Override
            public void apply(JSONObject data) {
                answers.add(data);
            }
        };
        WebView webView = new WebView(page);
        TBJsCallHandlers.hasAd(webView, new JSONObject().put("provider", "fenfenssp").put("position", "task").put("mode", "video"), callback);
        settle(10);
        // No settle follows this call, so its answer must arrive within the call for the count to
        // be two.
        TBJsCallHandlers.showRewardedVideoAd(webView, new JSONObject().put("position", "task"), callback);
        assertEquals(2, answers.size());
        // The first answer, to hasAd, says there is no ad; the second, to the show call, carries
        // state 0.
        assertEquals(false, answers.get(0).get("has"));
        assertEquals(0, answers.get(1).get("state"));
    }

    @Test
    public void pageClickOnAnAdOpensTheAdOnce() throws Exception {
        AdStdNode ad = new AdStdNode();
        ad.setPosition("task");
        ad.setAdvertiserType(EnumConst.AdvertiserType.fenfenssp);
        ad.setClickUrl("http://ad.example/p");
        // The ad is put into the static map under "task", and the finally block removes it so
        // later tests never see it.
        ADSConstant.weexH5AdStdNodeMap.put("task", ad);
        try {
            Intent open = new Intent(app, AuthWebviewActivity.class).putExtra("url", "http://auth.example/a");
            AuthWebviewActivity page = Robolectric.buildActivity(AuthWebviewActivity.class, open).setup().get();
            while (shadowOf(page).getNextStartedActivity() != null) ;
            TBJsCallHandlers.clickAd(page.webView, new JSONObject().put("position", "task"), null);
            assertEquals(SnsWebBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // Null here shows the click started exactly one activity.
            assertEquals(null, shadowOf(page).getNextStartedActivity());
        } finally {
            ADSConstant.weexH5AdStdNodeMap.remove("task");
        }
    }

    @Test
    public void adConfigDownloadReachesTheBackendAndIsKept() throws Exception {
        final List<AdModule.AdConfig> loaded = new ArrayList<>();
        // onFailed throws, so a failed download cannot be taken for a pass.
        AdMan.get().loadAdConfig(true, new DataProcessCallback<AdModule.AdConfig>() {
            @Override
            public void onProcessed(AdModule.AdConfig config) {
                loaded.add(config);
            }

            @Override
            public void onFailed(AppExp failure) {
                throw new AssertionError(failure);
            }
        });
        settle(10);
        assertEquals(1, loaded.size());
        // The downloaded config is kept in Prefs under "ad_config".
        assertNotNull(Prefs.get(app).pullString("ad_config"));
    }

    @Test
    public void adPageAsksForTheAdConfigWithTheSignedInToken() throws Exception {
        // The token is stored before the ad page starts, so its request can carry it.
        Prefs.get(app).pushString("token", "t45").done();
        Activity page = Robolectric.buildActivity(AdActivity.class).setup().get();
        page.findViewById(R.id.button).performClick();
        settle(10);
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoggingInterceptor")) {
            // |= keeps the flag true once any log line from the logging interceptor shows the
            // settings request with the token.
            sent |= item.msg.contains("/unionad/sdk/settings?token=t45");
        }
        assertTrue(sent);
    }

    @Test
    public void homeTaskDialogOpensItsLinkAndIsNotShownAgainForTheSameTask() throws Exception {
        // The dialog queue is process-wide: forget the dialogs earlier tests left showing or queued.
        Field showing = DialogQueue.class.getDeclaredField("showing");
        // Both static fields of the shared queue are reset by reflection: the dialog showing and
        // the queued ones.
        showing.setAccessible(true);
        showing.set(DialogQueue.getInstance(), null);
        Field queue = DialogQueue.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((java.util.Queue<?>) queue.get(DialogQueue.getInstance())).clear();
        // A stored launch config with a single dialog ad, whose image and link the task dialog
        // shows.
        SPUtils.put(app, "launch", "launch", "{\"version\":{},\"dialog_ads\":[{\"created_time\":1500,\"image\":\"http://img.example/task.png\","
                + "\"link\":\"http://task.example/day\"}]}");
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Answers from the backend may open other dialogs around it; the task dialog is among those shown.
        Dialog task = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last TaskDialog among all shown dialogs; other dialogs are passed over.
            task = dialog instanceof TaskDialog ? dialog : task;
        }
        assertTrue(task instanceof TaskDialog);
        task.findViewById(R.id.ivimg).performClick();
        // Tapping the image dismisses the dialog as well as opening its link.
        assertFalse(task.isShowing());
        Intent web;
        // Skips the activities started for other reasons until one with a "url" extra, which is
        // the task link.
        do {
            web = shadowOf(main).getNextStartedActivity();
        } while (!web.hasExtra("url"));
        // The link is opened with a query string appended to it.
        assertTrue(web.getStringExtra("url").startsWith("http://task.example/day?"));

        // A second MainActivity starts with the same task in the config.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int tasks = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tasks += dialog instanceof TaskDialog ? 1 : 0;
        }
        // Shown dialogs include the first TaskDialog, so a count of one means the second start
        // showed none.
        assertEquals(1, tasks);
    }

    @Test
    public void finishPageAdSpaceIsHiddenWhenNoFinishRecordSourceHasAnAd() throws Exception {
        // Two finish_record sources, kmssp and then gdt, plus a logoscreen slot that this page
        // must pass over.
        SPUtils.put(app, "launch", "launch", "{\"ads\":[{\"position\":\"finish_record\",\"source\":\"kmssp\"},"
                + "{\"position\":\"logoscreen\",\"source\":\"kmssp\"},{\"position\":\"finish_record\",\"source\":\"gdt\"}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // into() starts the finish page from the host activity, and the page is then built from
        // that started intent.
        FinishRecordActivity.into(home, "12.5", "add");
        Activity finish = Robolectric.buildActivity(FinishRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits at most 50 rounds for both sources to answer with no ad and the ad space to be
        // hidden.
        for (int i = 0; i < 50 && finish.findViewById(R.id.imgads).getVisibility() != View.GONE; i++) {
            settle(1);
            Thread.sleep(150);
        }
        assertEquals(View.GONE, finish.findViewById(R.id.imgads).getVisibility());
    }

    @Test
    public void minePromoImageOpensItsLinkOnEachTap() throws Exception {
        Accounts.signIn(backend, "13800000240");
        // The promo's image, served by the stand-in, gives it its size on the tab.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), "mine.png"));
        // Two promos: ad_timeline with no image, and ad_mine with an image and a link. The mine
        // tab shows the second.
        SPUtils.put(app, "launch", "launch", "{\"promo_ads\":[{\"id\":\"ad_timeline\",\"link\":\"http://promo.example/home\"},"
                + "{\"id\":\"ad_mine\",\"image\":\"http://img.example/mine.png\",\"link\":\"http://promo.example/mine\"}]}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View promo = host.findViewById(R.id.promosImg);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // Waits for the image to load and lay out; Finger.tap needs a height above zero to land on
        // the view.
        for (int i = 0; i < 50 && promo.getHeight() == 0; i++) {
            settle(1);
        }
        while (shadowOf(host).getNextStartedActivity() != null) ;
        // Two taps must each start the link, so the promo keeps opening after its first use.
        for (int tap = 0; tap < 2; tap++) {
            Finger.tap(promo);
            assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").startsWith("http://promo.example/mine?"));
        }
    }

    @Test
    public void zeroSplashWithNoSplashAdInTheConfigGoesToTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Checks for the next activity after each round and stops at the first one, for at most 50
        // rounds.
        for (int i = 0; i < 50 && next == null; i++) {
            settle(1);
            Thread.sleep(150);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adConfigThatCannotBeFetchedIsReportedAndNothingIsKept() throws Exception {
        // The app's own start loads the config too: let that answer land, then forget what it kept.
        settle(5);
        // Pushing null removes the kept config, so only this load could write it again.
        Prefs.get(app).pushString("ad_config", null).done();
        // With the backend stopped, the request cannot be answered and must end in onFailed.
        backend.stop();
        final List<AppExp> failures = new ArrayList<>();
        AdMan.get().loadAdConfig(true, new DataProcessCallback<AdModule.AdConfig>() {
            @Override
            public void onProcessed(AdModule.AdConfig config) {
                throw new AssertionError("no config without a backend");
            }

            @Override
            public void onFailed(AppExp failure) {
                failures.add(failure);
            }
        });
        for (int i = 0; i < 50 && failures.isEmpty(); i++) {
            settle(1);
            Thread.sleep(150);
        }
        // Exactly one failure is reported, and nothing is kept in its place.
        assertEquals(1, failures.size());
        assertEquals(null, Prefs.get(app).pullString("ad_config"));
    }

    /** A main-server call of the zero stack, as its services declare them. */
    interface MainService {
        @retrofit2.http.GET("zero/address")
        io.reactivex.Observable<com.alvovik.account.zero.net.AppEcho<Object>> address();
    }

    @Test
    public void mainServerNoAddressAnswerReachesTheCaller() throws Exception {
        // The backend answers zero/address with this file: an echo carrying code 512.
        File answer = new File(folder.getRoot(), "v3.0/zero/address");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"code\":512,\"msg\":\"无住址\"}".getBytes(StandardCharsets.UTF_8));
        MainService service = com.alvovik.account.zero.net.NetManager.get().createService(MainService.class);
        // blockingFirst waits for the single answer. The code carried in the file must reach the
        // caller as the echo's code, equal to the no-address constant.
        assertEquals(AppExp.ERROR_CODE_NO_ADDR_JOIN, service.address().blockingFirst().code());
    }
}
