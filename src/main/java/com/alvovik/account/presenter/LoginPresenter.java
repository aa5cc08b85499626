/*
 * Drives the login screen: it checks the typed credentials, starts password or third-party login,
 * and opens the register and password-recovery screens. loginSuccess runs after authentication; it
 * reloads local data, fetches launch data (caching its JSON and starting an image download),
 * requests messages and then picks the next screen. getLastTimeUser refills the form from the
 * login type saved in preferences.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.RequestClient;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.db.storage.RecordStorage;
import com.alvovik.account.listener.service.DownLaunchService;
import com.alvovik.account.moudle.userinfo.ThirdLogin;
import com.alvovik.account.moudle.userinfo.login.pink.PinkLoginActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.moudle.userinfo.sign.FetchPasswordActivity;
import com.alvovik.account.moudle.userinfo.sign.RegisterActivity;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.presenter.contract.LoginContract;
import com.alvovik.account.util.Constant;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPKeyUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.skin.ThemeUtil;

import java.util.List;

public class LoginPresenter implements LoginContract.ILoginPresenter {
    private LoginContract.ILoginView view;
    private Activity activity;
    private String tag = "LoginPresenter";

    public LoginPresenter(Activity activity, LoginContract.ILoginView view) {
        this.view = view;
        this.activity = activity;
    }


    @Override
    public void forgetPassword(String phone) {
        Intent intent = new Intent(activity, FetchPasswordActivity.class);
        // The phone typed so far reaches the recovery screen under the extra key object.
        intent.putExtra("object", phone);
        activity.startActivity(intent);
    }

    @Override
    public void register() {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void login(String phone, String password) {
        new OAuthClient(activity).logIn(phone, password);
    }

    @Override
    public void validation(String phone, String password) {
        // Phone is checked before password, so with both empty only the phone toast appears; login
        // runs only when both are non-empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.mobile_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.password_empty));
            return;
        }
        login(phone, password);
    }

    @Override
    public void loginSuccess() {
        RecordStorage storage = new RecordStorage(activity);
        // Application data is restored and the stored user id updated before anything reads
        // user-specific state.
        FApplication.restoreData();
        storage.updateUserId();

        // The key includes the current uid, so each account has its own flag, and a missing flag
        // reads as false.
        boolean isFirstTime = SPUtils.getBoolean(activity, "user_first_time_" + PeopleNodeManager.getInstance().getUid(), false);
        ThemeUtil.loadInitSkin(activity);
        getLaunch();
        requestMessages();
        //走到这说明已经不是第一次登陆了，所以直接跳转首页就可以了
        if (isFirstTime) {
            view.loginSuccess();
        } else {
            // Without the flag, role 0 goes to role selection and any other role goes to the
            // first-time guide.
            int role = PeopleNodeManager.getInstance().getUserNode().getRole();
            if (role == 0) {//跳转主播身份选择
                view.gotoCharacter();
            } else {//首次登陆，跳转新手引导页面
                view.loginFirstTime();
            }

        }
    }

    @Override
    public void getLastTimeUser() {
        // Types other than those listed below leave the form untouched.
        String type = SPUtils.getString(activity, "login_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "phone":
            case "pink":
                // Element 0 is the phone and element 1 the password handed to the form.
                String pwd[] = SPKeyUtil.getPhonePwd(activity);
                view.setLastTimePhone(pwd[0], pwd[1]);
                break;
            case "wechat":
            case "weibo":
            case "qq":
            case "fenfen":
                // Third-party logins show only the type and the cached avatar of the current user.
                UserNode.UserModel userNode = PeopleNodeManager.getInstance().getUserNode();
                view.setLastTimeThird(type, userNode.getAvatar());
                break;
        }
    }

    @Override
    public void pinkMarket() {
        //第三方渠道包打开
        if (FApplication.channel_pink == Constant.PINK_WALLET) {
            // A missing flag reads as not yet opened, and the flag is written before the screen
            // starts, so the Pink login screen opens once while that preference is kept.
            boolean free = SPUtils.getBoolean(activity, "pink_version_first_open");
            if (!free) {
                SPUtils.put(activity, "pink_version_first_open", true);
                Intent intent = new Intent(activity, PinkLoginActivity.class);
                activity.startActivity(intent);
            }

        }

    }

    public void qqLogin(Activity activity) {
        // Each third-party login uses a new ThirdLogin bound to the activity passed in, not the
        // stored activity.
        ThirdLogin thirdLogin = new ThirdLogin(activity);
        thirdLogin.qqLogin();
    }

    public void sinaLogin(Activity activity) {
        ThirdLogin thirdLogin = new ThirdLogin(activity);
        thirdLogin.sinaLogin();
    }

    public void weiXinLogin(Activity activity) {
        ThirdLogin thirdLogin = new ThirdLogin(activity);
        thirdLogin.weiXinLogin();
    }


    /**
     * 请求消息数据
     */
    private void requestMessages() {
        RequestClient client = new RequestClient(activity, false);
        client.getMessage();
    }

    public void getLaunch() {
        HttpMethods.getInstance().getLaunch(new ProgressSubscriber(activity, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                LaunchNode launchNode = (LaunchNode) o;
                // A null result stores an empty string under key launch in the launch preference
                // file, replacing any cached launch data.
                if (launchNode == null) {
                    SPUtils.put(activity, "launch", "launch", "");
                } else {
                    // The JSON is cached first and then parsed again by startLaunchDownload.
                    String json = "" + PinkJSON.toJSON(launchNode);
                    SPUtils.put(activity, "launch", "launch", json);

                    startLaunchDownload(json);
                }
            }
        }));
    }

    private void startLaunchDownload(String jsonContent) {
        if (TextUtils.isEmpty(jsonContent)) {
            return;
        }
        // An empty string, a failed parse, no launch entries or a null first entry each end here
        // without a download.
        LaunchNode launchNode = PinkJSON.parseObject(jsonContent, LaunchNode.class);
        if (launchNode == null) {
            return;
        }
        List<BaseLaunchNode> baseLaunchNodes = launchNode.getLaunch();
        if (baseLaunchNodes == null || baseLaunchNodes.size() == 0) {

            return;
        }

        BaseLaunchNode baseLaunchNode = baseLaunchNodes.get(0);
        if (baseLaunchNode == null) {

            return;
        }
        // Only the first launch entry's image goes to DownLaunchService, under the extra key
        // object.
        Intent intent = new Intent(activity, DownLaunchService.class);
        intent.putExtra("object", baseLaunchNode.getImage());
        activity.startService(intent);
    }
}
