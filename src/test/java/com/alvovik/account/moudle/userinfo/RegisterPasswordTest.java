/*
 * Runs sign-up, password reset, password change and phone rebinding through their screens against
 * a backend started for each test. The SMS code is read with backend.smsCode once the send request
 * has reached the backend, and waitFor from LoginTest polls for it. When a flow ends on the
 * server, Accounts.login checks the new password against the backend directly instead of through
 * the app.
 */
package com.alvovik.account.moudle.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.R;
import com.alvovik.account.activity.user.BindPhoneActivity;
import com.alvovik.account.activity.user.ModifyPswActivity;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.moudle.userinfo.sign.FetchPasswordActivity;
import com.alvovik.account.moudle.userinfo.sign.RegisterActivity;
import com.alvovik.account.moudle.userinfo.sign.ResetPasswordActivity;
import com.alvovik.account.moudle.vip.profit.BindAlipayActivity;
import com.alvovik.account.moudle.vip.profit.PutForwardActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.alvovik.account.moudle.userinfo.LoginTest.type;
import static com.alvovik.account.moudle.userinfo.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up with an SMS code, and setting a new password after proving the phone with one; the code
 * is read as the phone's owner would read the SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPasswordTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start(null);
        // Marks the privacy notice as accepted so LoginActivity opens without it.
        SPUtils.put(RuntimeEnvironment.getApplication(), "privayezule", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void registerWithSmsCodeSignsTheNewUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_text).performClick();
        // register_text starts RegisterActivity, which is then built from the recorded intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        type(activity, R.id.register_input_mobile, "13800000005");
        TextView countdown = activity.findViewById(R.id.send_code);
        Finger.tap(countdown);
        // The backend keys codes by a prefix, a dash and the phone; the result is null until the
        // send request has arrived, so waitFor keeps polling.
        String code = waitFor(activity, () -> backend.smsCode("86-13800000005"));
        // The countdown reads on its placeholder: at least 2:1 in luminance contrast.
        float text = Color.luminance(countdown.getCurrentTextColor());
        // The background is a bitmap, and its top-left pixel is taken as its colour.
        float back = Color.luminance(((BitmapDrawable) countdown.getBackground()).getBitmap().getPixel(0, 0));
        // The contrast ratio is (lighter + 0.05) / (darker + 0.05): luminances of 1.0 and 0.45,
        // for example, give 1.05 / 0.5 = 2.1, which passes.
        assertTrue((Math.max(text, back) + .05f) / (Math.min(text, back) + .05f) >= 2);
        activity.findViewById(R.id.register_btn).performClick();
        // With no code typed, register is refused on the device with register_hint_1.
        assertEquals(activity.getString(R.string.register_hint_1), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.register_input_code, code);
        type(activity, R.id.register_input_password, "secret1");
        activity.findViewById(R.id.register_btn).performClick();
        // The test waits until the user is signed in under the masked phone: 13800000005 becomes
        // 138****0005.
        waitFor(activity, () -> PeopleNodeManager.getInstance().isLogin()
                && "138****0005".equals(PeopleNodeManager.getInstance().getUserNode().getUsername()) ? true : null);
        // the phone signed up with is bound: withdrawing goes on to the Alipay page, which shows it
        PutForwardActivity withdraw = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        // llbangding leads on to BindAlipayActivity, whose bindPhone field must show the masked
        // phone.
        withdraw.findViewById(R.id.llbangding).performClick();
        BindAlipayActivity alipay = Robolectric.buildActivity(BindAlipayActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup().get();
        assertEquals("138****0005", ((TextView) alipay.findViewById(R.id.bindPhone)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCodeChecks() throws Exception {
        Accounts.register(backend, "13800000006", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_input_mobile, "13800000006");
        // The phone is already typed when forget_password is tapped.
        login.findViewById(R.id.forget_password).performClick();
        FetchPasswordActivity fetch = Robolectric.buildActivity(FetchPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(fetch, R.id.phone, "13800000006");
        fetch.findViewById(R.id.send_code).performClick();
        String code = waitFor(fetch, () -> backend.smsCode("86-13800000006"));
        // Picks a code that is certain to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(fetch, R.id.sms_code, "000000".equals(code) ? "111111" : "000000");
        fetch.findViewById(R.id.submit_btn).performClick();
        // The send request has already left a "sent" toast, so the wait skips that toast and
        // returns the next one, the failed check.
        assertEquals("验证码错误", waitFor(fetch, () -> ShadowToast.getLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals("验证码已发送") ? ShadowToast.getTextOfLatestToast() : null));

        type(fetch, R.id.sms_code, code);
        fetch.findViewById(R.id.submit_btn).performClick();
        Intent next = waitFor(fetch, () -> shadowOf(fetch).getNextStartedActivity());
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.password, "secret2");
        reset.findViewById(R.id.submit_btn).performClick();
        // The reset screen finishing marks the server's answer; the new password is then checked
        // on the backend directly.
        waitFor(reset, () -> reset.isFinishing() ? true : null);
        assertTrue(Accounts.login(backend, "13800000006", "secret2"));
    }

    @Test
    public void changedPasswordNeedsTheOldOneFirst() throws Exception {
        // Accounts.signIn signs in a user whose password, as the asserts below expect, is secret1.
        Accounts.signIn(backend, "13800000008");
        ModifyPswActivity modify = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        modify.findViewById(R.id.title_right).performClick();
        assertEquals(modify.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.password, "wrong1");
        modify.findViewById(R.id.title_right).performClick();
        // A refusal gives nothing to wait for, so a fixed 300 ms sleep and one idle let any reply
        // land before checking that no screen was started.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // A wrong old password keeps the user on this screen.
        assertNull(shadowOf(modify).getNextStartedActivity());

        type(modify, R.id.password, "secret1");
        modify.findViewById(R.id.title_right).performClick();
        Intent next = waitFor(modify, () -> shadowOf(modify).getNextStartedActivity());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.password, "secret3");
        reset.findViewById(R.id.submit_btn).performClick();
        waitFor(reset, () -> reset.isFinishing() ? true : null);
        assertTrue(Accounts.login(backend, "13800000008", "secret3"));
        // After the change the old password no longer logs in.
        assertFalse(Accounts.login(backend, "13800000008", "secret1"));
    }

    @Test
    public void switchedPhoneIsBoundAfterItsSmsCode() throws Exception {
        Accounts.signIn(backend, "13800000009");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("start_type", true)).setup().get();
        type(bind, R.id.phone, "13900000009");
        bind.findViewById(R.id.send_code).performClick();
        String code = waitFor(bind, () -> backend.smsCode("86-13900000009"));
        type(bind, R.id.password, "secret4");
        bind.findViewById(R.id.submit_btn).performClick();
        // Submitting without an SMS code is refused on the device with register_hint_1.
        assertEquals(bind.getString(R.string.register_hint_1), ShadowToast.getTextOfLatestToast());

        type(bind, R.id.sms_code, code);
        bind.findViewById(R.id.submit_btn).performClick();
        waitFor(bind, () -> bind.isFinishing() ? true : null);
        assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // The new phone now logs in with the password typed on the bind screen.
        assertTrue(Accounts.login(backend, "13900000009", "secret4"));
    }
}
