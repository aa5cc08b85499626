/*
 * Sets a new password by one of two paths, picked by the int "object" extra. Mode 0 carries a
 * phone number and SMS code, which FetchPasswordActivity sends; any other mode carries an old
 * password. On submit, the new password is checked for being empty and against RegularUtil's
 * rules, then hashed and sent through OAuthClient. The screen closes when an RxBus event with id
 * 1027 arrives.
 */
package com.alvovik.account.moudle.userinfo.sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.RegularUtil;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 0 means reset by phone number and SMS code; any other value means reset by old password. It
     * defaults to 0 when the extra is missing.
     */
    private int mode;
    private EditText passwordInput;
    /**
     * Filled only in mode 0, from "object2" and "object3".
     */
    private String phone, smsCode;
    /**
     * Filled only in modes other than 0, from "object2".
     */
    private String oldPassword;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initView();
        initTitleBar();
        initIntent();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_reset_password;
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
        passwordInput = (EditText) findViewById( R.id.password );

        findViewById( R.id.submit_btn ).setOnClickListener( this );
    }

    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        TitleBarBuilder builder = new TitleBarBuilder( this );
        builder.setTitle( R.string.reset_password_title);
    }

    @Override
    public void initIntent()
    {
        super.initIntent();
        Intent intent = getIntent();
        mode = intent.getIntExtra( "object", 0 );
        if( mode == 0 )
        {
            phone = intent.getStringExtra( "object2" );
            smsCode = intent.getStringExtra( "object3" );
        }
        else
        {
            oldPassword = intent.getStringExtra( "object2" );
        }
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.submit_btn:

                String passwordString = passwordInput.getText().toString().trim();
                // An empty password shows a toast; a non-empty one that fails
                // RegularUtil.isRulesPwd shows a dialog with the password rules instead.
                if( TextUtils.isEmpty( passwordString ) )
                {
                    ToastUtil.makeToast(this, R.string.register_hint_2 );
                }
                else if( !RegularUtil.isRulesPwd( passwordString ) )
                {
                    ToastDialog dialog = new ToastDialog( this );
                    dialog.setHintText(getString(R.string.paw_rules ) );
                    showDialog( dialog );
                }
                else
                {
                    // Only the value returned by MD5.hexdigest is passed on, so OAuthClient never
                    // receives the typed text.
                    passwordString = MD5.hexdigest( passwordString );

                    if( mode == 0 )
                    {
                        OAuthClient mClient = new OAuthClient( this );
                        mClient.ResetPswForPhone( phone, smsCode, passwordString );
                    }
                    else
                    {
                        OAuthClient mClient = new OAuthClient( this );
                        mClient.ResetPswForOldPsw( oldPassword, passwordString );
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void call( RxBusEvent event )
    {
        if( event.getId() == 1027 )
        {
            finish();
        }
        // The parent handler still receives every event, including 1027 after finish() has run.
        super.call( event );
    }

    @Override
    public int getThemeTitlerColor()
    {
        return 0;
    }

}
