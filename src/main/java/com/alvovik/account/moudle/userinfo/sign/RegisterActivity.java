/*
 * Sign-up screen that collects a phone number, SMS code and password and passes the work to
 * RegisterPresenter through the view contract. An optional "authData" extra switches it into a
 * flow that starts with the password field hidden. The integer authState, changed by the presenter
 * callbacks and by button presses, decides what the main button does. A later RxBus event with id
 * 1008 finishes the login through the presenter, which leads to DownDataActivity.
 */
package com.alvovik.account.moudle.userinfo.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.RegisterPresenter;
import com.alvovik.account.presenter.contract.RegisterContract;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.MyCountTimer;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.CustomClearEditText;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.IRegisterView
{
    private CustomClearEditText phoneInput;
    private EditText codeInput, passwordInput;
    private ImageView checkBox;
    private TextView sendCodeButton, registerButton;
    private RegisterPresenter presenter;
    private MyCountTimer countTimer;
    private RelativeLayout passwordLayout;

    /**
     * Read from the "authData" intent extra in onCreate. A null value means plain registration,
     * and several branches behave differently depending on it.
     */
    private AuthData authData;
    /**
     * Values used are 0 (code login), 1 (register with password), 2 (password still hidden, button
     * reads next) and 4 (plain registration is blocked).
     */
    private int authState = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must be read before initView, which picks the initial authState, password visibility and
        // button label from it.
        authData = (AuthData) getIntent().getSerializableExtra( "authData" );
        initView();
        initPresenter();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_register;
    }

    @Override
    public BarConfig.PageStyle pageScreenType()
    {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public void initView()
    {
        super.initView();
        phoneInput = (CustomClearEditText) findViewById( R.id.register_input_mobile );

        codeInput = (EditText) findViewById( R.id.register_input_code );
        passwordInput = (EditText) findViewById( R.id.register_input_password );
        passwordLayout = (RelativeLayout) findViewById( R.id.register_password );

        findViewById( R.id.register_back ).setOnClickListener(this);
        findViewById( R.id.register_web ).setOnClickListener( this );
        findViewById( R.id.register_priv ).setOnClickListener( this );
        sendCodeButton = (TextView) findViewById( R.id.send_code );
        sendCodeButton.setOnClickListener( this );
        registerButton = (TextView) findViewById( R.id.register_btn );
        registerButton.setOnClickListener( this );
        findViewById( R.id.checkbox_bg ).setOnClickListener( this );
        checkBox = (ImageView) findViewById( R.id.checkbox );
        countTimer = new MyCountTimer( this, sendCodeButton );
        KeyBoardUtils.openKeyboardDelayed( this, phoneInput );

        // Example: with authData, the password row is hidden, the button reads next and authState
        // is 2; without it, the state is 1 and the button reads register.
        if( authData != null )
        {
            passwordLayout.setVisibility( View.GONE );
            registerButton.setText(getResources().getString(R.string.next) );
            authState = 2;
        }
        else
        {
            authState = 1;
            passwordLayout.setVisibility( View.VISIBLE );
            registerButton.setText(getResources().getString(R.string.register) );
        }
    }

    @Override
    public void initPresenter()
    {
        super.initPresenter();
        presenter = new RegisterPresenter( this, this );
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.register_back:
                finish();
                break;
            case R.id.send_code:
                MobclickAgent.onEvent( this, "register_send_code" );
                // authData is passed so the presenter can tell the two flows apart when sending
                // the code.
                presenter.validation( this, authData );
                break;
            case R.id.register_btn:
                MobclickAgent.onEvent( this, "register" );
                // State 4 only blocks plain registration; with authData a state of 4 falls through
                // to the last branch below.
                if( authData == null && authState == 4 )
                {
                    ToastUtil.makeToast( this, "该手机号已注册,请更换手机号并获取新的验证码!" );
                }
                else
                {
                    // States 0 and 1 make the same presenter call; the state value itself tells
                    // the presenter whether to log in or register.
                    if( authState == 0 )
                    {
                        presenter.codeLoginRegist( this, authState, authData );
                    }
                    else if( authState == 1 )
                        presenter.codeLoginRegist( this, authState, authData );
                    else
                    {
                        // Any other state (2, or 4 with authData) reveals the password row and
                        // moves to state 1, so the next press registers. If the row is already
                        // visible the press does nothing.
                        if(passwordLayout.getVisibility() == View.GONE)
                        {
                            passwordLayout.setVisibility( View.VISIBLE );
                            registerButton.setText(getResources().getString(R.string.register) );
                            authState = 1;
                        }
                    }
                }
                break;
            case R.id.register_web:
                goUserContract();
                break;
            case R.id.register_priv:
                TBSWebviewActivity.startActivity( this, getString(R.string.register_deal3 ), "http://app.example/contract.html" );
                break;
            case R.id.checkbox_bg:
                switchUserContract();
                break;
            default:
                break;
        }
    }

    @Override
    public void goUserContract()
    {
        TBSWebviewActivity.startActivity( this, getString(R.string.register_deal2 ), "http://www.terms.example/help/term_mob.html" );
    }

    @Override
    public String getPhoneNumber()
    {
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getSmsCode()
    {
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPassword()
    {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void call( RxBusEvent event )
    {
        // Only event id 1008 is handled; it lets the presenter finish the login flow.
        if( event.getId() == 1008 )
        {
            presenter.loginSuccess( this );
        }
    }

    @Override
    public void startCountTime()
    {
        codeInput.requestFocus();
        countTimer.start();
    }

    @Override
    public void finishCountTime()
    {
        countTimer.stop();
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the countdown before the activity is torn down so it does not keep updating
        // sendCodeButton.
        countTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void loginSuccess()
    {
        Intent intent = new Intent(this, DownDataActivity.class);
        startActivity( intent );
        finish();
    }

    /**
     * The register button's enabled flag doubles as the agreement checkbox state. Each tap flips
     * it and shows or clears the tick image, so registration is only possible while it is ticked.
     */
    @Override
    public void switchUserContract()
    {
        if( registerButton.isEnabled() )
        {
            registerButton.setEnabled( false );
            checkBox.setImageDrawable( null );
        }
        else
        {
            registerButton.setEnabled( true );
            checkBox.setImageResource( R.drawable.option_select );
        }
    }

    /**
     * Has no effect without authData. Example: false sets state 0 with a login label, so the next
     * press logs in by code; true sets state 2 with next, so the press reveals the password row.
     */
    @Override
    public void controlPassContain( boolean hasPassword )
    {
        if( authData == null )
        {
            return;
        }
        if( !hasPassword )
        {
            registerButton.setText(getResources().getText(R.string.login));
            authState = 0;
        }
        else
        {
            authState = 2;
            registerButton.setText(getResources().getString(R.string.next) );
        }
    }

    /**
     * false sets state 4 and true sets state 1, which overwrites any state chosen earlier by
     * controlPassContain.
     */
    @Override
    public void setCanLogin(boolean canLogin)
    {
        if( !canLogin )
        {
            authState = 4;
        }
        else
        {
            authState = 1;
        }
    }

    @Override
    public int getThemeTitlerColor()
    {
        return 0;
    }

}
