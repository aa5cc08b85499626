/*
 * Lets the user type an invitation code and send it to the server. A non-empty entry is logged as
 * a Umeng analytics event and posted with InvitationBuild.submitInvitationCode; when the returned
 * ResultCode is true, the screen shows a success toast, asks OAuthClient to fetch the user info
 * again, sends RxBus event 1054 so that InvitationActivity reloads, and finishes.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.InvitationBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 填写邀请码界面
 */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener{

    private EditText codeInput;

    private Button submitButton;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void initView() {
        super.initView();
        codeInput = (EditText) findViewById(R.id.invitation_code_input);
        submitButton = (Button) findViewById(R.id.submit_btn);
        titleText = (TextView) findViewById(R.id.title);
        // The image view acts as the back button and only closes the screen.
        findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.invitation_code_title));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.actitivty_invitation_code;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn:
                // The text is not trimmed, so a code made only of spaces passes the empty check
                // and is sent.
                String inputCode = codeInput.getText().toString();
                if(TextUtils.isEmpty(inputCode)){
                    ToastUtil.makeToast(this, R.string.invitation_code_input);
                    return;
                }
                // Sent only after the empty check, so the event counts only non-empty submissions.
                MobclickAgent.onEvent(this, "invitation_code_submit");
                submitCode(inputCode);
                break;
        }
    }

    private void submitCode(String inputCode){
        // enqueue queues the request and returns at once; the handler is given ResultCode.class,
        // and its onSuccess casts response.getObject() to ResultCode.
        HttpClient.getInstance().enqueue(InvitationBuild.submitInvitationCode(inputCode), new BaseResponseHandler<ResultCode>(this, ResultCode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ResultCode resultCode = (ResultCode) response.getObject();

                // A false result leaves the screen open with no message from this method, so the
                // user can edit the code and send again.
                if(resultCode.isResult()){
                    ToastUtil.makeToast(context, R.string.invitation_code_input_success);
                    new OAuthClient(InvitationCodeActivity.this).getUserInfo(false);
                    // Sent before finish so InvitationActivity, if it is still alive, refreshes
                    // its list; the same id 1054 is matched there.
                    RxBus.getDefault().send(new RxBusEvent(1054));
                    InvitationCodeActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, ErrorNode errorNode) {
                // Failures are left entirely to the base handler, and the screen stays open.
                super.onFailure(statusCode, errorNode);
            }
        });
    }
}
