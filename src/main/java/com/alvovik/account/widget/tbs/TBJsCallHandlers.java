/*
 * Static handlers that each take the WebView, the page's JSON request and a TBJsResponseCallback,
 * and answer the page by calling apply on that callback, either at once or later from an SDK or
 * activity callback. Some handlers start activities or third-party SDK flows and never answer. The
 * ad handlers share ADSConstant.weexH5AdStdNodeMap. hasAd stores a loaded node under its position,
 * and showRewardedVideoAd, onDisplayedAd and clickAd find nothing for a position until hasAd has
 * stored one. supportedApis, filled once in the static block, is what checkJsApi reports from.
 */
package com.alvovik.account.widget.tbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.common.AdManager;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.ads.videoad.common.WeexH5AdUtils;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;
import com.alvovik.account.moudle.ads.videoad.view.PinkWXAdVideoView;
import com.alvovik.account.moudle.jingdong.OpenJd;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.tbk.ResultTradeCallback;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ToastUtil;
import com.pingplusplus.android.Pingpp;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBJsCallHandlers {
  private static final String TAG = "JsCallHandlers";
  /**
   * Filled only by the static block and read by checkJsApi; every stored value is true, so a
   * lookup answers the same as containsKey.
   */
  private static HashMap<String, Boolean> supportedApis = new HashMap<>();
  /**
   * Created lazily in gotoTaoBao and reset to null after each openByUrl call, so every call after
   * the first allocates a new instance.
   */
  private static ResultTradeCallback tradeCallback;

  public static void openWindow(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Starts TBSWebviewActivity with the page's url and title, and does nothing when the context
    // is not an Activity or the request has no url.
    LogUtil.d(TAG, "openWindow-->message=" + data.toString());
    try {
      if(webView.getContext() instanceof Activity) {
        if(!data.has("url")) {
          return;
        }
        String url = data.getString("url");
        String title = "";
        if(data.has("title")) {
          title = data.getString("title");
        }

        // An absent or empty title falls back to a fixed label for each of three known help URLs;
        // any other URL keeps the empty title.
        if(TextUtils.isEmpty(title)) {
          if("http://help.app.example/web/app/helpv1/newMoe.html".equals(url)) {
            title = "萌新必看";
          }else if("http://help.app.example/web/app/helpv1/advanced.html".equals(url)) {
            title = "萌二进阶";
          }else if("http://help.app.example/web/app/helpv1/information.html".equals(url)) {
            title = "数据问题";
          }
        }

        Intent intent = new Intent(webView.getContext(), TBSWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // The exact-class check means a subclass of X5WebView takes the plain startActivity
        // branch; only this branch registers the callback for the result of request code 100.
        if(callback != null && webView.getClass() == X5WebView.class) {
          ((X5WebView) webView).setOnActivityResultCallback(callback);
          ((Activity) webView.getContext()).startActivityForResult(intent, 100);
        }else {
          webView.getContext().startActivity(intent);
        }
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void openShare(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // All four keys are required: getString throws on any missing one, or the Activity cast fails,
    // and the exception is swallowed, so nothing is shared and the page gets no reply.
    LogUtil.d(TAG, "openShare-->message=" + data.toString());
    try {
      String title = data.getString("title");
      String summary = data.getString("summary");
      String target_url = data.getString("target_url");
      String image_url = data.getString("image_url");
      ShareUtil.shareBanner((Activity) webView.getContext(), title, summary, target_url, image_url);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  //跳转app页面
  public static void appJump(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Passes the action string to ActionUtil.startAction and never answers the callback.
    LogUtil.d(TAG, "appJump-->message=" + data.toString());
    try {
      if(webView.getContext() instanceof Activity) {
        if(!data.has("action")) {
          return;
        }
        String action = data.getString("action");

        ActionUtil actionUtil = new ActionUtil((Activity) webView.getContext());
        actionUtil.startAction(action);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  //获取用户信息
  public static void getUserInfo(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    LogUtil.d(TAG, "getUserInfo->message=" + data);
    // Replies with the logged-in user's node as JSON, or an empty object when logged out, so the
    // page always receives an object.
    if(PeopleNodeManager.getInstance().isLogin()) {
      callback.apply(PeopleNodeManager.getInstance().getUserNode().toJson());
    }else {
      callback.apply(new JSONObject());
    }
  }

  //Ping++支付
  public static void startPingxxPay(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // The callback is registered on both the hosting TBSWebviewActivity and the X5WebView before
    // the payment starts, so the payment result can be delivered later through them. If either
    // cast fails, or createPayment throws, the page gets "0", which apply wraps as {"msg":"0"}.
    try {
      if(webView.getContext() instanceof Activity) {
        if(TextUtils.isEmpty(data.toString())) {
          return;
        }

        String appendParam = data.toString();
        try {
          ((TBSWebviewActivity) webView.getContext()).setCallback(callback);
          ((X5WebView) webView).setOnActivityResultCallback(callback);

          Pingpp.createPayment((Activity) webView.getContext(), appendParam);
        }catch(Exception e) {
          callback.apply("0");
        }
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  //跳转淘宝页面
  public static void appJumpTaoBao(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Three paths lead to the final step. If the Alibc session is not logged in, the login screen
    // is shown first, and a failed login always opens the auth page. A successful login, or an
    // existing session, then checks getCouldTbkAuth. False goes straight to gotoTaoBao, and true
    // opens AuthWebviewActivity with AUTH_LINK plus the active session token and the action.
    LogUtil.d(TAG, "appJumpTaoBao-->message=" + data.toString());
    if(webView.getContext() instanceof Activity) {
      if(!data.has("action")) {
        return;
      }
      try {
        final String action = data.getString("action");

        //用户是否登录淘宝
        if(!AlibcLogin.getInstance().isLogin()) {
          AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
              Log.i(TAG, "获取淘宝用户信息成功");

              if(!MallUserNode.getCouldTbkAuth(webView.getContext())) {
                gotoTaoBao(webView, data, callback);
              }else {
                AuthWebviewActivity.startActivity(webView.getContext(),
                    URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), action);
              }
            }

            @Override
            public void onFailure(int i, String s) {
              AuthWebviewActivity.startActivity(webView.getContext(),
                  URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), action);
            }
          });
        }else {
          if(!MallUserNode.getCouldTbkAuth(webView.getContext())) {
            gotoTaoBao(webView, data, callback);
          }else {
            AuthWebviewActivity.startActivity(webView.getContext(),
                URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), action);
          }
        }
      }catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Takes any View, not only a WebView, and opens the action URL through AlibcTrade.openByUrl. The
   * open type is automatic, and a failed native open falls back to the download mode. A missing or
   * empty action returns before the SDK is touched.
   */
  public static void gotoTaoBao(View webView, JSONObject data, TBJsResponseCallback callback) {
    try {
      if(webView.getContext() instanceof Activity) {
        if(!data.has("action")) {
          return;
        }

        String action = data.getString("action");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("type", "show_by_h5");
        exParams.put("uid", PeopleNodeManager.getInstance().getUid()+"");

        if(action == null || "".equals(action)) {
          return;
        }
        if (tradeCallback == null) {
          tradeCallback = new ResultTradeCallback();
        }
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        AlibcTrade.openByUrl((Activity) webView.getContext(), "detail", action,null,
            new WebViewClient(),new WebChromeClient(), alibcShowParams, null, null, tradeCallback);

        // The field is cleared right after the call, so the instance passed to openByUrl belongs
        // to that call alone.
        tradeCallback = null;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  //跳转京东页面
  public static void appJumpJd(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Opens the action through OpenJd with an empty second argument; a missing action or a
    // non-Activity context does nothing.
    LogUtil.d(TAG, "appJumpJd-->message=" + data.toString());
    try {
      if(webView.getContext() instanceof Activity) {
        if(!data.has("action")) {
          return;
        }
        String action = data.getString("action");

        OpenJd openJd = new OpenJd((Activity) webView.getContext());
        openJd.open(action, "");
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  static {
    // A name listed here is reported as true by checkJsApi; any name missing from this map is
    // reported as false.
    supportedApis.put("testLossTime", true);
    supportedApis.put("getIMSI", true);
    supportedApis.put("goBack", true);
    supportedApis.put("setCallbackResult", true);
    supportedApis.put("appJump", true);
    supportedApis.put("share", true);
    supportedApis.put("authClose", true);
    supportedApis.put("onMenuSharePink", true);
    supportedApis.put("chooseCity", true);
    supportedApis.put("updateWeather", true);
    supportedApis.put("checkJsApi", true);
    supportedApis.put("getUserInfo", true);
    supportedApis.put("appJumpTaoBao", true);
    supportedApis.put("appJumpJd", true);
    supportedApis.put("signatureUrl", true);
    supportedApis.put("setWebviewTitle", true);
    supportedApis.put("openWindow", true);
    supportedApis.put("log", true);
    supportedApis.put("passJson2Java",true);
    supportedApis.put("alert",true);
    supportedApis.put("getAppInfo",true);
    supportedApis.put("startPingxxPay",true);
    supportedApis.put("getPaymentChannels",true);
    supportedApis.put("getNetworkType",true);
    supportedApis.put("chooseUser",true);
    supportedApis.put("hasAd",true);
    supportedApis.put("showRewardedVideoAd",true);
    supportedApis.put("onDisplayedAd",true);
    supportedApis.put("clickAd",true);

  }

  //检查jsapi是否还能够使用
  public static void checkJsApi(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Example: jsApiList ["getUserInfo","foo"] replies
    // {"checkResult":[{"getUserInfo":true},{"foo":false}]}. An empty list replies with checkResult
    // set to the string "[]", not an array. A missing jsApiList makes getJSONArray throw, so the
    // reply is "fail", sent as {"msg":"fail"}.
    LogUtil.d(TAG, "checkJsApi-->message=" + data.toString());
    try {
      JSONArray jsApiList = data.getJSONArray("jsApiList");
      JSONObject appendData = new JSONObject();
      if(jsApiList == null || jsApiList.length() == 0) {
        appendData.put("checkResult", "[]");

        callback.apply(appendData);
        return;
      }

      JSONArray resultApiList = new JSONArray();
      for(int i = 0; i < jsApiList.length(); i++) {
        String api = jsApiList.getString(i);
        JSONObject json = new JSONObject();

        if(supportedApis.containsKey(api)) {
          json.put(api, supportedApis.get(api));
        }else {
          json.put(api, false);
        }
        resultApiList.put(json);
      }
      appendData.put("checkResult", resultApiList);
      callback.apply(appendData);
    }catch (Exception e) {
      callback.apply("fail");
    }
  }

  //签名
  public static void signatureUrl(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Echoes the url back unchanged as {"url": ...}. If url is missing, the exception path still
    // replies, but with the empty object, because the put never happened.
    LogUtil.d(TAG, "signatureUrl-->message=" + data.toString());
    JSONObject appendData = new JSONObject();
    try {
      appendData.put("url", data.getString("url"));
      callback.apply(appendData);
    }catch (Exception e) {
      callback.apply(appendData);
    }
  }

  //关闭授权页面
  public static void authClose(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Starts an asynchronous fetch of the local mall user before handling the action; the two
    // handlers defined inline have empty bodies.
    LogUtil.d(TAG, "authClose-->" + data );

    MallUserNode.getMallUserLocalInfo(webView.getContext(), new BNode.Transit(webView.getContext()) {
      @Override
      public void onBorn(Serializable node, int code, String msg) {
        MallUserNode mallUserNode = (MallUserNode) node;
        onMallUserBorn(mallUserNode, code, msg);
      }

      @Override
      public void onSucccess(Serializable node, int code, String msg) {
        MallUserNode mallUserNode = (MallUserNode) node;
        onMallUserSuccess(mallUserNode, code, msg);
      }

      public void onMallUserBorn(MallUserNode node, int code, String msg) { }
      public void onMallUserSuccess(MallUserNode node, int code, String msg) { }
    });
    // The action is itself a JSON string parsed as a BNode. Its msg is toasted, code 20003 sends
    // RxBus event 1088, and any other code sends 1087. The callback is never answered.
    try {
      if(webView.getContext() instanceof Activity) {
        if(!data.has("action")) {
          return;
        }
        String action = data.getString("action");
        BNode node = PinkJSON.parseObject(action, BNode.class);
        ToastUtil.makeToast(webView.getContext(), node.msg);
        if(node.code == 20003) {
          RxBus.getDefault().send(new RxBusEvent(1088));
        } else {
          RxBus.getDefault().send(new RxBusEvent(1087));
        }
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void getAppInfo(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Replies with whatever ApiUtil.getAppInfos returns, passed through the Object overload of
    // apply.
    LogUtil.d(TAG, "getAppInfo-->message=" + data.toString());
    callback.apply(ApiUtil.getAppInfos());
  }

  //广告统一集约化处理 没有广告的话出promise callback
  public static void hasAd(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Only position and provider decide whether an ad is loaded. The provider is mapped through
    // AdvertiserType.codeOf, and an empty position or an unmapped provider skips straight to the
    // {"has":false} reply at the end.
    String type = null;// 类型，例如banner
    if ((data != null) && data.has("type")) {
      type = data.optString("type");
    }

    String adCode = null;// 指定广告code
    if ((data != null) && data.has("code")) {
      adCode = data.optString("code");
    }

    String posCode = null; // 指定广告位置
    if ((data != null) && data.has("position")) {
      posCode = data.optString("position");
    }

    String provider = null;// 广告提供商
    if ((data != null) && data.has("provider")) {
      provider = data.optString("provider");
    }

    String mode = null; // 广告形态
    if(data.has("mode")){
      mode = data.optString("mode");
    }

    EnumConst.AdvertiserType advertiserType = EnumConst.AdvertiserType.codeOf(provider);

    if (!TextUtils.isEmpty(posCode) && advertiserType != null) {
      try {
        final Activity activity = (Activity) webView.getContext();
        // Removes the node left from an earlier load of this position, so a load that finds no ad
        // leaves no entry for later show or click calls.
        if (ADSConstant.weexH5AdStdNodeMap.containsKey(posCode)) {
          ADSConstant.weexH5AdStdNodeMap.remove(posCode);
        }
        // loadAds answers asynchronously through report. The return below keeps the fallback
        // {"has":false} reply from also being sent. A failed Activity cast or a throw from loadAds
        // lands in the catch and falls through to that reply.
        AdManager.getInstance(activity).loadAds(posCode, advertiserType, new NetCallbacks.LoadResultCallback() {
          @Override
          public void report(boolean hasAd, Object res) {
            handleResult(hasAd, (AdStdNode) res);
          }

          // An ad counts only in two cases. A PinkSSPAdStdNode whose video object has a non-empty
          // src becomes type video; any other node with a non-empty image URL becomes type link.
          // An SSP node with a video object but an empty src gives has=false, even when it has an
          // image.
          public void handleResult(boolean hasAd, AdStdNode node) {
            String adType = "link";
            boolean isVideoType = false;
            /**
             * 只考虑视频和普通广告的处理
             */
            if (hasAd && (node != null)) {
              if (node instanceof PinkSSPAdStdNode && ((PinkSSPAdStdNode) node).getVideoObject() != null) {
                adType = "video";
                if (!TextUtils.isEmpty(((PinkSSPAdStdNode) node).getVideoObject().getSrc())) {
                  hasAd = true;
                  isVideoType = true;
                } else {
                  hasAd = false;
                }
              } else if (!TextUtils.isEmpty(node.getAdImgUrl())) {
                hasAd = true;
              } else {
                hasAd = false;
              }
            }

            // The node is stored under its own getPosition() value, while later calls look it up
            // by the position the page sends.
            if (hasAd && node != null) {
              ADSConstant.weexH5AdStdNodeMap.put(node.getPosition(), node);
              JSONObject result = new JSONObject();
              try {
                result.putOpt("has", true);
                // Video replies carry the image under "icon", and link replies carry it under
                // "img"; both add title, subtitle and type.
                if(isVideoType) {
                  PinkSSPAdStdNode pinkSSPAdStdNode = (PinkSSPAdStdNode) node;
                  pinkSSPAdStdNode.getVideoObject();
                  result.putOpt("icon", node.getAdImgUrl());
                  result.putOpt("title", node.getTitle());
                  result.putOpt("subtitle", node.getContent());
                  result.putOpt("type", adType);
                } else {
                  result.putOpt("img", node.getAdImgUrl());
                  result.putOpt("title", node.getTitle());
                  result.putOpt("subtitle", node.getContent());
                  result.putOpt("type", adType);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              callback.apply(result);
            } else {
              JSONObject result = new JSONObject();
              try {
                result.putOpt("has", false);
              } catch (Exception e) {
                e.printStackTrace();
              }
              callback.apply(result);
            }
          }
        });
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    JSONObject result = new JSONObject();
    try {
      result.putOpt("has", false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    callback.apply(result);

  }

  /**
   * 展示广告，只考虑展示视频广告
   */
  public static void showRewardedVideoAd(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Plays only a PinkSSPAdStdNode stored earlier by hasAd. With no such node, or no context, the
    // page gets {"state":0} at once. Otherwise a click is reported, the fullscreen player starts,
    // and the state arrives later through handleState.
    String posCode = "";
    if ((data != null) && data.has("position")) {
      posCode = data.optString("position");
    }

    AdStdNode adStdNode = WeexH5AdUtils.getAdStdNodeByPosition(ADSConstant.weexH5AdStdNodeMap, posCode);
    if(adStdNode == null || webView.getContext() == null || !(adStdNode instanceof PinkSSPAdStdNode)) {
      JSONObject result = new JSONObject();
      try {
        result.putOpt("state", 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      callback.apply(result);
    } else {
      NetCallbacks.ResultCallback resultCallback = new NetCallbacks.ResultCallback() {
        @Override
        public void report(Object res) {
          handleState((Integer) res);
        }

        // 将视频播放结果转换为回传给页面的状态
        public void handleState(Integer result) {
          // The player result maps -1 to state 2, 6 to state 1 and 7 to state 0. Any other value
          // sends nothing, so the page gets no reply for it.
          switch (result) {
            case -1:
              JSONObject backNodeError = new JSONObject();
              try {
                backNodeError.putOpt("state", 2);
              } catch (Exception e) {
                e.printStackTrace();
              }
              callback.apply(backNodeError);
              break;
            case 6:
              JSONObject backNodeFinish = new JSONObject();
              try {
                backNodeFinish.putOpt("state", 1);
              } catch (Exception e) {
                e.printStackTrace();
              }
              callback.apply(backNodeFinish);
              break;
            case 7:
              JSONObject backNodeNotFinish = new JSONObject();
              try {
                backNodeNotFinish.putOpt("state", 0);
              } catch (Exception e) {
                e.printStackTrace();
              }
              callback.apply(backNodeNotFinish);
              break;
          }
        }
      };
      AdManager.getInstance(webView.getContext()).clickReport(adStdNode, null);
      PinkWXAdVideoView.startFullscreen(webView.getContext(),(PinkSSPAdStdNode) adStdNode, resultCallback, false, false, "");
    }
  }

  public static void onDisplayedAd(final WebView webView, JSONObject data, TBJsResponseCallback callback) {
    // Reports a display for the stored node and runs the reward check with the "SHOWFINISH=200"
    // tag. It returns silently when hasAd stored nothing for the position, and it never answers
    // the callback.
    String posCode = "";
    if ((data != null) && data.has("position")) {
      posCode = data.optString("position");
    }
    if (posCode == null || !ADSConstant.weexH5AdStdNodeMap.containsKey(posCode) ||
        ADSConstant.weexH5AdStdNodeMap.get(posCode) == null) {
      return;
    }
    AdStdNode adStdNode = ADSConstant.weexH5AdStdNodeMap.get(posCode);
    AdManager.getInstance(webView.getContext()).displayReport(adStdNode);
    CustomerAdUtils.checkAdReward(adStdNode, "SHOWFINISH=200");
  }

  public static void clickAd(final WebView webView, JSONObject data, final TBJsResponseCallback callback) {
    // Returns without a reply when no node is stored for the position. Otherwise it may register a
    // reward callback, then always reports the click and runs the reward check with the
    // "CLICKFINISH=200" tag.
    String posCode = "";
    if ((data != null) && data.has("position")) {
      posCode = data.optString("position");
    }
    if (posCode == null || !ADSConstant.weexH5AdStdNodeMap.containsKey(posCode) ||
        ADSConstant.weexH5AdStdNodeMap.get(posCode) == null) {
      return;
    }

    AdStdNode adStdNode = ADSConstant.weexH5AdStdNodeMap.get(posCode);
    if (adStdNode != null && webView != null && webView instanceof X5WebView && webView.getContext() != null) {
      // A null click URL becomes "", so the url the reply adds is never null.
      final String clickUrl = adStdNode.getClickUrl() == null ? "" : adStdNode.getClickUrl();
      NetCallbacks.ResultCallback resultCallback = new NetCallbacks.ResultCallback() {
        @Override
        public void report(Object res) {
          handleResult((JSONObject) res);
        }

        public void handleResult(JSONObject result) {
          // The result is sent as it arrived unless it lacks "url"; then the ad's click URL is
          // added. For example, {"state":1} becomes {"state":1,"url":clickUrl}.
          if (callback != null && result != null) {
            try {
              if (!result.has("url")) {
                result.putOpt("url", clickUrl);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            callback.apply(result);
            Log.d("TBWebViewClient", "clickAd:" + result);
          }
        }
      };
      // Only SnsWebBrowserActivity and TBSWebviewActivity hosts receive the reward callback; under
      // any other host the page gets no reply from clickAd.
      if (webView.getContext() instanceof SnsWebBrowserActivity) {
        ((SnsWebBrowserActivity) webView.getContext()).setAdRewardCallback(resultCallback);
      } else if (webView.getContext() instanceof TBSWebviewActivity) {
        ((TBSWebviewActivity) webView.getContext()).setAdRewardCallback(resultCallback);
      }
    }
    AdManager.getInstance(webView.getContext()).clickAd(adStdNode, null);
    CustomerAdUtils.checkAdReward(adStdNode, "CLICKFINISH=200");
  }

  /**
   * Returns false for null. From API 17 it tests isDestroyed, and before that it tests
   * isFinishing, since isDestroyed does not exist on older versions.
   */
  public static boolean activityIsActive(Activity activity) {
    if(activity == null) {
      return false;
    }
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !activity.isDestroyed() : !activity.isFinishing()) {
      return true;
    }
    return false;
  }
}
