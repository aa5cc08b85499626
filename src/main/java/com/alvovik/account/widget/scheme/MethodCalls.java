/*
 * Sends a product link out of the app, either to a Taobao item through the Alibaba Baichuan trade
 * SDK or to JD through OpenJd. tb first makes sure a Baichuan login exists, showing the login flow
 * when it does not. It then either opens the item directly or, when MallUserNode.getCouldTbkAuth
 * is true, starts AuthWebviewActivity with the auth link, the active session token and the item
 * link. A failed login also leads to that auth page. openTaobaoDetail keeps a static trade
 * callback that it creates on demand and drops after each open.
 */
package com.alvovik.account.widget.scheme;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.moudle.jingdong.OpenJd;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.tbk.ResultTradeCallback;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;

import java.util.HashMap;
import java.util.Map;

public class MethodCalls {
    private static String logTag = "MethodCalls";
    private String link;
    /**
     *打开淘宝的回调
     */
    private static ResultTradeCallback tradeCallback;
    public MethodCalls(String link) {
        this.link = link;
    }

    public MethodCalls() {
    }

    private static HashMap<String, Boolean> boolCache = new HashMap<>();


    /**
     * When no one is logged in, the choice is made later inside the login callback, so tb returns
     * before the item or auth page opens. For example, a logged-in user whose auth flag is false
     * goes straight to openTaobaoDetail with the same link.
     */
    public static void tb(final Activity activity, final String link) {
        LogUtil.d(logTag,"appJumpTaoBao-->"+"link="+link);

        if(!AlibcLogin.getInstance().isLogin()){
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int my, String s, String t) {
                    Log.i(logTag,"获取淘宝用户信息: "+ AlibcLogin.getInstance().getSession());
                    if (!MallUserNode.getCouldTbkAuth(activity)) {
                        openTaobaoDetail(activity, link);
                    }else{
                        AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), link);
                    }
                }
                // Any login failure goes to the auth page without checking the auth flag.
                @Override
                public void onFailure(int code, String msg) {
                    AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), link);
                }
            });
        }else {
            if (!MallUserNode.getCouldTbkAuth(activity)) {
                openTaobaoDetail(activity, link);
            } else {
                AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), link);
            }
        }
    }

    /**
     * Does nothing for a null or empty link, and catches any exception from the SDK call, so the
     * caller gets no sign of failure.
     */
    private static void openTaobaoDetail(final Activity activity, String link) {
        try {
            Map<String, String> trackParams = new HashMap();
            trackParams.put("type", "show_by_h5");
            trackParams.put("uid", "" + PeopleNodeManager.getInstance().getUid());

            if (link == null || "".equals(link)) {
                return;
            }
            // The callback is created only when none exists and is set back to null right after
            // openByUrl, so each open passes a fresh instance.
            if(tradeCallback == null) tradeCallback = new ResultTradeCallback();
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.Auto);
            showParams.setClientType("taobao");
            showParams.setBackUrl("alisdk://");
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);

            AlibcTrade.openByUrl(activity, "detail", link, null, new WebViewClient(), new WebChromeClient(), showParams, null, null, tradeCallback);
            tradeCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the link to OpenJd with an empty second argument; any exception is printed and
     * swallowed.
     */
    public static void jd(Activity activity, String link) {
        LogUtil.d(logTag,"appJumpJD-->"+"link="+link);
        try {
            OpenJd openJd =new OpenJd(activity);
            openJd.open(link,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
