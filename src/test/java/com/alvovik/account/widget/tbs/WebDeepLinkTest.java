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
import com.alvovik.account.util.ActionUtil;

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
    private final Application app = RuntimeEnvironment.getApplication();

    /** Resolves a link through the manifest, as the system does for a browser or another app. */
    private Intent resolve(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(app, found.activityInfo.name);
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void taobaoLinkCopiesItsCodeAndFallsBackToTheAuthPageWhenSignInIsRefused() {
        Intent link = resolve("pinkwalletsns://app/nativeMethod?method=tb&link=https%3A%2F%2Fitem.example%2Fi1&clip=code%201");
        assertEquals(NativeMethorActivity.class.getName(), link.getComponent().getClassName());

        Activity trampoline = Robolectric.buildActivity(NativeMethorActivity.class, link).setup().get();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = nextStarted();
        assertEquals(AuthWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://item.example/i1", opened.getStringExtra("link"));
        assertTrue(trampoline.isFinishing());
        assertTrue(Robolectric.buildActivity(AuthWebviewActivity.class, opened).setup().get().findViewById(R.id.webview_pink_x5).isShown());
    }

    @Test
    public void thirdPartyLinkOpensTheAppOnlyWhenItIsInstalled() {
        String link = "pinkwalletsns://app/ThirdpartyApp?package=com.example.shop&link=shop%3A%2F%2Fitem%2F7";
        Intent missing = resolve(link);
        assertEquals(OpenThirdAppActivity.class.getName(), missing.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(OpenThirdAppActivity.class, missing).setup().get().isFinishing());
        assertNull(nextStarted());

        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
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

        router.startAction("pinkwalletsns://app/H5?link=http%3A%2F%2Fpage.example%2Fa&title=%E6%B4%BB%E5%8A%A8");
        Intent page = nextStarted();
        assertEquals(TBSWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.example/a", page.getStringExtra("url"));
        assertEquals("活动", page.getStringExtra("title"));

        Activity web = Robolectric.buildActivity(TBSWebviewActivity.class, page).setup().get();
        assertEquals("活动", ((TextView) web.findViewById(R.id.title)).getText().toString());

        router.startActionType(null, "http://camp.example/c", "", "huodong", null);
        Intent campaign = nextStarted();
        assertEquals(ActivitiesWebViewActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals("http://camp.example/c/" + PeopleNodeManager.getInstance().getUid(), campaign.getStringExtra("url"));

        router.startAction("com.example.NO_SUCH_SCREEN");
        assertNull(nextStarted());
        assertEquals(host.getString(R.string.please_changeto_newversion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCallsOpenWindowThroughTheJsBridgeAndANewWebPageOpens() {
        Intent page = new Intent(app, TBSWebviewActivity.class).putExtra("url", "http://page.example/a").putExtra("title", "活动");
        TBSWebviewActivity web = Robolectric.buildActivity(TBSWebviewActivity.class, page).setup().get();
        X5WebView view = web.findViewById(R.id.webview_pink_x5);
        String queue = "[{\"handlerName\":\"openWindow\",\"data\":{\"url\":\"http://help.app.example/web/app/helpv1/advanced.html\"}},"
                + "{\"handlerName\":\"noSuchHandler\",\"data\":{}}]";
        view.bridge.promptOnJsPrompt("", "", "pink://private/setresult/SCENE_FETCHQUEUE&"
                + android.util.Base64.encodeToString(queue.getBytes(), android.util.Base64.NO_WRAP));

        Intent opened = nextStarted();
        assertEquals(TBSWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://help.app.example/web/app/helpv1/advanced.html", opened.getStringExtra("url"));
        assertEquals("萌二进阶", opened.getStringExtra("title"));
        assertNull(nextStarted());
    }
}
