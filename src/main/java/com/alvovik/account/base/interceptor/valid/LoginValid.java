/*
 * Validation that holds when the user is logged in; when it does not, it opens the login screen
 * from the stored context.
 */
package com.alvovik.account.base.interceptor.valid;

import android.content.Context;
import android.content.Intent;

import com.alvovik.account.base.interceptor.action.Valid;
import com.alvovik.account.moudle.userinfo.login.pink.LoginActivity;
import com.alvovik.account.node.PeopleNodeManager;

/**
 * 用户中心登录验证
 */
public class LoginValid implements Valid {

    private Context context;

    public LoginValid(Context context) {
        this.context = context;
    }

    @Override
    public boolean check() {
        // Asks the shared manager on every call, so the result reflects the login state at that
        // moment.
        return PeopleNodeManager.getInstance().isLogin();
    }

    @Override
    public void doValid() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
