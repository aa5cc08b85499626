// Stand-in for the Alibaba Baichuan login SDK: result of a sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int code, String msg, String userInfo);

    void onFailure(int code, String msg);
}
