/*
 * Binds a phone number to the signed-in account, or switches it when the "start_type" extra is
 * true, through a form of phone, SMS code and password. The send-code button checks the phone,
 * starts a MyCountTimer countdown and asks the server for a code of type "mobile_bind" or
 * "mobile_update". The submit button checks all three fields and sends the bind request with an
 * MD5 hex digest of the password. onCreate reads the intent first because isSwitch then picks the
 * title, the hint text, the SMS type and the bind request. A successful bind returns RESULT_OK to
 * the caller.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.SendCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.MyCountTimer;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendCodeButton;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private MyCountTimer countTimer;
    private TextView mobileNotUseHint;
    /**
     * True when the screen was opened to switch an existing number. It is read once from the
     * "start_type" extra and is false when the extra is absent.
     */
    private boolean isSwitch;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_phone;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initView();
        initViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        isSwitch = getIntent().getBooleanExtra("start_type",false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        if(isSwitch){
            new TitleBarBuilder(this).setTitle(R.string.bind_phone_switch);
        }else{
            new TitleBarBuilder(this).setTitle(R.string.bind_phone);
        }
    }

    @Override
    public void initView() {
        super.initView();
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone);
        smsCodeInput = (EditText) findViewById(R.id.sms_code);
        passwordInput = (EditText) findViewById(R.id.password);
        mobileNotUseHint = (TextView) findViewById(R.id.mobile_not_use);
        // Countdown shown on sendCodeButton. It is started in onClick and stopped on failure, on
        // an empty or false result and in finish.
        countTimer = new MyCountTimer(this, sendCodeButton);
        KeyBoardUtils.openKeyboardDelayed(this,phoneInput);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // In bind mode the layout's own hint text stays; only switch mode replaces it.
        if(isSwitch){
            mobileNotUseHint.setText(R.string.user_bingding_swtich);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                String phone = phoneInput.getText().toString().trim();
                // An invalid number ends the click before the countdown starts, so no SMS request
                // is sent.
                if (!RegularUtil.checkPhoneNumber(this, phone)) {
                    return;
                }
                SendCode sendCode;
                // The SMS type and the later UserInfoBuild.bindPhone request both follow isSwitch,
                // so the code and the bind belong to the same mode.
                if(isSwitch){
                    sendCode = new SendCode(phone,"mobile_update");
                }else{
                    sendCode = new SendCode(phone, "mobile_bind");
                }

                // The countdown starts before the response arrives. A failure, a null result or a
                // false result stops it again.
                countTimer.start();
                // The handler parses the body as ResultCode. response.getObject() holds the parsed
                // node, or null, which is checked first.
                HttpClient.getInstance().enqueue(LoginResiterBuild.senSmsCode(sendCode), new BaseResponseHandler<ResultCode>(this, ResultCode.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        ResultCode resultCode = (ResultCode) response.getObject();
                        if (null == resultCode) {
                            countTimer.stop();
                            return;
                        }
                        // A false result stops the countdown. Either result shows the server's
                        // message.
                        if (!resultCode.isResult()) {
                            countTimer.stop();
                        }
                        Toast.makeText(BindPhoneActivity.this, resultCode.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int code, ErrorNode errorNode) {
                        super.onFailure(code, errorNode);
                        countTimer.stop();
                    }
                });
                break;
            case R.id.submit_btn:
                bindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the fields in the order phone, SMS code, password and stops at the first one that
     * fails, so only one message shows. Input is trimmed before every check, so " abc123 " is
     * checked and hashed as "abc123". The password is sent only as MD5.hexdigest of that trimmed
     * text.
     */
    public void bindPhone() {
        final String phone, smsCode, password;
        phone = phoneInput.getText().toString().trim();
        smsCode = smsCodeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (!RegularUtil.checkPhoneNumber(this, phone)) {
            return;
        }
        // A blank code fails here too, because trimming leaves it empty.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.makeToast(this, R.string.register_hint_1);
            return;
        }
        if (RegularUtil.isRulesPwd(password)) {
            String realPassword = MD5.hexdigest(password);

            HttpClient.getInstance().enqueue(UserInfoBuild.bindPhone(phone, smsCode, realPassword, isSwitch), new BaseResponseHandler<ResultCode>(this, ResultCode.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    ResultCode resultCode = (ResultCode) response.getObject();
                    // On success the user info is fetched again, RESULT_OK is set for the caller,
                    // and the screen closes. A false or null result leaves the form as it is.
                    if (null != resultCode && resultCode.isResult()) {
                        ToastUtil.makeToast(BindPhoneActivity.this, R.string.bind_success);
                        new OAuthClient(BindPhoneActivity.this).getUserInfo(false);
                        BindPhoneActivity.this.setResult(RESULT_OK);
                        BindPhoneActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(int code, ErrorNode errorNode) {
                    // A failure adds nothing to the base handler's behaviour. The form stays
                    // filled so the user can try again.
                    super.onFailure(code, errorNode);
                }
            });
        } else {
            // A password that fails isRulesPwd shows the paw_rules text in a ToastDialog, which is
            // handed to PermissionUtil.getAlertPermission, and no request is made.
            ToastDialog toastDialog = new ToastDialog(BindPhoneActivity.this);
            toastDialog.setHintText(getString(R.string.paw_rules));
            PermissionUtil.getAlertPermission(this, toastDialog);
        }
    }

    @Override
    public void finish() {
        super.finish();
        countTimer.stop();
    }
}
