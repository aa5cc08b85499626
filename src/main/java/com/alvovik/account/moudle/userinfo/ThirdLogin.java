/*
 * Signs in through QQ, WeChat or Weibo with the UMShareAPI SDK and turns the returned profile map
 * into an AuthData, which it sends on the RxBus as event 1018. Each login method first checks that
 * the platform app is installed, then asks the SDK for platform info with this object as the
 * listener. The SDK answers through onComplete, onError or onCancel. Every end path calls release,
 * which drops the held activity: the web fallback, a missing-app toast, an error, a cancel and a
 * completion. The parsed login info of each platform is kept in its own field.
 */
package com.alvovik.account.moudle.userinfo;

import android.app.Activity;
import android.content.Intent;

import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.moudle.userinfo.login.third.QQAuthWebActivity;
import com.alvovik.account.moudle.userinfo.login.third.model.QQLoginInfo;
import com.alvovik.account.moudle.userinfo.login.third.model.SinaLoginInfo;
import com.alvovik.account.moudle.userinfo.login.third.model.WXLoginInfo;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方登陆
 */

public class ThirdLogin implements UMAuthListener {
    private Activity activity;
    private UMShareAPI shareApi;
    private WXLoginInfo wxLoginInfo;
    private QQLoginInfo qqLoginInfo;
    private SinaLoginInfo sinaLoginInfo;

    public ThirdLogin(Activity activity) {
        this.activity = activity;
        shareApi = UMShareAPI.get(activity);
        // The config makes fetching user info go through authorization first.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
    }

    public void qqLogin() {
        //QQ登录
        if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, this);
        } else {
            // Without the QQ app, login moves to QQAuthWebActivity instead of the SDK. This
            // listener gets no callback in that case, so release runs here at once.
            Intent intent = new Intent(activity, QQAuthWebActivity.class);
            activity.startActivity(intent);
            release();
        }
    }

    public void sinaLogin() {
        if (shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA, this);
        } else {
            ToastUtil.makeToast(activity, "请先安装微博客户端");
            release();
        }
    }

    /**
     * 微信登录
     */
    public void weiXinLogin() {
        if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this);
        } else {
            ToastUtil.makeToast(activity, "请先安装微信客户端");
            release();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // A null map means no profile came back, so the user sees a toast and no event is sent.
        if (map == null) {//未拿到第三方信息
            ToastUtil.makeToast(activity, "获取第三方信息失败!");
            release();
            return;
        }
        // The string map becomes a JSONObject, and PinkJSON parses its text into the platform's
        // info class, which AuthData then wraps.
        JSONObject json = new JSONObject(map);
        LogUtil.d("nnn", "onComplete media=" + share_media + ", action=" + i);
        switch (share_media) {
            case QQ://QQ登录
                // QQ and WeChat send an event only for action 2, while Weibo also accepts action
                // 0. Any other action falls through to release without an event.
                if (i == 2) {
                    qqLoginInfo = PinkJSON.parseObject(json.toString(), QQLoginInfo.class);
                    AuthData authData = new AuthData(qqLoginInfo);
                    RxBus.getDefault().send(new RxBusEvent(1018, authData));
                }
                break;
            case WEIXIN://微信登录
                if (i == 2) {
                    wxLoginInfo = PinkJSON.parseObject(json.toString(), WXLoginInfo.class);
                    AuthData authData = new AuthData(wxLoginInfo);
                    RxBus.getDefault().send(new RxBusEvent(1018, authData));
                }
                break;
            case SINA://微博登录
                if (i == 0 || i == 2) {
                    sinaLoginInfo = PinkJSON.parseObject(json.toString(), SinaLoginInfo.class);
                    AuthData authData = new AuthData(sinaLoginInfo);
                    RxBus.getDefault().send(new RxBusEvent(1018, authData));
                }
                break;
            default:
                break;
        }
        release();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        release();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        release();
    }

    private void release() {
        if (activity != null)
            activity = null;
    }
}
