/*
 * Validates phone, SMS code and password input from the view, and starts sign-up, code login or
 * code sending. Each check shows a toast or a password-rules dialog and stops at the first
 * failure. Sending a code starts the view's countdown first. On success it enables login and
 * decides whether the password field is needed; a failed send stops the countdown. Sign-up and
 * login requests go to OAuthClient. loginSuccess runs the steps that follow a login.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.moudle.userinfo.model.MsgCode;
import com.alvovik.account.presenter.contract.RegisterContract;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.ToastUtil;

import java.io.Serializable;

public class RegisterPresenter implements RegisterContract.RegisterPresenter {

    private RegisterContract.IRegisterView view;
    private Activity activity;

    public RegisterPresenter(Activity activity, RegisterContract.IRegisterView view) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void validation(Activity activity, AuthData authData) {
        String phone = view.getPhoneNumber();
        // sendCode runs only when RegularUtil accepts the number.
        if (RegularUtil.checkPhoneNumber(activity, phone)) {
            sendCode(activity, phone, authData);
        }
    }

    @Override
    public void validation2(Activity activity, AuthData authData) {
        String phone = view.getPhoneNumber();
        // Fields are checked in the order phone, code, password, then password rules; each empty
        // one shows its own hint and stops the method.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.register_hint_0));
            return;
        }
        String code = view.getSmsCode();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.register_hint_1));
            return;
        }
        String pass = view.getPassword();
        if (TextUtils.isEmpty(pass)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.register_hint_2));
            return;
        }
        if (!RegularUtil.isRulesPwd(pass)) {
            // A password that fails the rules is shown in a ToastDialog through
            // PermissionUtil.getAlertPermission instead of signing up.
            ToastDialog toastDialog = new ToastDialog(activity);
            toastDialog.setHintText(activity.getString(R.string.paw_rules));
            PermissionUtil.getAlertPermission(activity, toastDialog);
        } else {
            singUp(activity, authData);
        }
    }

    @Override
    public void sendCode(Activity activity, String phone, AuthData authData) {
        // The countdown starts before the request, so a failure must stop it again in
        // onSendFailure.
        view.startCountTime();
        MsgCode.sendCode(authData, phone, activity, new BNode.Transit(activity) {
            @Override
            public void onBorn(Serializable node, int code, String msg) { onSendFailure((MsgCode) node, code, msg); }

            @Override
            public void onSucccess(Serializable node, int code, String msg) { onSendSuccess((MsgCode) node, code, msg); }

            protected void onSendFailure(MsgCode node, int code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                // The countdown is stopped only when the view is still set.
                if (RegisterPresenter.this.view != null) {
                    RegisterPresenter.this.view.finishCountTime();
                }
            }

            protected void onSendSuccess(MsgCode node, int code, String msg) {
                // Login is enabled first and may be turned off again below.
                view.setCanLogin(true);
                // With authData, need_register 1 shows the password field and any other value
                // hides it. Without authData, a number with need_register other than 1 is rejected
                // with a toast, and login is disabled again.
                if (authData != null) {
                    if (node.result.need_register == 1) {
                        view.controlPassContain(true);
                    } else {
                        view.controlPassContain(false);
                    }

                } else if (node.result.need_register != 1) {
                    ToastUtil.makeToast(activity, "该手机号已注册,请更换手机号并获取新的验证码!");
                    view.setCanLogin(false);
                }
            }
        });
    }

    @Override
    public void singUp(Activity activity, AuthData authData) {
        OAuthClient oAuthClient = new OAuthClient(activity);
        // Phone, code and password are read from the view at call time; nothing here handles the
        // response.
        oAuthClient.signup(view.getPhoneNumber(), view.getSmsCode(), view.getPassword());
    }

    @Override
    public void loginSuccess(Context context) {
        // Restores data, updates the user id on stored records, fetches messages, and only then
        // tells the view the login succeeded.
        FApplication.restoreData();
        RecordStorage storage = new RecordStorage(context);
        storage.updateUserId();
        RequestClient requestClient = new RequestClient(activity, false);
        requestClient.getMessage();
        view.loginSuccess();
    }

    @Override
    public void codeLoginRegist(Context context, int from, AuthData authData) {
        String phone = view.getPhoneNumber();
        String code = view.getSmsCode();
        String pass = view.getPassword();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeToast(context, context.getString(R.string.register_hint_0));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeToast(context, context.getString(R.string.register_hint_1));
            return;
        }
        // from 0 skips both password checks, so the password may be empty and is still passed on.
        if(from != 0){
            if (TextUtils.isEmpty(pass)) {
                ToastUtil.makeToast(context, context.getString(R.string.register_hint_2));
                return;
            }
            if (!RegularUtil.isRulesPwd(pass)) {
                ToastDialog toastDialog = new ToastDialog(context);
                toastDialog.setHintText(context.getString(R.string.paw_rules));
                PermissionUtil.getAlertPermission(context, toastDialog);
                return;
            }
        }
        // context must be an Activity, or this cast throws ClassCastException.
        OAuthClient oAuthClient = new OAuthClient((Activity) context);
        oAuthClient.logInRegistWithCode(phone, pass, code, authData);
    }
}
