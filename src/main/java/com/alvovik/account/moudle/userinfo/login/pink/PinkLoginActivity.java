/*
 * Signs in with, or binds, a Pink account from a username and password form, and picks its
 * behaviour from the int extra "object", which is read into mode. onCreate reads mode first, then
 * builds the title, view and prefill, so every step after initIntent depends on it. Submitting
 * passes the credentials to OAuthClient.pinkLogin with a flag that is true only for mode 0.
 * Results come back as RxBusEvent ids in call: 1019 carries the AuthData to bind through a network
 * request, while 1006 and 1021 close the screen.
 */
package com.alvovik.account.moudle.userinfo.login.pink;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.SPKeyUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class PinkLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode 0 signs in; 1 and 2 both bind, with the bind button text, and 2 also shows the import
     * hint and dialog. Any value other than 0 gets the bind title.
     */
    private int mode = 0;//0:登录，1：绑定

    private EditText userEdit;
    private EditText pwdEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pink_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRecode(true);
        // Must run before initTitleBar and initView, because both branch on mode.
        initIntent();
        initTitleBar();
        initView();
        updateViewData();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // A missing extra falls back to 0, the login mode.
        mode = getIntent().getIntExtra("object", 0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        if(mode == 0) {
            new TitleBarBuilder(this).setTitle(R.string.pink_login_title);
        }else{
            new TitleBarBuilder(this).setTitle(R.string.pink_bind_title);
        }
    }

    @Override
    public void initView() {
        super.initView();
        userEdit = (EditText) findViewById(R.id.user_edit);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        TextView submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        // Both binding modes relabel the submit button; mode 0 keeps the text from the layout.
        if(mode == 1||mode==2) {
            submitBtn.setText(R.string.user_bind);
        }

        // Only mode 2 reveals the import hint, and it also shows the hint again as a left-aligned
        // dialog.
        if(mode==2){
            findViewById(R.id.import_hint).setVisibility(View.VISIBLE);
            ToastDialog dialog = new ToastDialog(this);
            dialog.setTitle(R.string.import_hint_title);
            dialog.setHintTextGravity(Gravity.LEFT);
            dialog.setHintText(getString(R.string.import_hint));
            dialog.show();
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // The prefill applies only when the stored login type is "fenfen" and the screen is in
        // login mode; in every other case the form starts empty.
        String loginType = SPUtils.getString(this, "login_type");
        if(TextUtils.isEmpty(loginType))return;
        String[] pinkPwd = null;
        if("fenfen".equals(loginType)){
            if(mode == 0) {
                pinkPwd = SPKeyUtil.getPinkPwd(this);
                // The first element of the stored array is used as the username; the password
                // field is not filled.
                userEdit.setText(pinkPwd[0]);
                // Moves the cursor to the end of the prefilled name.
                userEdit.setSelection(userEdit.getText().toString().length());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.submit_btn:
                // Both fields are trimmed, so whitespace-only input counts as empty and is
                // rejected below with its own hint.
                String user = userEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                if(TextUtils.isEmpty(user)){
                    ToastUtil.makeToast(this, R.string.pink_login_input_hint);
                    return;
                }
                if(TextUtils.isEmpty(pwd)){
                    ToastUtil.makeToast(this, R.string.pink_login_input_hint2);
                    return;
                }
                // The flag is true only in login mode; both binding modes pass false.
                if(mode == 0) {
                    new OAuthClient(this).pinkLogin(user, pwd, true);
                }else{
                    new OAuthClient(this).pinkLogin(user, pwd, false);
                }
                break;
        }
    }

    @Override
    public void call(RxBusEvent eventbus) {
        switch (eventbus.getId()){
            // Events 1006 and 1021 only close this screen.
            case 1006:
                finish();
                break;
            case 1019:
                // Event 1019 carries an AuthData, which is converted with type2AuthData and posted
                // as a bind request.
                AuthData authData = (AuthData) eventbus.getObject();
                HttpClient.getInstance().enqueue(UserInfoBuild.bindAccount(authData.type2AuthData()),
                        new BaseResponseHandler<ResultCode>(this, ResultCode.class){
                            @Override
                            public void onSuccess(HttpResponse httpResponse) {
                                super.onSuccess(httpResponse);
                                ResultCode resultCode = (ResultCode) httpResponse.getObject();
                                // On a positive result the user info is fetched again before the
                                // success toast; in both cases the screen then closes.
                                if(resultCode.isResult()){
                                    new OAuthClient(PinkLoginActivity.this).getUserInfo(false);
                                    ToastUtil.makeToast(PinkLoginActivity.this, R.string.bind_success);
                                }else{
                                    ToastUtil.makeToast(PinkLoginActivity.this, R.string.bind_fail);
                                }
                                PinkLoginActivity.this.finish();
                            }
                            @Override
                            public void onFailure(int statusCode, ErrorNode errorNode) {
                                // A failed request also closes the screen, after the base
                                // handler's onFailure has run.
                                super.onFailure(statusCode, errorNode);
                                PinkLoginActivity.this.finish();
                            }
                        });
                break;
            case 1021:
                finish();
                break;
        }
        // Runs for every event id, including the ones handled above, so the base class still
        // receives them.
        super.call(eventbus);
    }
}
