/*
 * Login screen offering phone-and-password sign-in, QQ, WeChat and Weibo sign-in, and a link to
 * PinkLoginActivity. It passes clicks and input to LoginPresenter. Results arrive as RxBus events
 * in call: 1018 carries AuthData to exchange for a token, 1006 hands a normal login back to the
 * presenter, 1007 shows an error and 1008 closes the screen. The ILoginView methods open the main,
 * data-download or character screen and finish this one. Until the privacy flag is stored, a
 * dialog on each launch asks the user to accept the terms.
 */
package com.alvovik.account.moudle.userinfo.login.pink;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.activity.user.CharacterActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.section.TestUseActivity;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.PrivateDialog;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.userinfo.model.TokenModel;
import com.alvovik.account.moudle.userinfo.sign.RegisterActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.LoginPresenter;
import com.alvovik.account.presenter.contract.LoginContract;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.CustomClearEditText;
import com.alvovik.account.view.LoginFloatingView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;

/**
 * The type Login activity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoginContract.ILoginView {

    private LoginPresenter presenter;

    private CustomClearEditText mobileInput;
    private EditText passwordInput;
    private ImageView topBg;
    private TextView textView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initPresenter();
        presenter.getLastTimeUser();
        presenter.pinkMarket();

        // The flag defaults to false, so the dialog appears until an agree button stores true.
        // Quitting from the dialog leaves the flag false, so the dialog shows again on the next
        // launch.
        boolean privacyAccepted = SPUtils.getBoolean(this, "privayezule", false);

        if (!privacyAccepted){
            privateDialog=new PrivateDialog(this);
            // The dialog moves through three pages by type. Type 0 is the agreement, 1 is a
            // reminder after the first refusal and 2 is a final warning after the second. The same
            // dialog instance is reconfigured in place each time.
            privateDialog.setDismiss(new PrivateDialog.DismissL() {
                @Override
                public void dissOk(boolean isTrue, int type) {
                    if (isTrue){
                        // Agreeing on page 0 or 1 saves the flag and closes the dialog. The
                        // confirm button on page 2 rebuilds page 0's texts and turns setVisableZC
                        // back on, since page 2 had turned it off.
                        if (type==0 ||type==1){
                            SPUtils.put(LoginActivity.this,"privayezule",true);
                            privateDialog.dismiss();
                        }else {
                            privateDialog.settype(0);
                            privateDialog.setTitleView("用户协议与隐私政策说明");
                            privateDialog.setContent1("为了向你提供优质的服务，我们会根据具体功能的需要收集、使用你的部分必要信息，你有权拒绝或撤回授权");
                            privateDialog.setContent2("未经你的同意，我们不会从第三方获取、共享或对外提供你的信息");
                            privateDialog.setContent3("您可以访问、更正、删除您的个人信息，我们也将提供注销、投诉方式");
                            privateDialog.setCancle("取消");
                            privateDialog.setKnow("确认");
                            privateDialog.setVisableZC(true);


                        }

                    }

                }

                @Override
                public void disFail(int type) {
                    // Each refusal moves one page forward: 0 goes to 1 and 1 goes to 2. A refusal
                    // on page 2 quits the app.
                    if (type==0){
                        privateDialog.settype(1);
                        privateDialog.setTitleView("温馨提示");
                        privateDialog.setContent1("我们需要你的信任");
                        privateDialog.setContent2("我们会按照法律法规，对你的个人信息进行保护与保密。\n在使用我们的服务前，你需要同意【用户协议与隐私政策】");
                        privateDialog.setContent3("如果您仍不能给与我们信任,非常抱歉,我们将无法为你提供服务");
                        privateDialog.setCancle("仍不同意");
                        privateDialog.setKnow("同意并使用");


                    }else if (type==1){
                        privateDialog.settype(2);
                        privateDialog.setTitleView("非常抱歉");
                        privateDialog.setContent1("若你不同意本用户协议与隐私政策，我们将无法为你提供服务");
                        privateDialog.setContent2("");
                        privateDialog.setContent3("");
                        privateDialog.setVisableZC(false);
                        privateDialog.setCancle("退出应用");
                        privateDialog.setKnow("我再看看");


                    }else if (type==2){
                        //退出应用
                        moveTaskToBack(true);
                        // System.exit ends the whole process after the task moves to the
                        // background, so no code after this line runs.
                        System.exit(0);



                    }

                }
            });

            privateDialog.show();

        }


    }

    /**
     * Kept as a field so the anonymous callbacks can reconfigure and dismiss the dialog. It stays
     * null when the privacy flag was already stored.
     */
    private PrivateDialog privateDialog;

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.register_text).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        mobileInput = (CustomClearEditText) findViewById(R.id.login_input_mobile);
        passwordInput = (EditText) findViewById(R.id.login_input_password);
        topBg = (ImageView) findViewById(R.id.login_top_bg);
        findViewById(R.id.third_login_qq).setOnClickListener(this);
        findViewById(R.id.third_login_weibo).setOnClickListener(this);
        findViewById(R.id.third_login_weixin).setOnClickListener(this);
        findViewById(R.id.third_login_pink).setOnClickListener(this);
        mobileInput.addOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_text://注册
                MobclickAgent.onEvent(this, "login_btn_register");
                presenter.register();
                break;
            case R.id.forget_password://忘记密码
                MobclickAgent.onEvent(this, "login_btn_forget_pwd");
                // The trimmed phone text goes to the presenter even when it is empty.
                String phone = mobileInput.getText().toString().trim();
                presenter.forgetPassword(phone);
                break;
            case R.id.third_login_qq://qq登陆
                AnimatorUtil.clickViewScaleAnimator(v);
                MobclickAgent.onEvent(this, "login_qq");
                presenter.qqLogin(this);
                break;
            case R.id.third_login_weixin://微信登陆
                AnimatorUtil.clickViewScaleAnimator(v);
                MobclickAgent.onEvent(this, "login_weixin");
                presenter.weiXinLogin(this);
                break;
            case R.id.third_login_weibo://微博登陆
                AnimatorUtil.clickViewScaleAnimator(v);
                MobclickAgent.onEvent(this, "login_sina");
                presenter.sinaLogin(this);
                break;

            case R.id.third_login_pink://粉米
                AnimatorUtil.clickViewScaleAnimator(v);
                startActivity(new Intent(this, PinkLoginActivity.class));
                break;
            case R.id.login_btn:
                AnimatorUtil.clickViewScaleAnimator(v);
                MobclickAgent.onEvent(this, "taobaoLogin");
                // Both fields are trimmed before validation, so leading or trailing spaces in the
                // password are dropped too.
                String realPhone = mobileInput.getText().toString().trim();
                String loginpwd = passwordInput.getText().toString().trim();
                presenter.validation(realPhone,loginpwd );
                break;
            case R.id.mine_test:
                startActivity(new Intent(this, TestUseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the UMShare SDK finish an authorization started from this
        // activity and deliver it to its auth listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void call(RxBusEvent node) {
        switch (node.getId()) {
            case 1018://第三方登录
                // ThirdLogin sends this AuthData with event 1018. The callbacks below capture it.
                AuthData authData = (AuthData) node.getObject();

                // getThirdInfo exchanges the platform data for a token. onSucccess stores the
                // login type and the returned token. onBorn opens RegisterActivity with the same
                // AuthData and ignores the TokenModel, code and message.
                TokenModel.getThirdInfo(authData, this, new BNode.Transit(this) {

                    @Override
                    public void onSucccess(Serializable t, int code, String message) {
                        saveLoginAndSession((TokenModel) t, code, message);
                    }

                    @Override
                    public void onBorn(Serializable t, int code, String message) {
                        navigateToRegister((TokenModel) t, code, message);
                    }

                    /**
                     * 第三方注册
                     */
                    public void navigateToRegister(TokenModel t, int code, String message) {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("authData", authData);
                        LoginActivity.this.startActivity(intent);
                    }

                    public void saveLoginAndSession(TokenModel t, int code, String message) {
                        // The login type is saved under login_type, and then OAuthClient saves
                        // t.result.token under that same type.
                        SPUtils.put(LoginActivity.this, "login_type", authData.getLoginType());
                        //缓存session
                        new OAuthClient(LoginActivity.this).saveSessionToken(t.result.token, authData.getLoginType());
                    }
                });
                break;
            case 1006://正常登陆
                presenter.loginSuccess();
                break;
            case 1007://账号错误
                ToastUtil.makeToast(this, R.string.login_error);
                break;
            case 1008:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess() {
        // Each of these three methods calls finish after starting the next screen, so pressing
        // Back there does not return to login.
        startActivity(new Intent(FApplication.appContext, MainActivity.class));
        finish();
    }

    @Override
    public void loginFirstTime() {
        startActivity(new Intent(this, DownDataActivity.class));
        finish();
    }

    @Override
    public void gotoCharacter() {
        startActivity(new Intent(this, CharacterActivity.class).putExtra("object", true));
        finish();
    }

    @Override
    public void setLastTimePhone(String account, String password) {
        // Only the account is restored, since the password argument is ignored. The cursor goes to
        // the end of the restored text.
        mobileInput.setText(account);
        mobileInput.setSelection(mobileInput.getText().length());
    }

    @Override
    public void setLastTimeThird(String thirdTag, String thirdIcon) {
        LoginFloatingView view = null;
        // The tag picks which floating badge shows the last-used avatar. An unknown tag leaves the
        // badges untouched.
        switch (thirdTag) {
            case "qq":
                view = (LoginFloatingView) findViewById(R.id.floating_qq);
                break;
            case "weibo":
                view = (LoginFloatingView) findViewById(R.id.floating_weibo);
                break;
            case "wechat":
                view = (LoginFloatingView) findViewById(R.id.floating_weixin);
                break;
            case "fenfen":
                view = (LoginFloatingView) findViewById(R.id.floating_pink);
                break;
            default:
                break;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setAvatarPath(thirdIcon);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus changes nothing. Only the field that gains focus updates the header image,
        // and both fields set the same drawable.
        if (!hasFocus) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_input_mobile://手机号
                updateMobileFocusImage();
                break;
            case R.id.login_input_password://密码
                updatePasswordFocusImage();
                break;
            default:
                break;
        }
    }

    /**
     * 更新手机号焦点
     */
    private void updateMobileFocusImage() {
        topBg.setImageResource(R.drawable.ic_jdd);
    }

    /**
     * 更新密码焦点
     */
    private void updatePasswordFocusImage() {
        topBg.setImageResource(R.drawable.ic_jdd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After normal teardown, the activity is handed to the application's ref watcher, which
        // watches whether it is later released.
        FApplication.getRefWatcher(this).watch(this);
    }
}
