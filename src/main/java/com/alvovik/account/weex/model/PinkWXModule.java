/*
 * Bridges Weex pages to native features: each page-callable method first asks WeexManager whether
 * that API name may be invoked and silently returns when it may not, then reads its arguments from
 * the page's Map. Most methods act on the hosting activity when it is a PinkWXBaseActivity
 * (navigation, title, navigation bar, bottom input box, stored callback and result map), while
 * others answer straight through the JSCallback. getRequestPath and postRequestPath turn a "do"
 * path plus "params" JSON into a request against ApiUtil.SNS_API_URL with buildGetRequest or
 * buildPostRequest, enqueue it on the shared HttpClient, and reply with a map holding errorno,
 * errormsg, the echoed request and, on success, the response object.
 */
package com.alvovik.account.weex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareNode;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.weex.activity.PinkWXActivity;
import com.alvovik.account.weex.activity.PinkWXBaseActivity;
import com.alvovik.account.weex.manager.WeexManager;
import com.alvovik.account.widget.imgpages.PhotoViewActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module registered with Weex; every method reads mWXSDKInstance.getContext() to reach the hosting
 * Android context, so the calls only work while that context is alive.
 */
public class PinkWXModule extends WXModule {
    private String logTag = "PinkWXModule";

    @JSMethod
    public void openWindow(Map data, JSCallback callback) {
        LogUtil.d(logTag, "openWindow==" + data.toString());
        // When the API is not permitted the method returns without touching the callback, so the
        // page never gets a reply; the same rule holds for every method that makes this check.
        if (!WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("openWindow")) {
            return;
        }
        try {
            // A context that is not a PinkWXBaseActivity makes this cast throw; the catch below
            // only prints the stack trace, so nothing is opened.
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            Context context = mWXSDKInstance.getContext();
            // Without a "url" key nothing is opened and the callback is never called.
            if (!data.containsKey("url")) {
                return;
            }
            String url = (String) data.get("url");
            final Intent intent = new Intent(context, PinkWXActivity.class);
            intent.putExtra("url", url);
            // With a callback, it is stored on the activity and the new window is started for
            // result with request code 100; without one a plain start is used and no result is
            // awaited.
            if (callback != null) {
                activity.setCallback(callback);
                activity.startActivityForResult(intent, 100);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void goBack(Map data, JSCallback callback) {
        LogUtil.d(logTag, "goBack==");
        // Unlike the other methods, data is guarded here and may be null; it is then passed on to
        // the activity unchanged.
        if (data != null) {
            LogUtil.d(logTag, "goBack==" + data.toString());
        }
        //检查WEEX是否允许调用该API
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("goBack")) {
            return;
        }

        // Outside a PinkWXBaseActivity the call does nothing at all.
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            // The callback and result map are placed on the activity before goBack(data) runs, so
            // they are already set when the activity handles the back step.
            activity.setCallback(callback);
            activity.setCallbackResultMap(data);
            activity.goBack(data);
        }
    }

    @JSMethod
    public void appJump(Map data, JSCallback callback) {
        LogUtil.d(logTag, "appJump==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("appJump")) {
            return;
        }
        try {
            if (!data.containsKey("action")) {
                return;
            }
            String action = (String) data.get("action");
            // The page's action string is handed to ActionUtil unchanged; the context must be an
            // Activity or the cast throws and is caught below.
            new ActionUtil((Activity) mWXSDKInstance.getContext()).startAction(action);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod
    public void signatureUrl(Map data, JSCallback callback) {
        LogUtil.d(logTag, "signatureUrl==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("signatureUrl")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // When the user is logged out the callback is never invoked; when logged in, the url
            // is echoed back unchanged as {"url": url}, round-tripped through org.json and
            // PinkJSON into a Map the bridge can send.
            if (PeopleNodeManager.getInstance().isLogin()) {
                if (!data.containsKey("url")) {
                    return;
                }
                String url = (String) data.get("url");
                jsonObject.put("url", url);
                Map retData = PinkJSON.parseObject(jsonObject.toString(), Map.class);
                callback.invoke(retData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod
    public void getUserInfo(Map data, JSCallback callback) {
        LogUtil.d(logTag, "getUserInfo==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("getUserInfo")) {
            return;
        }
        if (PeopleNodeManager.getInstance().isLogin()) {
            // The logged-in user node is serialized to JSON and parsed back into a Map; when
            // logged out, the page's own argument map is returned instead, so the page gets a
            // reply either way.
            Map retData = PinkJSON.parseObject(PeopleNodeManager.getInstance().getUserNode().toJson(), Map.class);
            LogUtil.d(logTag, "peopleNode==" + retData.toString());
            callback.invoke(retData);
        } else {
            callback.invoke(data);
        }

    }

    @JSMethod
    public void getAppInfo(Map data, JSCallback callback) {
        LogUtil.d(logTag, "getAppInfo==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("getAppInfo")) {
            return;
        }
        // The app-info object is converted through its string form into a Map for the callback.
        Map retData = PinkJSON.parseObject(ApiUtil.getAppInfos().toString(), Map.class);
        callback.invoke(retData);
    }

    @JSMethod
    public void setCallbackResult(Map data, JSCallback callback) {
        LogUtil.d(logTag, "setCallbackResult==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("setCallbackResult")) {
            return;
        }
        // Same storage step as goBack but without navigating, so the page can set the result now
        // and leave later.
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            activity.setCallback(callback);
            activity.setCallbackResultMap(data);
        }
    }

    @JSMethod
    public void share(Map data, JSCallback callback) {
        LogUtil.d(logTag, "share==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("share")) {
            return;
        }
        try {
            // The page's arguments are copied into a JSONObject for ShareNode, and the share type
            // is always forced to 5 whatever the page sent. The callback is only invoked, with
            // "fail", when building or starting the share throws; a successful share sends no
            // reply.
            JSONObject jsonObject = new JSONObject(data);
            ShareNode shareNode = new ShareNode(jsonObject);
            shareNode.setType(5);
            ShareUtil.share((Activity) mWXSDKInstance.getContext(), shareNode);
        } catch (Exception e) {
            callback.invoke("fail");
        }
    }

    /**
     * 获取当前页面的请求URL
     */
    @JSMethod
    public void getRequestURL(Map data, JSCallback callback) {
        LogUtil.d(logTag, "getRequestURL==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("getRequestURL")) {
            return;
        }
        // Replies {"url": activity.getRequestURL()}; in any other context the callback is not
        // called.
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            String url = activity.getRequestURL();
            Map retData = new HashMap();
            retData.put("url", url);
            callback.invoke(retData);
        }
    }

    /**
     * 请求网络
     */
    @JSMethod
    public void getRequestPath(final Map data, final JSCallback callback) {
        LogUtil.d(logTag, "getRequestPath==" + data.toString());
        Context context = mWXSDKInstance.getContext();
        // Connectivity is tested before the permission check, so an offline page gets this error
        // reply even for a call that would be denied. The reply is {errorno: 1, errormsg:
        // network-error text, request: data.toString()}, and the toast is skipped whenever
        // ScreenUtils.isFastClick() returns true.
        if (!NetUtils.isConnected(context)) {
            if (!ScreenUtils.isFastClick())
                ToastUtil.makeToast(context, context.getString(R.string.net_error));
            Map retData = new HashMap();
            retData.put("errorno", 1);
            retData.put("errormsg", "网络连接错误");
            retData.put("request", data.toString());
            callback.invoke(retData);
            return;
        }
        if (!(Boolean) WeexManager.getWeexManager(context).canInvokeEventApi("getRequestPath")) {
            return;
        }
        if (context instanceof PinkWXBaseActivity) {
            // A null request means "do" was missing or empty; the page then gets errorno 1 with a
            // parameter-error message.
            final HttpRequest request = buildGetRequest(data);
            if (request == null) {
                Map retData = new HashMap();
                retData.put("errorno", 1);
                retData.put("errormsg", "参数错误");
                retData.put("request", data.toString());
                callback.invoke(retData);
                return;
            }
            // Both handlers call super first so the base handler still does its own processing,
            // then build the reply map; success uses errorno 0 and adds response.getObject() under
            // "response".
            HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Object>(context, Object.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    Map retData = new HashMap();
                    retData.put("errorno", 0);
                    retData.put("errormsg", "返回正确");
                    retData.put("request", data.toString());
                    retData.put("response", response.getObject());
                    callback.invoke(retData);
                }

                @Override
                public void onFailure(int code, ErrorNode errorNode) {
                    // The failure reply carries errorno 1 and the echoed request but no "response"
                    // key, and the code and errorNode are not passed to the page.
                    super.onFailure(code, errorNode);
                    Map retData = new HashMap();
                    retData.put("errorno", 1);
                    retData.put("errormsg", "返回错误");
                    retData.put("request", data.toString());
                    callback.invoke(retData);
                }
            });
        }
    }

    /**
     * 请求网络
     */
    @JSMethod
    public void postRequestPath(final Map data, final JSCallback callback) {
        // Same flow as getRequestPath, except the body is built by buildPostRequest, which also
        // records analytics and returns null when the params JSON cannot be parsed.
        LogUtil.d(logTag, "postRequestPath==" + data.toString());
        Context context = mWXSDKInstance.getContext();
        if (!NetUtils.isConnected(context)) {
            if (!ScreenUtils.isFastClick())
                ToastUtil.makeToast(context, context.getString(R.string.net_error));
            Map retData = new HashMap();
            retData.put("errorno", 1);
            retData.put("errormsg", "网络连接错误");
            retData.put("request", data.toString());
            callback.invoke(retData);
            return;
        }
        if (!(Boolean) WeexManager.getWeexManager(context).canInvokeEventApi("postRequestPath")) {
            return;
        }
        if (context instanceof PinkWXBaseActivity) {
            final HttpRequest request = buildPostRequest(data);
            if (request == null) {
                Map retData = new HashMap();
                retData.put("errorno", 1);
                retData.put("errormsg", "参数错误");
                retData.put("request", data.toString());
                callback.invoke(retData);
                return;
            }
            HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Object>(context, Object.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    String url = request.getRequest().url().url().toString();
                    if (url.endsWith("/comm/like")){}
                    Map retData = new HashMap();
                    retData.put("errorno", 0);
                    retData.put("errormsg", "返回正确");
                    retData.put("request", data.toString());
                    retData.put("response", response.getObject());
                    callback.invoke(retData);
                }

                @Override
                public void onFailure(int code, ErrorNode errorNode) {
                    super.onFailure(code, errorNode);
                    Map retData = new HashMap();
                    retData.put("errorno", 1);
                    retData.put("errormsg", "返回错误");
                    retData.put("request", data.toString());
                    callback.invoke(retData);
                }
            });
        }
    }

    /**
     * Needs a non-empty string under "do"; "params" defaults to "{}" when absent. For do
     * "/comm/list" and params {"page":2} the url becomes SNS_API_URL + "/comm/list?user_id=" + uid
     * + "&page=2".
     */
    private HttpRequest buildGetRequest(Map<String, Object> data) {
        if (!data.containsKey("do"))
            return null;
        String doStr = (String) data.get("do");
        String params = data.get("params") == null ? "{}" : data.get("params").toString();
        if (TextUtils.isEmpty(doStr))
            return null;
        // user_id is always the logged-in uid for GET requests; a "uid" inside params is only
        // appended as an ordinary query parameter.
        String url = ApiUtil.SNS_API_URL
                + doStr + "?user_id=" +
                PeopleNodeManager.getInstance().getUid();
        // If params is not valid JSON the exception is only printed and the request is still built
        // with just the user_id query parameter.
        try {
            JSONObject paramsJson = new JSONObject(params);
            int size = paramsJson.length();
            if (size > 0) {
                Iterator i = paramsJson.keys();
                while (i.hasNext()) {
                    String key = i.next().toString();
                    Object value = paramsJson.opt(key);
                    // "%" is kept, so a value the page has already encoded is not encoded twice.
                    url = url + "&" + Uri.encode(key) + "=" + Uri.encode(String.valueOf(value), "%");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d(logTag, "getHttpRequest url=" + url);
        // The finished url goes through HttpClient.getTokenRequest, and hint_error(false) is set
        // on the built HttpRequest.
        return new HttpRequest.Builder()
                .request(HttpClient.getTokenRequest(url))
                .hint_error(false)
                .build();
    }

    /**
     * Same "do" and "params" rules as buildGetRequest, but the params go into the request body
     * instead of the url.
     */
    private HttpRequest buildPostRequest(Map<String, Object> data) {
        if (!data.containsKey("do"))
            return null;
        String doStr = (String) data.get("do");
        String params = data.get("params") == null ? "{}" : data.get("params").toString();
        if (TextUtils.isEmpty(doStr))
            return null;
        // Analytics are recorded before the params are parsed, so an event can be reported even
        // when the method then returns null for invalid JSON.
        reportEvent(params, doStr);
        String url = ApiUtil.SNS_API_URL + doStr;
        try {
            JSONObject paramsJson = new JSONObject(params);
            int user_id = PeopleNodeManager.getInstance().getUid();
            // A non-empty "uid" in params wins over the logged-in uid: params {"uid":"42"} sends
            // user_id 42, while params {} sends the current uid. Either way the whole params
            // object plus user_id becomes the body.
            String uid = paramsJson.optString("uid");
            paramsJson.put("user_id",
                    TextUtils.isEmpty(uid)
                            ?
                            user_id
                            :
                            Integer.parseInt(uid));
            // The request body is the params JSON text after user_id has been added.
            RequestBody requestBody = ApiUtil.createBody(paramsJson.toString());
            return new HttpRequest.Builder()
                    .request(HttpClient.getTokenRequest(url, requestBody))
                    .hint_error(false)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 统计Weex请求事件
     *
     * @param params 参数
     * @param doStr  方法
     */
    private void reportEvent(String params, String doStr) {
        // Only two paths are counted; any other doStr records nothing.
        Context context = mWXSDKInstance.getContext();
        switch (doStr) {
            case "/comm/like":
                try {
                    JSONObject paramsJson = new JSONObject(params);
                    // optInt yields 0 when "type" is missing or not a number, so {"type":0} and {}
                    // both record the like event and any other value records the cancel event.
                    int type = paramsJson.optInt("type");
                    MobclickAgent.onEvent(context, type == 0 ? "komoi_store_article_love" : "komoi_store_article_love_cancel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/comm/add_share_num":
                // This event uses the application context rather than the page's context.
                MobclickAgent.onEvent(FApplication.appContext, "komoi_store_article_share");
                break;
        }
    }

    @JSMethod
    public void configNavigationBar(Map data, JSCallback callback) {
        LogUtil.d(logTag, "configNavigationBar==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("configNavigationBar")) {
            return;
        }
        // Each key is applied on its own, so a page may change any subset; values must be Boolean
        // for buttonShadow and closeButton and String for actionButton and backgroundColor, or the
        // cast throws.
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            if (data.containsKey("buttonShadow")) {
                activity.configButtonShadow((Boolean) data.get("buttonShadow"));
            }
            if (data.containsKey("actionButton")) {
                activity.configActionButton((String) data.get("actionButton"));
            }
            if (data.containsKey("closeButton")) {
                activity.configCloseButton((Boolean) data.get("closeButton"));
            }
            if (data.containsKey("backgroundColor")) {
                activity.configTopColor((String) data.get("backgroundColor"));
            }
        }
    }

    @JSMethod
    public void configStatusBar(Map data, JSCallback callback) {
        LogUtil.d(logTag, "configStatusBar==" + data.toString());

    }

    @JSMethod
    public void setWebviewTitle(Map data, JSCallback callback) {
        LogUtil.d(logTag, "setWebviewTitle==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("setWebviewTitle")) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            // Without a "title" key the title is left as it is.
            if (!data.containsKey("title")) {
                return;
            }
            String titleStr = (String) data.get("title");
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            activity.setTitle(titleStr);
        }
    }

    @JSMethod
    public void previewImage(Map data, JSCallback callback) {
        LogUtil.d(logTag, "previewImage==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("previewImage")) {
            return;
        }
        // "urls" must be present and must be a fastjson JSONArray for the cast below.
        if (!data.containsKey("urls")) {
            return;
        }
        String current = "";
        if (data.containsKey("current")) {
            current = (String) data.get("current");
        }
        JSONArray jsonArray = (JSONArray) data.get("urls");

        ArrayList<String> lists = new ArrayList<>();
        int currentPosition = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            String url = (String) jsonArray.get(i);
            if (TextUtils.isEmpty(url) || !(ApiUtil.isUrl(url) || url.startsWith("https://"))) {
                continue;
            }
            if (current.equals(url)) currentPosition = lists.size();
            lists.add(url);
        }
        // If every entry was filtered out no viewer is opened.
        if (lists.size() == 0) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        context.startActivity(new Intent(context, PhotoViewActivity.class).putStringArrayListExtra("urls", lists).putExtra("currentPosition", currentPosition));
    }

    @JSMethod
    public void showInputBox(Map data, JSCallback callback) {
        LogUtil.d(logTag, "showInputBox==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("showInputBox")) {
            return;
        }
//        options	Array	是		操作项的文字内容
//        config	Object	否		编辑框配置
//        focused	Boolean	否		true为立即启用,默认false
        JSONArray optionString = null;
        // Defaults used when config omits them: the placeholder "添加评论" (add a comment) and a
        // 140-character limit.
        String textHolder = "添加评论";
        int textCountLimit = 140;
        if (data.containsKey("options")) {
            optionString = (JSONArray) data.get("options");
        }
        if (data.containsKey("config")) {
            Map _config = (Map) data.get("config");
            if (_config.containsKey("textHolder")) {
                textHolder = (String) _config.get("textHolder");
            }
            if (_config.containsKey("textCountLimit")) {
                // textCountLimit must arrive as an Integer for this unboxing cast; a value of
                // another numeric type would throw here.
                textCountLimit = (int) _config.get("textCountLimit");
                LogUtil.d(logTag, "textCountLimit==" + textCountLimit);
            }
        }
        boolean focused = false;
        // A non-boolean "focused" value throws on the cast; the exception is printed and focused
        // stays false.
        try {
            if (data.containsKey("focused")) {
                focused = (boolean) data.get("focused");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // "options" is required; without it the input box is not opened, even though the config
        // was read.
        if (optionString == null) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            // The options array is passed on as its JSON text together with the placeholder, the
            // limit and the focus flag.
            activity.openBottomEditText(optionString.toString(), textHolder, textCountLimit, focused);
        }
    }

    @JSMethod
    public void hideInputBox(Map data, JSCallback callback) {
        LogUtil.d(logTag, "hideInputBox==" + data.toString());
        if (!(Boolean) WeexManager.getWeexManager(mWXSDKInstance.getContext()).canInvokeEventApi("hideInputBox")) {
            return;
        }
        // Only a PinkWXBaseActivity has a bottom input box to hide; in any other context the call
        // does nothing.
        if (mWXSDKInstance.getContext() instanceof PinkWXBaseActivity) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            activity.hideBottomEditText();
        }
    }

}
