/*
 * First step of a password change. The current password is MD5-hashed and checked through
 * OAuthClient.verifyPassword. The result arrives later as a bus event: on id 1028 the activity
 * opens ResetPasswordActivity with 1 as "object" and the hash as "object2", then closes. The hash
 * is kept in a field because the click and the event arrive at different times.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.userinfo.sign.ResetPasswordActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.MD5;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

public class ModifyPswActivity extends BaseActivity implements View.OnClickListener{
    private EditText passwordEdit;
    /**
     * Overwritten on each submit; the 1028 event forwards the latest value.
     */
    private String md5Password;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTitleBar();
    }
    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }
    @Override
    public void initView() {
        super.initView();
        passwordEdit = (EditText) findViewById(R.id.password);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(ModifyPswActivity.this,TitleBarBuilder.TitleBar_Model.RIGHT_TEXT).
                setTitle(R.string.update_password).
                setRightText(R.string.modify_next_step).
                setRightTextClick(ModifyPswActivity.this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_right){
            String password = passwordEdit.getText().toString();
            // Only an empty field is rejected; whitespace is not trimmed and is hashed as entered.
            if(TextUtils.isEmpty(password)){
                ToastUtil.makeToast(ModifyPswActivity.this, R.string.password_empty);
                return;
            }
            md5Password = MD5.hexdigest(password);
            OAuthClient client = new OAuthClient(ModifyPswActivity.this);
            // The result is not handled here; it arrives in call.
            client.verifyPassword(md5Password);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Handled before super.call, so the next screen starts before the base class sees the
        // event.
        if(event.getId() ==1028){
            Intent intent = new Intent(ModifyPswActivity.this,ResetPasswordActivity.class);
            intent.putExtra("object",1);
            intent.putExtra("object2",md5Password);
            startActivity(intent);
            finish();
        }
        super.call(event);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
