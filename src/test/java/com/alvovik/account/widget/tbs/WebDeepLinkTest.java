/*
 * Exercises the app's pinkwalletsns deep links, its action router and the JavaScript bridge of its
 * X5 web pages under Robolectric. Links are resolved through the package manager as the system
 * would, the matched activity is built, and the intents it starts are popped from the
 * application's shadow after the main looper is idled. Bridge calls are simulated by handing
 * promptOnJsPrompt a base64-encoded message queue in the form the page script sends, and answers
 * are read from the last URL the underlying web view loaded. Several tests sign a user into
 * PeopleNodeManager first, so that signed URLs, the profile answer and appended ids carry user id
 * 31.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.alipay.NativeMethorActivity;
import com.alvovik.account.external.alipay.OpenThirdAppActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.MD5;
import com.alvovik.account.moudle.userinfo.login.third.QQAuthWebActivity;
import com.alvovik.account.widget.share.ShareDialog;
import com.alvovik.account.activity.user.SkinListActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pinkwalletsns deep links as another app sends them (resolved through the manifest's filters),
 * and the action router that server-configured entries go through.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDeepLinkTest {
    /**
     * Started intents are read from this application's shadow, whichever activity or router
     * started them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Resolves a link through the manifest, as the system does for a browser or another app. */
    private Intent resolve(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Uses the manifest's intent filters; if none matches, found is null and the next line
        // throws.
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        // Names the matched class explicitly so that building an activity from this intent targets
        // exactly the resolved screen.
        return intent.setClassName(app, found.activityInfo.name);
    }

    private Intent nextStarted() {
        // Idles first so that starts posted to the main looper are recorded; returns null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void taobaoLinkCopiesItsCodeAndFallsBackToTheAuthPageWhenSignInIsRefused() {
        // The link and clip are URL-encoded; "code%201" decodes to "code 1", which must land on
        // the clipboard.
        Intent link = resolve("pinkwalletsns://app/nativeMethod?method=tb&link=https%3A%2F%2Fitem.example%2Fi1&clip=code%201");
        assertEquals(NativeMethorActivity.class.getName(), link.getComponent().getClassName());

        Activity trampoline = Robolectric.buildActivity(NativeMethorActivity.class, link).setup().get();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = nextStarted();
        // Taobao sign-in is refused, so the trampoline falls back to the auth page, carrying the
        // decoded item link in "link".
        assertEquals(AuthWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://item.example/i1", opened.getStringExtra("link"));
        assertTrue(trampoline.isFinishing());
        // The auth page must build and show its X5 web view.
        assertTrue(Robolectric.buildActivity(AuthWebviewActivity.class, opened).setup().get().findViewById(R.id.webview_pink_x5).isShown());
    }

    @Test
    public void thirdPartyLinkOpensTheAppOnlyWhenItIsInstalled() {
        String link = "pinkwalletsns://app/ThirdpartyApp?package=com.example.shop&link=shop%3A%2F%2Fitem%2F7";
        Intent missing = resolve(link);
        assertEquals(OpenThirdAppActivity.class.getName(), missing.getComponent().getClassName());
        // With the package absent the trampoline finishes and starts nothing.
        assertTrue(Robolectric.buildActivity(OpenThirdAppActivity.class, missing).setup().get().isFinishing());
        assertNull(nextStarted());

        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        // Registers the package, so the same link now passes the installed check.
        shadowOf(app.getPackageManager()).installPackage(shop);
        Robolectric.buildActivity(OpenThirdAppActivity.class, resolve(link)).setup();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("shop://item/7", opened.getDataString());
    }

    @Test
    public void actionRouterOpensH5PagesCampaignsAndRejectsUnknownActions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtil router = new ActionUtil(host);

        // Both query values are URL-encoded; the title decodes to 活动 and is passed as the "title"
        // extra.
        router.startAction("pinkwalletsns://app/H5?link=http%3A%2F%2Fpage.example%2Fa&title=%E6%B4%BB%E5%8A%A8");
        Intent page = nextStarted();
        assertEquals(TBSWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.example/a", page.getStringExtra("url"));
        assertEquals("活动", page.getStringExtra("title"));

        Activity web = Robolectric.buildActivity(TBSWebviewActivity.class, page).setup().get();
        // The web page shows the title it was given in its title bar.
        assertEquals("活动", ((TextView) web.findViewById(R.id.title)).getText().toString());

        router.startActionType(null, "http://camp.example/c", "", "huodong", null);
        Intent campaign = nextStarted();
        assertEquals(ActivitiesWebViewActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals("http://camp.example/c/" + PeopleNodeManager.getInstance().getUid(), campaign.getStringExtra("url"));

        // An action the router does not know starts nothing and asks the user to update.
        router.startAction("com.example.NO_SUCH_SCREEN");
        assertNull(nextStarted());
        assertEquals(host.getString(R.string.please_changeto_newversion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCallsOpenWindowThroughTheJsBridgeAndANewWebPageOpens() {
        Intent page = new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a").putExtra("title", "活动");
        TBSWebviewActivity web = Robolectric.buildActivity(TBSWebviewActivity.class, page).setup().get();
        X5WebView view = web.findViewById(R.id.webview_pink_x5);
        // The second message names no handler; the last check in this test proves it starts
        // nothing.
        String queue = "[{\"handlerName\":\"openWindow\",\"data\":{\"url\":\"http://help.app.example/web/app/helpv1/advanced.html\"}},"
                + "{\"handlerName\":\"noSuchHandler\",\"data\":{}}]";
        // Encoded with NO_WRAP so the base64 text carries no line breaks into the prompt URL.
        view.bridge.promptOnJsPrompt("", "", "pink://private/setresult/SCENE_FETCHQUEUE&"
                + android.util.Base64.encodeToString(queue.getBytes(), android.util.Base64.NO_WRAP));

        Intent opened = nextStarted();
        assertEquals(TBSWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://help.app.example/web/app/helpv1/advanced.html", opened.getStringExtra("url"));
        // The message carries only a URL; the app supplies this title for that help page.
        assertEquals("萌二进阶", opened.getStringExtra("title"));
        assertNull(nextStarted());
    }

    /** The page calls a bridge handler, as PinkJSBridge queues it. */
    private static void call(X5WebView view, String handler, String data) {
        // Each message uses callbackId "cb" so answer() can match the reply; data is inserted as
        // is, so it must be valid JSON.
        String queue = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb\",\"data\":" + data + "}]";
        view.bridge.promptOnJsPrompt("", "", "pink://private/setresult/SCENE_FETCHQUEUE&"
                + android.util.Base64.encodeToString(queue.getBytes(), android.util.Base64.NO_WRAP));
    }

    /** Calls a handler; returns what the bridge hands back to the page. */
    private static String ask(X5WebView view, String handler, String data) throws JSONException {
        call(view, handler, data);
        return answer(view);
    }

    /** The last answer the bridge handed back to the page. */
    private static String answer(X5WebView view) throws JSONException {
        // The reply arrives as a script loaded into the system web view; the text between its
        // first '(' and last ')' is parsed as the reply message.
        String script = shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
        JSONObject message = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("cb", message.getString("responseId"));
        // org.json writes '/' as "\/", so the replace turns escaped slashes back into plain ones,
        // letting replies be compared with ordinary URLs.
        return message.getJSONObject("responseData").toString().replace("\\/", "/");
    }

    private X5WebView page(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.webview_pink_x5);
    }

    @Test
    public void pageGetsAnswersFromTheBridgeAboutApisUserAppAndAds() throws Exception {
        // Signing in before the page opens gives getUserInfo a profile to return.
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(31);
        user.setUsername("小粉");
        PeopleNodeManager.getInstance().loginUserNode(user);
        X5WebView view = page(TBSWebviewActivity.class, new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a"));

        // checkJsApi answers each requested name in order, true for a known handler and false
        // otherwise.
        assertEquals("{\"checkResult\":[{\"openWindow\":true},{\"noSuchApi\":false}]}",
                ask(view, "checkJsApi", "{\"jsApiList\":[\"openWindow\",\"noSuchApi\"]}"));
        // Without jsApiList the answer is the failure message.
        assertEquals("{\"msg\":\"fail\"}", ask(view, "checkJsApi", "{}"));
        // signatureUrl answers here with the URL it was given, unchanged.
        assertEquals("{\"url\":\"http://page.example/b\"}", ask(view, "signatureUrl", "{\"url\":\"http://page.example/b\"}"));
        // The profile goes back as JSON text in "msg".
        assertEquals("小粉", new JSONObject(new JSONObject(ask(view, "getUserInfo", "{}")).getString("msg")).getString("username"));
        assertTrue(ask(view, "getAppInfo", "{}").contains("\"os\":\"android\""));
        // No ad is loaded for this position, so hasAd says false and the rewarded video reports
        // state 0.
        assertEquals("{\"has\":false}", ask(view, "hasAd", "{\"position\":\"h5_banner\"}"));
        assertEquals("{\"state\":0}", ask(view, "showRewardedVideoAd", "{\"position\":\"h5_banner\"}"));
        // Ping++ answers unpaid here: the page hears "0" and the user sees the payment was cancelled.
        call(view, "startPingxxPay", "{\"charge\":\"ch_1\"}");
        // The payment answer is posted to the main looper, so it is idled before the last loaded
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"msg\":\"0\"}", answer(view));
        assertEquals(app.getString(R.string.pay_cancle), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageJumpsToAppScreensTaobaoAndJd() {
        X5WebView view = page(TBSWebviewActivity.class, new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a"));
        // appJump passes its action through the router, so an H5 link opens a web page carrying
        // the decoded URL.
        call(view, "appJump", "{\"action\":\"pinkwalletsns://app/H5?link=http%3A%2F%2Fpage.example%2Fc&title=c\"}");
        assertEquals("http://page.example/c", nextStarted().getStringExtra("url"));

        // Taobao sign-in is refused by the stand-in, so the auth page opens with the link kept for later.
        call(view, "appJumpTaoBao", "{\"action\":\"https://item.example/t1\"}");
        Intent auth = nextStarted();
        assertEquals(AuthWebviewActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("https://item.example/t1", auth.getStringExtra("link"));

        // The JD app does not open here, so the link falls back to the web page.
        call(view, "appJumpJd", "{\"action\":\"https://item.jd.example/j1\"}");
        assertEquals("https://item.jd.example/j1", nextStarted().getDataString());
    }

    @Test
    public void authPageShowsTheResultAndClosesWhenThePageSaysAuthIsDone() {
        Intent open = new Intent(app, AuthWebviewActivity.class).putExtra("url", "http://auth.example/a").putExtra("link", "https://item.example/t1");
        AuthWebviewActivity auth = Robolectric.buildActivity(AuthWebviewActivity.class, open).setup().get();
        // The action value is JSON text nested in the message; its msg is toasted and the page
        // then closes.
        call(auth.webView, "authClose", "{\"action\":\"{\\\"code\\\":0,\\\"msg\\\":\\\"授权成功\\\"}\"}");
        assertTrue(ShadowToast.showedToast("授权成功"));
        // The page finishes after a delay, so the looper clock is advanced in 50 ms steps, at most
        // 20 of them, about one second.
        for (int i = 0; i < 20 && !auth.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(auth.isFinishing());
    }

    @Test
    public void jdLinkOpensThePageInTheBrowserWhenTheJdAppIsMissing() {
        // The link decodes to the item page, which opens in a view intent because the JD app
        // cannot be opened.
        Intent link = resolve("pinkwalletsns://app/nativeMethod?method=jd&link=https%3A%2F%2Fitem.jd.example%2Fj2");
        Robolectric.buildActivity(NativeMethorActivity.class, link).setup();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://item.jd.example/j2", opened.getDataString());
    }

    @Test
    public void adClickOpensTheAdBrowserWhichKeepsTheUserForThreeSeconds() {
        AdStdNode ad = new AdStdNode();
        ad.setPosition("mine_banner");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is null; only the page address and the ad node are given.
        SnsWebBrowserActivity.stepToAdWebActivityForAd(host, "http://ad.example/p", ad, null);
        Intent opened = nextStarted();
        SnsWebBrowserActivity browser = Robolectric.buildActivity(SnsWebBrowserActivity.class, opened).setup().get();
        X5WebView view = browser.findViewById(R.id.webview);
        // The ad browser loads the ad address itself as the first URL.
        assertEquals("http://ad.example/p", shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
        // Back stays disabled until three seconds have passed on the main looper's clock, then
        // becomes enabled.
        assertTrue(!browser.findViewById(R.id.fullscreen_back).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(browser.findViewById(R.id.fullscreen_back).isEnabled());
        // Once back is enabled, the title bar's finish button closes the browser.
        browser.findViewById(R.id.title_left_finish).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void campaignPageSharesItsLink() {
        Intent open = new Intent(app, ActivitiesWebViewActivity.class).putExtra("url", "http://camp.example/c/7").putExtra("title", "活动");
        ActivitiesWebViewActivity campaign = Robolectric.buildActivity(ActivitiesWebViewActivity.class, open).setup().get();
        assertEquals("活动", ((TextView) campaign.findViewById(R.id.title)).getText().toString());
        // The right title button opens a share dialog, which shows only after the main looper is
        // idled.
        campaign.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void actionRouterOpensBrowserBindShareAndAppLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUtil router = new ActionUtil(host);

        // The "safari" type opens the address in an outside view intent rather than an in-app
        // page; the pinkwalletsns safari link does the same with its decoded link.
        router.startActionType("safari", "http://page.example/s", "");
        assertEquals("http://page.example/s", nextStarted().getDataString());
        router.startAction("pinkwalletsns://app/safari?link=http%3A%2F%2Fpage.example%2Ft");
        assertEquals("http://page.example/t", nextStarted().getDataString());
        // Without the QQ app, binding QQ signs in through its web page.
        router.startAction(ActionUtil.BIND_QQ);
        assertEquals(QQAuthWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        router.startAction(ActionUtil.SHARE_APP);
        // SHARE_APP starts no screen; it shows the share dialog instead.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Other app links resolve through the manifest.
        router.startAction(ActionUtil.SKIN_LIST + "3");
        Intent link = nextStarted();
        assertEquals(SkinListActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void webEntriesAreSignedAndTheirQueryBecomesExtras() {
        UserNode.UserModel user = new UserNode.UserModel();
        user.setId(31);
        PeopleNodeManager.getInstance().loginUserNode(user);
        ActionUtil router = new ActionUtil(Robolectric.buildActivity(Activity.class).setup().get());

        // Query values become typed extras: "5" an int, "true" a boolean and the encoded name a
        // decoded string.
        router.startActionType(null, "http://page.example/p?id=5&full=true&name=%E7%B2%89", "标题");
        Intent page = nextStarted();
        assertEquals(5, page.getIntExtra("id", 0));
        assertTrue(page.getBooleanExtra("full", false));
        assertEquals("粉", page.getStringExtra("name"));
        Uri signed = Uri.parse(page.getStringExtra("url"));
        // The path stays /p while the query is replaced by signed parameters.
        assertEquals("/p", signed.getPath());
        String time = signed.getQueryParameter("time");
        // The sign is the MD5 hex of the query parameters plus user_id, sorted by key and joined
        // with '&', followed by the time value and a constant; for user 31 the keys run full, id,
        // name, user_id.
        assertEquals(MD5.hexdigest("full=true&id=5&name=粉&user_id=31" + time + "YOUR_SIGN_SALT"), signed.getQueryParameter("sign"));

        router.startActionType(null, "http://life.example/l", "", "better_life", null);
        // The better_life type appends version, channel_id and the user id as myid, in that order.
        assertEquals("http://life.example/l?version=1&channel_id=1043&myid=31", nextStarted().getStringExtra("url"));
        // A notification's link opens the page as it is, unsigned.
        assertEquals("http://page.example/n", ActionUtil.getNotifyIntent(app, "http://page.example/n", "通知").getStringExtra("url"));
    }

    @Test
    public void webEntryWhoseQueryHoldsAMillisecondTimestampOpensThePage() {
        // The value is a 13-digit millisecond time, beyond the int range, and must still open the
        // page.
        new ActionUtil(Robolectric.buildActivity(Activity.class).setup().get()).startAction("http://page.example/p?ts=1600000000000");
        Intent page = nextStarted();
        assertEquals(TBSWebviewActivity.class.getName(), page.getComponent().getClassName());
        // It is kept as the same text in a string extra.
        assertEquals("1600000000000", page.getStringExtra("ts"));
    }

    @Test
    public void pageSharesThroughTheBridgeAndATaobaoOpenTheTradeServiceRefusesIsOnlyLogged() {
        X5WebView view = page(TBSWebviewActivity.class, new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a"));
        // An empty image_url still yields a shown share dialog.
        call(view, "openShare", "{\"title\":\"活动\",\"summary\":\"好物\",\"target_url\":\"http://page.example/s\",\"image_url\":\"\"}");
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());

        // The trade stand-in refuses to open Taobao; the app's callback only logs the failure.
        call(view, "gotoTaoBao", "{\"action\":\"https://item.example/t2\"}");
        // Opening Taobao is refused, so nothing starts; the failure is logged under tbk_error with
        // the item address in the message.
        assertNull(nextStarted());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("tbk_error").get(0).msg.contains("https://item.example/t2"));
    }

    @Test
    public void bindingWeChatOrWeiboWithoutTheirAppsAsksToInstallThem() {
        ActionUtil router = new ActionUtil(Robolectric.buildActivity(Activity.class).setup().get());
        // With neither app installed, each bind action shows an install prompt and starts no
        // screen.
        router.startAction(ActionUtil.BIND_WECHAT);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        router.startAction(ActionUtil.BIND_SINA);
        assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void alipayLinkThatTheSdkTakesIsNotLoadedByThePageToo() throws Exception {
        // The Alipay SDK then calls its gateway: the stand-in, as proxy, keeps that on this machine.
        server.Backend backend = com.alvovik.account.LocalBackend.start(null);
        try {
            X5WebView view = page(TBSWebviewActivity.class, new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a"));
            android.webkit.WebView system = (android.webkit.WebView) view.getView();
            // Returning true means the web view does not load the cashier address itself, since
            // the payment SDK handles it.
            assertTrue(shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1"));
            // The SDK pays on its own thread behind a loading dialog. It is let finish here, so that
            // its dialog does not turn up in the next test.
            for (int i = 0; i < 200 && (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                    || org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so the backend does not outlive a failing assertion.
            backend.stop();
        }
    }
}
