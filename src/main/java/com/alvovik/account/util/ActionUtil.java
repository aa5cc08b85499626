/*
 * Turns action strings into navigation for one Activity. startActionType opens "safari" actions
 * straight in an external VIEW intent and passes everything else to startAction. startAction maps
 * five fixed app-scheme links to account binding, app sharing or the feedback page, and hands any
 * other string to launchTarget. launchTarget turns app-scheme and http actions into intents
 * through buildIntent, which picks an in-app web view or a data intent and appends signed query
 * parameters for http pages; any other string is used as an intent action name. Starting a binding
 * sets awaitingLogin, and accept, the Consumer entry point for bus events, acts only on login
 * events while that flag is set.
 */
package com.alvovik.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.node.AuthData;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.userinfo.ThirdLogin;
import com.alvovik.account.moudle.userinfo.login.third.share.ShareUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.widget.scheme.SchemeType;
import com.alvovik.account.widget.tbs.ActivitiesWebViewActivity;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtil implements Consumer<RxBusEvent> {

    public final static String AD_MINE = "ad_mine";

    public final static String AD_ACCOUNT = "ad_account";

    public final static String AD_MESSAGE = "ad_message";

    public final static String AD_WANT = "ad_want";

    public final static String AD_TIMELINE = "ad_timeline";

    public final static String SAFARI = "safari";

    public final static String NATIVE = "native";

    public final static String HTTP = "http";

    /**
     * 分享APP
     */
    public final static String SHARE_APP = "pinkwalletsns://app/share";

    /**
     * 绑定qq
     */
    public final static String BIND_QQ = "pinkwalletsns://user/bindQQ";

    /**
     * 绑定微信
     */
    public final static String BIND_WECHAT = "pinkwalletsns://user/bindWeChat";

    /**
     * 绑定新浪
     */
    public final static String BIND_SINA = "pinkwalletsns://user/bindSina";

    /**
     * 打开阿里反馈页
     */
    public final static String ALI_FEED = "pinkwalletsns://user/feedback";

    public final static String CONNECT_MORE = "android.intent.action.MORE";


    // pinkwalletsns:// 原生跳转：皮肤购买
    public static final String SKIN_LIST = "pinkwalletsns://theme/buy?id=";

    public final static String PINKSNS_URL = "pinkwalletsns";

    public final static String USER_INVITATION = PINKSNS_URL + "://user/invitation";

    private Activity activity;
    /**
     * Sent to web view screens as the page title; it is overwritten by every startActionType call.
     */
    private String title;
    private String channel;
    /**
     * Set only when startAction launches a QQ, WeChat or Sina binding. It is cleared at the start
     * of every startAction and after accept handles a login event.
     */
    private boolean awaitingLogin = false;

    public ActionUtil(Activity activity) {
        this.activity = activity;
    }

    private void resetParams() {
        this.channel = "";
        this.title = "";
    }

    public void startActionType(String type, String action, String title) {
        startActionType(type, action, title,null, null);
    }

    public void startActionType(String type, String action, String title, String channel, String imageUrl) {
        // The values set by resetParams are overwritten at once, so after this call title and
        // channel hold the arguments, which may be null.
        resetParams();
        this.title = title;
        this.channel = channel;
        if (SAFARI.equals(type)) {
            // An empty safari action is ignored and does not fall through to startAction.
            if (TextUtils.isEmpty(action)) return;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(action);
            intent.setData(uri);
            activity.startActivity(intent);
            return;
        }
        startAction(action);
    }

    /**
     * Called directly, this keeps the title and channel from the last startActionType call, and
     * buildIntent still reads them.
     */
    public void startAction(String action) {
        awaitingLogin = false;
        if (TextUtils.isEmpty(action)) return;
        int type = -1;
        // Only exact matches of the five constants get a type; any other string, including one of
        // them with extra query text, keeps -1 and goes to launchTarget.
        switch(action) {
            case BIND_QQ:
                type = 0;
                break;
            case BIND_SINA:
                type = 1;
                break;
            case BIND_WECHAT:
                type = 2;
                break;
            case SHARE_APP:
                type = 3;
                break;
            case ALI_FEED:
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                // Set before the login screen starts, so the later result event is accepted in
                // accept.
                awaitingLogin = true;
                new ThirdLogin(activity).qqLogin();
                break;
            case 2:
                awaitingLogin = true;
                new ThirdLogin(activity).weiXinLogin();
                break;
            case 1:
                awaitingLogin = true;
                new ThirdLogin(activity).sinaLogin();
                break;
            case 3:
                ShareUtil.shareApp(activity);
                break;
            case 4:
                MobclickAgent.onEvent(activity,"mine_feed_back");
                FeedbackAPI.setAppExtInfo(PeopleNodeManager.getInstance().getUserNode().toAliFeedBackJson(this.activity));
                FeedbackAPI.openFeedbackActivity();
                break;
            default:
                launchTarget(action);
        }
    }

    private void launchTarget(String action) {
        // Surrounding whitespace is removed before the prefix checks.
        if (!TextUtils.isEmpty(action)) action = action.trim();
        // The HTTP prefix matches both http and https links.
        if (action.startsWith(PINKSNS_URL) || action.startsWith(HTTP)) {
            Intent intent = buildIntent(action);
            if (intent == null) return;
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            // A bare action name is checked against the package manager first. With no matching
            // activity, a toast is shown instead of calling startActivity, which would throw
            // ActivityNotFoundException.
            if (!canResolve(intent)) {
                ToastUtil.makeToast(activity, activity.getString(R.string.please_changeto_newversion));
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 授权登录后续处理
     */
    @Override
    public void accept(RxBusEvent rxBusEvent) {
        int eventType = rxBusEvent.getId();
        // Event 1021 is forwarded as 1051, and event 1018 carries AuthData that OAuthClient binds
        // to the account. Either event is ignored unless a binding started here is pending, and
        // handling one clears the flag, so a repeated event does nothing.
        switch (eventType) {
            case 1021:
                if (!awaitingLogin) return;
                awaitingLogin = false;
                RxBus.getDefault().send(new RxBusEvent(1051));
                break;
            case 1018:
                if (!awaitingLogin) return;
                awaitingLogin = false;
                AuthData authData = (AuthData) rxBusEvent.getObject();
                new OAuthClient(activity).bindAuthData(authData);
                break;
        }
    }


    private Intent buildIntent(String action){
        // This single reading is both signed in paramsMap and appended as the timestamp in one
        // channel branch, so the two values agree.
        long timestamp = System.currentTimeMillis();
        //时间戳
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", PeopleNodeManager.getInstance().getUid() + "");
        paramsMap.put("appKey", "YOUR_APP_KEY");
        paramsMap.put("redirect", "http://partner.example");
        paramsMap.put("timestamp", timestamp);
        //获取sign
        String sign = FfrjSign(paramsMap);
        //拼接urluserinfo
        JSONObject userinfoJson = new JSONObject();
        try {
            userinfoJson.put("username", PeopleNodeManager.getInstance().getUserNode().getUsername());
            userinfoJson.put("headimgurl", PeopleNodeManager.getInstance().getUserNode().getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user's name and avatar URL travel as Base64-encoded JSON; if adding a field fails,
        // the JSON keeps whatever was added before.
        String userInfoBase64 = Base64Utils.getBase64(userinfoJson.toString());

        Intent intent = new Intent();
        // The first matching prefix wins; an action that matches none still returns an Intent with
        // no data or class set.
        if (action.startsWith(SchemeType.SAFARI_TYPE)) {
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(AppUtils.getH5LinkParams(action, "link"));
            intent.setData(uri);
        } else if (action.startsWith(SchemeType.NATIVE_TYPE)) {
            Uri uri = Uri.parse(action);
            intent.setData(uri);
        } else if (action.startsWith(SchemeType.THIRD_TYPE)) {
            Uri uri = Uri.parse(action);
            intent.setData(uri);
        } else if (action.startsWith(SchemeType.H5_TYPE)) {
            intent.setClass(activity, TBSWebviewActivity.class);
            // A caller-supplied title wins; only a null title, not an empty one, falls back to the
            // link's own title parameter.
            intent.putExtra("title", this.title == null ? AppUtils.getH5LinkParams(action, "title") : this.title);
            intent.putExtra("url", AppUtils.getH5LinkParams(action, "link"));
        } else if (action.startsWith(HTTP)) {
            intent.setClass(activity, TBSWebviewActivity.class);
            intent.putExtra("title", this.title);
            intent.putExtra("url", action);
            TreeMap<String, Object> extraParams = new TreeMap<>();
            // Each query value is URL-decoded and always recorded in extraParams for signing. A
            // non-empty value also becomes an extra: an int when numeric and within int range, a
            // boolean for exactly true or false, otherwise a string. Example:
            // ?id=42&full=true&tag=a%20b gives id=42 as int, full=true as boolean and tag="a b" as
            // string.
            if (action.contains("?")) {
                String[] actions = action.split("\\?");
                UriUtils uri = new UriUtils(action);
                for (String string :uri.getQueryParameterNames()) {
                    String value = decode(uri.getQueryParameter(string));
                    extraParams.put(string, value);
                    if (ActivityLib.isEmpty(value)) continue;
                    if (ActivityLib.isNumeric(value) && fitsInt(value)) {
                        intent.putExtra(string, Integer.parseInt(value));
                    } else if (value.equals("true") || value.equals("false")) {
                        intent.putExtra(string, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(string, value);
                    }
                }
                intent.putExtra("url", actions[0]);
                action = actions[0];
            }
            // Each channel branch overwrites the url extra; only the default branch re-signs the
            // original query parameters.
            if (!TextUtils.isEmpty(channel) && "huodong".equals(channel)) {
                intent.setClass(activity, ActivitiesWebViewActivity.class);
                intent.putExtra("url", action + "/" + PeopleNodeManager.getInstance().getUid());
            } else if (!TextUtils.isEmpty(channel) && "better_life".equals(channel)) {
                intent.putExtra("url", action + "?version=1&channel_id=1043&myid=" + PeopleNodeManager.getInstance().getUid());
            } else if (!TextUtils.isEmpty(channel) && "laikan".equals(channel)){
                intent.putExtra("url", action + "?" + signHttpUrl());
            } else if (!TextUtils.isEmpty(channel) && "gungunxiaoshuo".equals(channel)) {
                try {
                    action = action
                            + "?appKey=YOUR_APP_KEY"
                            + "&redirect=" + URLEncoder.encode("http://partner.example", "UTF-8")
                            + "&timestamp=" + timestamp
                            + "&uid=" + PeopleNodeManager.getInstance().getUid()
                            + "&sign=" + sign
                            + "&userinfo=" + userInfoBase64;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("url", action);
                LogUtil.d("sign_url", "data = " + action);
            }else {
                // The default branch appends the original query parameters plus user_id, sorted
                // and signed by signHttpUrl(TreeMap).
                intent.putExtra("url", action + "?" + signHttpUrl(extraParams));
            }
        } else if (action.startsWith(SchemeType.OTHER_TYPE)) {
            Uri uri = Uri.parse(action);
            intent.setData(uri);
        }
        return intent;
    }

    /**
     * Builds key=value pairs in key order from user_id and the extras (an extra named user_id
     * replaces the uid). It then hashes that string followed directly by the millisecond time and
     * a fixed salt with MD5. Example: extras {a=1} with uid 7 give 'a=1&user_id=7', which is
     * hashed as 'a=1&user_id=7'+time+salt and returned as 'a=1&user_id=7&time=…&sign=…'.
     */
    public String signHttpUrl(TreeMap<String, Object> extraParams) {
        long time = CalendarUtil.getNowTimeMillis();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("user_id", PeopleNodeManager.getInstance().getUid());
        if (extraParams != null) treeMap.putAll(extraParams);
        Set<String> stringKeys = treeMap.keySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : stringKeys) {
            stringBuilder.append(key).append("=").append(treeMap.get(key)).append("&");
        }
        // Drops the trailing '&'; treeMap always holds user_id, so the builder is never empty
        // here.
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        String allValue = stringBuilder.toString() + time + "YOUR_SIGN_SALT";
        String sign = MD5.hexdigest(allValue);
        return stringBuilder.append("&time=").append(time).append("&sign=").append(sign).toString();
    }

        /*
         * 凡凡日记分享sign值签名
         */
    public String FfrjSign(HashMap<String, Object> params){
        String result;
        Set<String> keySet = params.keySet();
        List<String> paramKeys = new ArrayList<>(keySet);
        //签名步骤一：按字典序排序参数
        Collections.sort(paramKeys);
        StringBuilder string = new StringBuilder();
        //签名步骤二：在string后拼接上appSecret=应用秘钥
        for (String key : paramKeys) {
            string.append(key).append("=").append(params.get(key)).append("&");
        }
        Log.d("************","FfrjSign   buildstring  first : "+string+"  ");
        string.append("APPSECRET=").append("YOUR_APP_SECRET");
        //签名步骤三：对于拼接好的字符串进行md5加密得到sign值
        result = MD5.hexdigest(string.toString().toUpperCase());
        return result;
    }

    /**
     * uid and time are both numbers, so uid + time is an arithmetic sum before the salt is
     * appended: uid 7 and time 1000 hash '1007' plus salt. The hex digest is then hashed again to
     * give sign.
     */
    public String signHttpUrl() {
        long time = CalendarUtil.getNowTimeMillis();
        int uid = PeopleNodeManager.getInstance().getUid();
        String allValue = uid + time + "YOUR_ID_SIGN_SALT";
        String sign = MD5.hexdigest(allValue);
        sign = MD5.hexdigest(sign);
        return "id=" + uid + "&timestamp=" + time + "&sign=" + sign;
    }

    /**
     * Null becomes an empty string, and '+' decodes to a space. UTF-8 is a charset every Java
     * runtime must support, so the wrapped exception is not expected.
     */
    public static String decode(String s) {
        if (s == null) return "";
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Guards Integer.parseInt after isNumeric: a value such as 9999999999, or any number outside
     * int range, is passed on as a string instead of throwing.
     */
    public static boolean fitsInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Matches the same way startActivity would, limited to activities that accept implicit
     * intents.
     */
    private boolean canResolve(Intent intent) {
        return activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * A string with no scheme is checked as an explicit intent for MainActivity; otherwise the
     * parsed URI is used as the intent data. Returns true when at least one activity matches.
     */
    public static boolean isInstalled(Context context, String data) {
        Intent intent = new Intent();
        if (ActivityLib.isEmpty(Uri.parse(data).getScheme())) {
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setData(Uri.parse(data));
        }
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * A static counterpart of buildIntent for callers without an instance. App-scheme actions
     * become data intents. http actions open the in-app web view, with query values copied as
     * typed extras by the same rules and the query removed from url. Anything else becomes a bare
     * intent action. No signed or user parameters are added.
     */
    public static Intent getNotifyIntent(Context context, String action, String title) {
        Intent intent = null;
        if (action.startsWith(PINKSNS_URL) || action.startsWith(HTTP)) {
            intent = new Intent();
            if (action.startsWith(PINKSNS_URL)) {
                Uri uri = Uri.parse(action);
                intent.setData(uri);
            } else if (action.startsWith(HTTP)) {
                intent.setClass(context, TBSWebviewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", action);
                if (action.contains("?")) {
                    UriUtils uri = new UriUtils(action);
                    String[] actions = action.split("\\?");
                    for (String string :uri.getQueryParameterNames()) {
                        String value = decode(uri.getQueryParameter(string));
                        if (ActivityLib.isEmpty(value)) continue;
                        if (ActivityLib.isNumeric(value) && fitsInt(value)) {
                            intent.putExtra(string, Integer.parseInt(value));
                        } else if (value.equals("true") || value.equals("false")) {
                            intent.putExtra(string, Boolean.parseBoolean(value));
                        } else {
                            intent.putExtra(string, value);
                        }
                    }
                    intent.putExtra("url", actions[0]);
                }
            }
        } else {
            intent = new Intent();
            intent.setAction(action);
        }
        return intent;
    }

}
