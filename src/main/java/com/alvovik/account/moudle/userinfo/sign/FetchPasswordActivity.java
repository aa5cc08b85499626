/*
 * Collects a phone number and an SMS code to recover a password, then hands both to
 * ResetPasswordActivity. The send-code button asks the server to text a code for the
 * "mobile_resetpasswd" purpose and starts a countdown on the button. The countdown stops again if
 * the server rejects the request or the request fails. Submitting validates both fields and has
 * the server check the code before the next screen opens. A successful check closes this screen,
 * and every finish stops the countdown.
 */
package com.alvovik.account.moudle.userinfo.sign;

import android.content.Intent;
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
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.node.SendCode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.MyCountTimer;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

public class FetchPasswordActivity extends BaseActivity implements View.OnClickListener
{

    private EditText phoneInput, smsCodeInput;
    /**
     * Countdown shown on sendCodeButton; it is started before the send request returns, so each
     * failure path must stop it.
     */
    private MyCountTimer countTimer;
    private TextView sendCodeButton, mobileNotUseText;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initView();
        initTitleBar();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_fetch_password;
    }

    @Override
    public BarConfig.PageStyle pageScreenType()
    {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initView()
    {
        super.initView();
        sendCodeButton = (TextView) findViewById( R.id.send_code );
        sendCodeButton.setOnClickListener( this );
        findViewById( R.id.submit_btn ).setOnClickListener( this );
        phoneInput = (EditText) findViewById( R.id.phone );
        smsCodeInput = (EditText) findViewById( R.id.sms_code );

        mobileNotUseText = (TextView) findViewById( R.id.mobile_not_use );
        mobileNotUseText.setOnClickListener( this );
        // Created in initView, which onCreate runs, so finish() can always call stop() on a
        // non-null timer.
        countTimer = new MyCountTimer( this, sendCodeButton );
        KeyBoardUtils.openKeyboardDelayed( this, phoneInput );
    }

    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        TitleBarBuilder builder = new TitleBarBuilder( this );
        builder.setTitle( getString(R.string.fetch_password_title) );
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.submit_btn:
                MobclickAgent.onEvent( this, "fetch_pwd_submit" );
                resetPassword();
                break;

            case R.id.send_code:
                MobclickAgent.onEvent( this, "fetch_pwd_send_code" );
                // When checkPhoneNumber rejects the trimmed number, nothing is sent and the
                // countdown is not started.
                String phoneString = phoneInput.getText().toString().trim();
                if( RegularUtil.checkPhoneNumber(this, phoneString ) )
                {
                    smsCodeInput.requestFocus();

                    // Same purpose string as in resetPassword, so the code that is checked belongs
                    // to the same kind of request as the one sent here.
                    SendCode sendCode = new SendCode( phoneString, "mobile_resetpasswd" );

                    // Starting before enqueue locks the button at once, so repeated taps cannot
                    // fire duplicate requests while the first is pending.
                    countTimer.start();
                    HttpClient.getInstance().enqueue(
                            LoginResiterBuild.senSmsCode(sendCode),
                            new BaseResponseHandler<ResultCode>( this, ResultCode.class )
                            {
                                @Override
                                public void onSuccess( HttpResponse httpResponse )
                                {
                                    super.onSuccess( httpResponse );
                                    ResultCode resultCode = (ResultCode) httpResponse.getObject();
                                    // Only a positive result shows the server message; a negative
                                    // result just frees the button by stopping the countdown.
                                    if( resultCode.isResult() )
                                    {
                                        Toast.makeText( FetchPasswordActivity.this, resultCode.getMsg(), Toast.LENGTH_SHORT ).show();
                                    }
                                    else
                                    {
                                        countTimer.stop();
                                    }
                                }

                                @Override
                                public void onFailure( int status, ErrorNode error )
                                {
                                    super.onFailure( status, error );
                                    countTimer.stop();
                                }
                            } );
                }
                break;

            case R.id.mobile_not_use:
                ToastDialog dialog = new ToastDialog( this );
                dialog.setHintText(R.string.mobile_no_use );
                dialog.show();
                showDialog(dialog);
                break;
        }
    }

    /**
     * Checks the phone number, then requires a non-empty code. Only then does it ask the server to
     * verify the code. The next screen opens only when the server's result is true; otherwise the
     * server or error message is shown as a toast.
     */
    public void resetPassword()
    {
        // Both values are final because the anonymous handler below captures them to pass on to
        // the next screen.
        final String phoneString = phoneInput.getText().toString().trim();
        final String smsCodeString = smsCodeInput.getText().toString().trim();

        if( !RegularUtil.checkPhoneNumber(this, phoneString ) )
        {
            return;
        }

        // Only emptiness is checked locally; whether the code is right is decided by the server
        // through checkSmsCode.
        if( TextUtils.isEmpty( smsCodeString ) )
        {
            ToastUtil.makeToast(this, R.string.register_hint_1 );
            return;
        }

        SendCode sendCode = new SendCode( phoneString, "mobile_resetpasswd" );
        HttpClient.getInstance().enqueue(
                LoginResiterBuild.checkSmsCode(sendCode, smsCodeString),
                new BaseResponseHandler<ResultCode>( this, ResultCode.class )
                {
                    @Override
                    public void onSuccess( HttpResponse httpResponse )
                    {
                        super.onSuccess( httpResponse );

                        ResultCode resultCode = (ResultCode) httpResponse.getObject();
                        if( resultCode.isResult() )
                        {
                            Intent intent = new Intent( FetchPasswordActivity.this, ResetPasswordActivity.class );
                            // Mode 0 makes ResetPasswordActivity.initIntent read "object2" and
                            // "object3" as the phone number and SMS code rather than an old
                            // password.
                            intent.putExtra( "object", 0 );
                            intent.putExtra( "object2", phoneString );
                            intent.putExtra( "object3", smsCodeString );
                            FetchPasswordActivity.this.startActivity( intent );
                            // Finishing here keeps the back button from returning to the code
                            // form, and the finish override also stops the countdown.
                            FetchPasswordActivity.this.finish();
                        }
                        else
                        {
                            ToastUtil.makeToast(FetchPasswordActivity.this, resultCode.getMsg() );
                        }
                    }

                    @Override
                    public void onFailure( int status, ErrorNode error )
                    {
                        super.onFailure( status, error );
                        ToastUtil.makeToast(FetchPasswordActivity.this, error.getMsg() );
                    }
                } );
    }

    /**
     * Runs on every exit path, including the one after a verified code, so the countdown never
     * keeps updating a closed screen's button.
     */
    @Override
    public void finish()
    {
        super.finish();
        countTimer.stop();
    }

    @Override
    public int getThemeTitlerColor()
    {
        return 0;
    }

}
