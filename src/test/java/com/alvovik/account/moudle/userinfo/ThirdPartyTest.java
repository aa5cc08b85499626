/*
 * Checks the third-party sign-in buttons, the share sheet and WeChat's answer activity under
 * Robolectric. Robolectric's package manager has no WeChat or Weibo installed, so those buttons
 * only show a toast until a test installs a package under that name. The QQ path feeds a redirect
 * URL straight to the web page's client, then polls the looper for about 1 s, because the
 * backend's refusal gives nothing on screen to wait for.
 */
package com.alvovik.account.moudle.userinfo;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.moudle.userinfo.login.third.QQAuthWebActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party sign-in from the login screen: WeChat needs its app; QQ goes through its web page, whose
 * token the backend stand-in refuses, so nobody is signed in. The share sheet: a platform needs its app,
 * and the share service answers cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start(null);
        SPUtils.put(RuntimeEnvironment.getApplication(), "privayezule", true);
        // The account manager is a singleton kept across tests; start signed out.
        PeopleNodeManager.getInstance().clearUserNode();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thirdPartyLoginIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.third_login_weixin).performClick();
        // No WeChat package is installed, so the button only shows this toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.third_login_qq).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(QQAuthWebActivity.class.getName(), intent.getComponent().getClassName());
        QQAuthWebActivity web = Robolectric.buildActivity(QQAuthWebActivity.class, intent).setup().get();
        // The WebView is searched for only among the direct children of the content view.
        WebView page = findWebView((ViewGroup) web.findViewById(android.R.id.content));
        // The QQ page answers with its redirect, as after the user agreed.
        shadowOf(page).getWebViewClient().onPageStarted(page, "auth://tauth.qq.com/#access_token=a1&openid=b2&expires_in=3600", null);
        // Handling the redirect finishes the web screen at once, before the backend has answered.
        assertTrue(web.isFinishing());
        // The stand-in refuses the token (403); the app shows nothing for it and stays signed out.
        for (int i = 0; i < 20; i++) {
            // 20 rounds of 50 ms give the backend about 1 s, and each round idles the looper to
            // apply any answer that has arrived.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PeopleNodeManager.getInstance().isLogin());
        // The refusal starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void shareSheetNeedsThePlatformsAppAndTheShareIsAnsweredCancelled() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // SHARE_APP opens the share sheet as a dialog, which is taken as the latest dialog.
        new ActionUtil(host).startAction(ActionUtil.SHARE_APP);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.shareSinaTv).performClick();
        assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's package name is enough for the sheet to treat the
        // app as present.
        shadowOf(host.getPackageManager()).installPackage(wechat);
        sheet.findViewById(R.id.shareWxTv).performClick();
        // The share service answers cancelled, and the sheet shows the share_cancel string.
        assertEquals(host.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatAnswerActivityIsOpenToWechatAndClosesWithNothingToTake() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
        // The activity must be declared exported under the app's own package plus
        // .wxapi.WXEntryActivity, the name built above.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), name), 0).exported);
        Intent answer = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // Opened with no payload, the activity finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    private static WebView findWebView(ViewGroup group) {
        // Searches one level only; a WebView nested deeper gives null.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) return (WebView) group.getChildAt(i);
        }
        return null;
    }
}
