package com.alvovik.account.presenter.contract;

import android.app.Activity;
import android.content.Context;

import com.alvovik.account.base.net.net.node.AuthData;

/**
 * Describe: 用户登录的契约类
 */
public class RegisterContract {

    // 注册的View层
    public interface IRegisterView {
        // 登录的手机号码
        String getPhoneNumber();

        // 验证码
        String getSmsCode();

        // 获取注册的密码
        String getPassword();

        // 启动验证码的倒计时
        void startCountTime();

        // 切换用户协议
        void switchUserContract();

        // 登录成功
        void loginSuccess();

        // 设置是否可以登录
        void setCanLogin(boolean canLogin);

        // 设置密码是否可见
        void controlPassContain(boolean isSelect);

        // 跳转到用户协议
        void goUserContract();

        // 完成计时
        void finishCountTime();
    }

    // Presenter层
    public interface RegisterPresenter {
        // 发送验证码
        void sendCode(Activity ctx, String thirdRegist, AuthData data);

        // 验证验证码是否正确
        void validation(Activity ctx, AuthData data);

        // 校验验证码，并且将数据插入到数据库表中
        void validation2(Activity ctx, AuthData data);

        // 密码注册账号
        void singUp(Activity ctx, AuthData data);

        // 验证码登录
        void codeLoginRegist(Context ctx, int reg, AuthData authData);

        // 登录成功
        void loginSuccess(Context ctx);

    }
}
