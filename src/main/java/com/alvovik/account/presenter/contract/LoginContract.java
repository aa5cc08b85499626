/*
 * The presenter checks phone and password, logs in, restores the last used login, and sends the
 * user to registration, password recovery or the market. The view moves on to the main screen, to
 * first-time setup or to character selection.
 */
package com.alvovik.account.presenter.contract;

/**
 * 描述：登录页面契约类
 */
public class LoginContract {

    //ILoginView
    public interface ILoginView {
        void loginSuccess();
        void loginFirstTime();
        void gotoCharacter();
        void setLastTimePhone(String phone, String password);
        void setLastTimeThird(String uid, String way);
    }


    //ILoginPresenter
    public interface  ILoginPresenter {
        /**
         * 手机号密码为空校验
         * @param phone
         * @param password
         */
        void validation(String phone, String password);
        /**
         * 手机号密码登录
         * @param phone
         * @param password
         */
        void login(String phone, String password);
        void loginSuccess();
        void forgetPassword(String phone);
        void register();
        void pinkMarket();
        /**
         * The view counterparts are setLastTimePhone for a phone and password, and
         * setLastTimeThird for a uid and login way.
         */
        void getLastTimeUser();
    }
}
