/*
 * Robolectric tests of the skin shop against LocalBackend. The backend answers each request with a
 * JSON file written into a temporary folder at the request's path, and keeps account state for the
 * phone number signed in during setUp. Tests open activities, tap views with Finger, and then poll
 * with waitFor, which idles the main looper and sleeps between checks because answers arrive
 * asynchronously. All theme JSON is built by theme(), so every skin starts unowned and costs 30
 * beans or a price of 6. Tests that download or apply a skin first reset the SkinManager
 * singleton.
 */
package com.alvovik.account.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.Singletons;
import com.alvovik.account.activity.account.AccessBeansActivity;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.BeansStoreActivity;
import com.alvovik.account.activity.account.WatterBillActivity;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.manager.CacheManager;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.dialog.DailySignInDialog;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.moudle.home.present.HomePresenter;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.ThemeDetail;
import com.alvovik.account.util.skin.SkinManager;
import com.alvovik.account.util.skin.ThemeUtil;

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
 * The skin shop from the backend stand-in's list, a bean skin's detail, and buying it: with beans, or unlocked
 * by rating; paying money is answered unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so files a test writes
     * never reach another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        // The list holds three skins: 5 and 7 with category 1 and type 2, and 6 with category 0
        // and type 0. The shop test expects the two category-1 skins in the bean grid and skin 6
        // alone in the free grid.
        write("v2.0/theme/get_theme_list.json", "{\"result\":true,\"list\":[" + theme(5, "樱花", 1, 2) + ","
                + theme(6, "海洋", 0, 0) + "," + theme(7, "星空", 1, 2) + "]}");
        // Holds the details for skins 7 and 5, the bean skins that the detail screens open.
        write("v2.0/theme/get_theme_detail.json", "[" + theme(7, "星空", 1, 2) + "," + theme(5, "樱花", 1, 2) + "]");
        // The backend is started only after its files are written. Tests that overwrite a file
        // later rely on each request reading it again from disk.
        backend = LocalBackend.start(folder.getRoot());
        // Signs in a new account. Its token is used later to read the profile, whose bean balance
        // starts at "0".
        token = Accounts.signIn(backend, "13800000020");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void write(String path, String json) throws Exception {
        // Parent folders are created so that nested request paths such as v2.0/theme/... can be
        // written, and the text is encoded as UTF-8 so the non-ASCII titles survive.
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String theme(int id, String title, int category, int type) {
        // "own":0 marks every skin as not owned; the one test that needs an owned skin replaces it
        // with 1. The beans value "30" and price "6" are what the detail and buy screens later
        // show.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"category_code\":" + category + ",\"type\":" + type
                + ",\"own\":0,\"beans\":\"30\",\"price\":\"6\",\"zip_url\":\"http://skins.example/" + id + ".zip\",\"img_json\":[]}";
    }

    /** The beans store's skins open the shop; each bean skin there opens its own detail. */
    @Test
    public void storesSkinsOpenTheShopWhoseBeanSkinsEachOpenTheirDetail() throws Exception {
        BeansStoreActivity store = Robolectric.buildActivity(BeansStoreActivity.class).setup().get();
        while (shadowOf(store).getNextStartedActivity() != null) ;
        Finger.tap(store.findViewById(R.id.rlchangepf));
        Intent link = shadowOf(store).getNextStartedActivity();
        // The link is resolved through the package manager rather than read from its component, so
        // an implicit intent also passes as long as it reaches SkinListActivity.
        assertEquals(SkinListActivity.class.getName(), store.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SkinListActivity list = Robolectric.buildActivity(SkinListActivity.class, link).setup().get();
        GridView beans = list.findViewById(R.id.beanGrid);
        // waitFor treats null as "not yet", so the condition returns true once the bean grid holds
        // its two skins and null until then.
        waitFor(() -> beans.getAdapter().getCount() == 2 ? true : null);
        assertEquals(1, ((GridView) list.findViewById(R.id.freeGrid)).getAdapter().getCount());

        String[] titles = {"樱花", "星空"};
        for (int i = 0; i < titles.length; i++) {
            // Grid positions 0 and 1 follow the list order, skin 5 and then skin 7, which matches
            // the titles array.
            Finger.tap(beans.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a grid item clicks once its pressed state is over
            SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            TextView use = detail.findViewById(R.id.skin_use_txt);
            waitFor(() -> use.getText().length() > 0 ? true : null);
            // The use label shows the bean cost "30" followed by the beans string.
            assertEquals("30" + detail.getString(R.string.beans), use.getText().toString());
            assertTrue(((TextView) detail.findViewById(R.id.skin_title)).getText().toString().endsWith(titles[i]));
        }
    }

    @Test
    public void payingForASkinIsAnsweredUnpaidAndThePageStays() throws Exception {
        // The "object" extra carries the skin id, here skin 5.
        Intent intent = new Intent().putExtra("object", 5);
        SkinBuyActivity buy = Robolectric.buildActivity(SkinBuyActivity.class, intent).setup().get();
        TextView name = buy.findViewById(R.id.skin_name);
        waitFor(() -> name.getText().length() > 0 ? true : null);
        // Picking the money option shows the confirm text with the price 6 after the currency
        // sign.
        buy.findViewById(R.id.alipay).performClick();
        assertEquals(buy.getString(R.string.beans_confirm) + "￥6", ((TextView) buy.findViewById(R.id.pay_confirm)).getText().toString());
        buy.findViewById(R.id.pay_confirm).performClick();
        // The stand-in makes no Ping++ order; the app shows its own text for the answer's code.
        assertEquals("没有此订单", waitFor(ShadowToast::getTextOfLatestToast));

        buy.findViewById(R.id.beans).performClick();
        buy.findViewById(R.id.pay_confirm).performClick();
        // The wait checks for this exact text, because the toast from the earlier payment would
        // otherwise still count as the latest one.
        assertEquals("萌豆余额不足", waitFor(() -> "萌豆余额不足".equals(ShadowToast.getTextOfLatestToast()) ? "萌豆余额不足" : null));
        // Neither failed payment closes the buy page.
        assertFalse(buy.isFinishing());
    }

    @Test
    public void mySkinsDownloadsAnOwnedSkinAndAFileThatIsNoSkinIsNotApplied() throws Exception {
        // The skin manager is a singleton holding an earlier test's application.
        Singletons.forget(SkinManager.class);
        // The only skin in my list is skin 8, marked owned by swapping own to 1.
        write("v2.0/theme/get_my_theme_list.json", "{\"result\":true,\"list\":[" + theme(8, "森林", 1, 0).replace("\"own\":0", "\"own\":1") + "]}");
        // The downloaded file holds plain text, so it cannot be applied as a skin.
        write("8.zip", "no skin inside");
        SkinMineActivity mine = Robolectric.buildActivity(SkinMineActivity.class).setup().get();
        GridView grid = mine.findViewById(R.id.skin_gridview);
        // The grid reports two items for one listed skin; position 1 is skin 8.
        waitFor(() -> grid.getAdapter().getCount() == 2 ? true : null);
        // getView builds a fresh row from the adapter's current data, so the label can be read
        // without laying the grid out.
        TextView use = grid.getAdapter().getView(1, null, grid).findViewById(R.id.skin_use_txt);
        assertEquals(ThemeUtil.getSkinText(mine, ThemeUtil.Skin_Down), use.getText().toString());

        ((android.view.View) use.getParent()).performClick();
        // The download is saved in the skin folder under the skin id, here 8.zip.
        File skin = new File(SystemUtil.getSkinFolder(), "8.zip");
        // The poll rebuilds the row until its label switches to the use text, which marks the
        // download as finished.
        TextView used = waitFor(() -> {
            TextView text = grid.getAdapter().getView(1, null, grid).findViewById(R.id.skin_use_txt);
            return text.getText().toString().equals(ThemeUtil.getSkinText(mine, ThemeUtil.Skin_Use)) ? text : null;
        });
        assertTrue(skin.isFile());
        ((android.view.View) used.getParent()).performClick();
        // Applying a file that is not a skin fails with skin_use_fail, and the downloaded file is
        // deleted.
        assertEquals(mine.getString(R.string.skin_use_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(skin.exists());
    }

    /** Beans won by signing in buy a bean skin in the shop the sign-in links to; the flow shows them spent, list and detail the skin owned. */
    @Test
    public void signInBeansBuyABeanSkinThatThenShowsOwned() throws Exception {
        // The check-in answer grants 50 beans, 20 more than the 30 a bean skin costs.
        write("v3.0/service/checkin.json", "{\"is_check\":1,\"checkin_day\":1,\"beans\":50,\"message\":\"签到成功\"}");
        AccessBeansActivity home = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        // The presenter is built with null as its second argument, and only its sign-in dialog is
        // used.
        new HomePresenter(home, null).openSignCheckInDialog();
        Dialog sign = waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailySignInDialog ? ShadowDialog.getLatestDialog() : null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The tapped link in the sign-in dialog starts the skin list that is built next.
        Finger.tap(sign.findViewById(R.id.dailyLuckEggTv));
        SkinListActivity list = Robolectric.buildActivity(SkinListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView beans = list.findViewById(R.id.beanGrid);
        waitFor(() -> beans.getAdapter().getCount() == 2 ? true : null);
        // The tap goes to the buy area of the first bean skin, skin 5, and the confirm dialog
        // offers the bean payment on its second button.
        Finger.tap(beans.getChildAt(0).findViewById(R.id.skin_detail_use_lay));
        TextView pay = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2);
        assertEquals(list.getString(R.string.beans_pay2), pay.getText().toString());
        Finger.tap(pay);
        // The balance goes from 50 to 50 − 30 = 20 once the purchase has gone through.
        waitFor(() -> "20".equals(PeopleNodeManager.getInstance().getUserNode().getBeans()) ? true : null);
        RecyclerView flow = Robolectric.buildActivity(WatterBillActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> flow.getChildCount() == 2 ? true : null);
        // The newest entry in the flow is the spend, shown as "- 30".
        assertEquals("- 30", ((TextView) flow.getChildAt(0).findViewById(R.id.num_detail)).getText().toString());

        String down = ThemeUtil.getSkinText(list, ThemeUtil.Skin_Down);
        // A new list, built without an intent, loads ownership again and should show the download
        // label for the bought skin.
        GridView again = Robolectric.buildActivity(SkinListActivity.class).setup().get().findViewById(R.id.beanGrid);
        waitFor(() -> down.contentEquals(((TextView) again.getChildAt(0).findViewById(R.id.skin_use_txt)).getText()) ? true : null);
        // A detail page opened afresh for skin 5 must show the download label too.
        TextView use = Robolectric.buildActivity(SkinDetailActivity.class, new Intent().putExtra("object", 5)).setup().get().findViewById(R.id.skin_use_txt);
        waitFor(() -> down.contentEquals(use.getText()) ? true : null);
    }

    /** With too few beans, paying for a bean skin shows the stand-in's message and keeps the balance. */
    @Test
    public void tooFewBeansForASkinShowTheMessageAndKeepTheBalance() throws Exception {
        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, new Intent().putExtra("object", 5)).setup().get();
        TextView use = detail.findViewById(R.id.skin_use_txt);
        waitFor(() -> use.getText().length() > 0 ? true : null);
        Finger.tap(detail.findViewById(R.id.skin_detail_use_lay));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2));
        // The new account has 0 beans, so the bean payment is refused with the backend's message.
        assertEquals("萌豆余额不足", waitFor(ShadowToast::getTextOfLatestToast));
        // The balance read straight from the backend is still "0", and the detail still shows the
        // 30-bean price.
        assertEquals("0", Accounts.profile(backend, token).getString("beans"));
        assertEquals("30" + detail.getString(R.string.beans), use.getText().toString());
    }

    /** A skin unlocked by rating the app becomes owned: the shop and, opened afresh, its detail offer its download. */
    @Test
    public void skinUnlockedByRatingBecomesOwned() throws Exception {
        // These files replace the ones from setUp, so the shop and the detail see only skin 9,
        // with category 0 and type 1.
        write("v2.0/theme/get_theme_list.json", "{\"result\":true,\"list\":[" + theme(9, "彩虹", 0, 1) + "]}");
        write("v2.0/theme/get_theme_detail.json", "[" + theme(9, "彩虹", 0, 1) + "]");
        SkinListActivity list = Robolectric.buildActivity(SkinListActivity.class).setup().get();
        GridView free = list.findViewById(R.id.freeGrid);
        waitFor(() -> free.getAdapter().getCount() == 1 ? true : null);
        TextView use = free.getChildAt(0).findViewById(R.id.skin_use_txt);
        // Before it is unlocked, the skin shows the Skin_Comment label.
        assertEquals(ThemeUtil.getSkinText(list, ThemeUtil.Skin_Comment), use.getText().toString());
        Finger.tap(free.getChildAt(0).findViewById(R.id.skin_detail_use_lay));
        String down = ThemeUtil.getSkinText(list, ThemeUtil.Skin_Down);
        // After the tap, the label in the shop flips to the download text.
        waitFor(() -> down.contentEquals(((TextView) free.getChildAt(0).findViewById(R.id.skin_use_txt)).getText()) ? true : null);
        // A detail page opened afresh for skin 9 shows the download label too.
        TextView again = Robolectric.buildActivity(SkinDetailActivity.class, new Intent().putExtra("object", 9)).setup().get().findViewById(R.id.skin_use_txt);
        waitFor(() -> down.contentEquals(again.getText()) ? true : null);
    }

    /** A skin package the stand-in serves, once downloaded and used, is in use and recolours the add screen's amount. */
    @Test
    public void aFreeSkinOnceDownloadedShowsUseAndTappingItMakesItTheChosenSkin() throws Exception {
        Singletons.forget(SkinManager.class);
        // Only skin 6's detail is served, and its package 6.zip is built next in the same folder.
        write("v2.0/theme/get_theme_detail.json", "[" + theme(6, "海洋", 0, 0) + "]");
        // Every colour in the package is the opaque green #FF00AA00, so any recoloured view can be
        // checked against it.
        skinPackage("6.zip", "#FF00AA00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, new Intent().putExtra("object", 6)).setup().get();
        TextView use = detail.findViewById(R.id.skin_use_txt);
        waitFor(() -> use.getText().length() > 0 ? true : null);
        // The skin is not downloaded yet, so the label offers skin_down.
        assertEquals(detail.getString(R.string.skin_down), use.getText().toString());
        Finger.tap(detail.findViewById(R.id.skin_detail_use_lay));
        // The wait requires the label to be visible and show skin_use, which marks the download as
        // complete.
        waitFor(() -> use.isShown() && detail.getString(R.string.skin_use).equals(use.getText().toString()) ? true : null);
        // A second tap on the same area applies the downloaded skin.
        Finger.tap(detail.findViewById(R.id.skin_detail_use_lay));
        assertEquals(6, ThemeUtil.getUsingSkinId(detail));
        assertEquals(ThemeUtil.getSkinText(detail, ThemeUtil.Skin_Using), use.getText().toString());
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        // The add screen's amount takes its colour from the skin; #FF00AA00 read as an ARGB int is
        // 0xFF00AA00.
        assertEquals(0xFF00AA00, ((TextView) add.findViewById(R.id.account_money)).getCurrentTextColor());
    }

    /** A skin detail asked for from the cache (mode 1) whose answer is stored comes back from the store. */
    @Test
    public void aSkinDetailAskedForFromTheCacheIsAnsweredWithTheStoredOne() throws Exception {
        // The stored detail has a title that differs from the backend's skin 7, so reading that
        // title proves the answer came from the store.
        CacheManager.getCacheManager().saveData("theme_detail_7", theme(7, "缓存的星空", 1, 2));
        HttpRequest request = new HttpRequest.Builder().request(SkinBuild.getThemeDetail(7).getRequest())
                .cache(HttpRequest.ONLY_CACHE).key("theme_detail_7").build();
        // A one-element array lets the anonymous handler hand its response back to the test
        // thread.
        HttpResponse[] answer = new HttpResponse[1];
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<ThemeDetail>(RuntimeEnvironment.getApplication(), ThemeDetail.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                answer[0] = response;
            }
        });
        HttpResponse response = waitFor(() -> answer[0]);
        // isCache() marks the response as served from the store.
        assertTrue(response.isCache());
        assertEquals("缓存的星空", ((ThemeDetail) response.getObject()).getTitle());
    }

    /** Builds a skin package with aapt, as the build does for R: the skin's colours under the app's package name. */
    private void skinPackage(String name, String color) throws Exception {
        StringBuilder colors = new StringBuilder("<resources>");
        // Seven colour names all get the same value, so every view that uses any of them changes
        // to it.
        for (String each : new String[]{"color5", "color1", "color3", "color7", "color15", "color16", "treasColor"}) {
            colors.append("<color name=\"").append(each).append("\">").append(color).append("</color>");
        }
        write("skin/res/values/colors.xml", colors.append("</resources>").toString());
        write("skin/AndroidManifest.xml", "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.alvovik.account\"/>");
        File skin = new File(folder.getRoot(), "skin");
        // -f overwrites the output, -M names the manifest, -S the resource folder, and -I the
        // framework package that resolves the android namespace. -F writes the package into the
        // folder root under the given name, where the backend serves it.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", new File(skin, "AndroidManifest.xml").getPath(),
                "-S", new File(skin, "res").getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", new File(folder.getRoot(), name).getPath()).inheritIO().start();
        // Exit code 0 means aapt built the package; any other code fails the test at once.
        assertEquals(0, aapt.waitFor());
    }

    /**
     * The helper polls up to 100 times at 50 ms, about five seconds. Each round idles the main
     * looper and then calls the condition, which returns the first non-null value. If the time
     * runs out it throws an AssertionError, and an exception from the condition passes straight
     * through.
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
