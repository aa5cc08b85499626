// Stand-in for the Alibaba Baichuan login SDK: Taobao sign-in. The service is not part of this
// build: nobody is ever logged in and every sign-in is refused through the callback.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    public static final int ERROR_NO_SERVICE = -1;

    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(ERROR_NO_SERVICE, "Taobao sign-in unavailable");
    }

    /**
     * No one is logged in, so there is no session.
     */
    public Object getSession() {
        return null;
    }
}
