/*
 * Gathers the app's network addresses and request helpers: base hosts are mutable static strings,
 * endpoint paths are final relative segments, and static methods build identity strings and JSON
 * request bodies. getAppInfo and getUserAgent build flat strings from the version name, OS
 * release, device model and client UUID, adding the channel or the network type. getAppInfos
 * builds similar data as nested JSON. Each body builder fills a JSONObject and passes its text to
 * createBody, which wraps it with the shared JSON media type. Nothing is cached, so every call
 * reads the application context and channel afresh.
 */
package com.alvovik.account.base.net.net.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Patterns;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The only changeable state is the non-final host and id strings: any
 * caller may reassign them, and every later reader sees the new value.
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {

    public static final String TAG = "ApiUtil";
    public static final String USER_AGENT = "User-Agent";
    public static final String APP_INFO = "X-Pink-Appinfo";
    private static final boolean DEBUG = false;

    // 获取设备信息
    public static String URL_DEVICE_INFO = "http://api.diary.example/ua?";

    // mall + 签到 sms api
    public static String MALL_HOST = "https://api.ledger.example/v1.0/mall/";
    /**
     * Unlike MALL_HOST, this stops at the root, so a path joined to it must carry its own version
     * segment, as CODE_REGIST_LOGIN does.
     */
    public static String MALL_HOST_CODE = "https://api.ledger.example/";
    /**
     * Holds the same text as MALL_HOST but is a separate field, so reassigning one leaves the
     * other unchanged.
     */
    public static String MALL_HOST01 = "https://api.ledger.example/v1.0/mall/";

    /**
     * The hosts end in a slash and the relative paths mostly do not start with one, so plain
     * concatenation gives a single separator.
     */
    public static String SNS_API_URL = "https://api.ledger.example/v2.0/";                                        // I社区
    /**
     * Differs from SNS_API_URL only in its version segment.
     */
    public static String SNS_API_URL_V3 = "https://api.ledger.example/v3.0/";                                        // I社区v3.0

    public static String PINK_API_URL = "https://open.diary.example/v2.0/";                                         // 开放平台
    public static String WEEX_API_URL = "http://applet.ledger.example/";                                        // weex小程序
    public static final String WEEX_MESSAGE_DETAIL = "messageDetail/app.weex.js";   //资讯详情
    public static final String WEEX_STORE_DETAIL = "article/app.weex.js";   //商品详情

    public static String TBK_HOST = "https://uland.taobao.com/";                                        //taobaoke link
    public static String XF_HOST = "http://ws.voiceads.cn/";

    public static String GDT_HOST = "http://ads-report.diary.example/";
    public static String IP_HOST = "http://192.168.8.244:4130/";
    public static String PINK_SSP_API_HOST = "http://ads.diary.example/";

    public static String SMS_HOST = "https://sms.messaging.example/";
    public static String WALLET_HOST = "https://wallet.diary.example/v1.0/mall/";

    /**
     * From here on the paths are final relative segments; a host followed by a path gives the full
     * address.
     */
    public static final String VERSION = "version/android";

    /**
     * WX_LOGIN holds identical text, so both names resolve to the same path on whichever host they
     * are joined to.
     */
    public static final String THIRD_LOGIN_MALL = "thirdlogin";
    public static final String THIRD_LOGIN = "user/thirdlogin";
    public static final String LOGIN_PHONE = "user/login";
    public static final String SIGN_UP = "user/signup";
    public static final String UPYUN_SECRET = "upyun/getUploadSign";     // upyun
    public static final String GDT_UP_NET = "an/show_report";

    public static final String TICKET = "komoi/eb/recommend_ticket";        //头条精荐 查询热文接口

    public static final String COLLECT_ = "komoi/collect/collect";         // 收藏
    public static final String UNCOLLECT_ = "komoi/collect/uncollect";         // 取消收藏
    public static final String COLLECT_STORE = "komoi/collect/list";         // 收藏列表
    public static final String ARITICAL = "komoi/eb/special_article";
    public static final String MAILCREATESHARE = "user/shareinfo";         // 打开网页分享


    public static final String LABEL = "service/label";       //sns v2  获取标签
    /**
     * Same path as MEDALLIST; both names point at one endpoint, and editing one constant does not
     * update the other.
     */
    public static final String CREATEMEDALCOUNT = "service/achievement";       // 已加入天数
    public static final String MEDALLIST = "service/achievement";       // 勋章列表
    public static final String RECEIVEMEDAL = "service/medal";      // 领取勋章


    public static final String PUSH_BIND_CHANNELID = "push/register_v1";


    // FF sns
    public static final String GET_PINK_DATA = "pink_data/get_pink_data";
    public static final String GET_PINK_DATA_STATUS = "pink_data/get_pink_queue_status";
    public static final String BIND_ACCOUNT = "user/bind_account";                  // 绑定第三方账号
    public static final String UNBIND_ACCOUNT = "user/unbind_account";              // 解绑第三方账号
    public static final String BIND_PHONE = "user/bind_phone";                      // 绑定手机号
    public static final String UPDATE_PHONE = "user/update_phone";                  // 更新手机号

    public static final String CHECK_PASSWORD = "user/check_password_valid";        // 检测密码可用
    public static final String FORGET_PASSWORD = "user/forget_password";            // 忘记密码
    public static final String RESET_PASSWORD = "user/update_password";             // 修改密码
    public static final String SEND_SMS_CODE = "user/send_sms_code";                // 获取短信验证码
    public static final String CHECK_SMS_CODE = "user/check_sms_code";              // 检测短信验证码说有有效
    public static final String GET_USERINFO = "user/get_user_info";                 // 获取用户信息
    public static final String PINK_GET_USERINFO = "oauth/get_user_info";                 // 平台 获取用户信息

    public static final String PINK_ACCESS_TOKEN = "oauth/access_token";          // 获取第三方ID
    public static final String AUTHORIZE = "oauth/authorize";                    // 第三方登录
    public static final String BING_DING_UID = "qqConnectPink";              // 获取Pinkid
    /**
     * MAIL_USERINFO carries this same segment.
     */
    public static final String UPDATE_USERINFO = "user/info";                       // 更新用户信息
    public static final String VERSION_LAUNCH = "launch/launchs";                     // 版本升级
    public static final String GET_BANKS = "launch/banks";                          // 银行列表


    /**
     * 签到
     */
    public static final String SIGN_CHECKIN = "service/checkin";
    public static final String GET_THEME_LIST = "theme/get_theme_list";             // 原有主题列表
    /**
     * A key name rather than an endpoint path, unlike its neighbours.
     */
    public static final String SESSION_TOKEN_KEY = "sessiontoken";                  // session token
    public static final String MESSAGE_LIST = "message/list";                       //获取消息列表消息列表
    public static final String MESSAGE_DETAIL = "message/detail";                       //获取详消息情
    public static final String MESSAGE_COLLECT = "message/collect";                       //收藏消息
    public static final String MESSAGE_PRAISE = "message/praise";                       //点赞消息
    public static final String STORE_LIST = "comm/list";                       //获取消息列表
    public static final String STORE_DETAIL = "comm/detail";             //商品详情
    public static final String STORE_CHENNEL = "komoi/eb/channel";             // 购物频道
    /**
     * JD_LABEL holds the same path.
     */
    public static final String STORE_GOODS_TITLE = "komoi/eb/category";             // 商品分类
    public static final String STORE_GOODS_CATGRY = "komoi/eb/list";             // 商品分类下面的商品列表
    /**
     * STORE_GOODS holds the same path.
     */
    public static final String STORE_GOODS_SPECAL = "komoi/eb/special";             // 商品特价
    /**
     * Ends in a slash, so whatever is appended becomes a new path segment; MAIL_ORDERLIST follows
     * the same shape.
     */
    public static final String STORE_SHOP_TBKLINK = "cp/coupon/";               // 获取淘宝链接
    public static final String STORE_SHOP_CONVERLINK = "jump/link"; // 获取转换折扣链接
    public static final String STORE_LOVE_LIST = "comm/like_list";               // 点赞列表
    public static final String GET_MINE_THEME_LIST = "theme/get_my_theme_list";         // 我的主题
    public static final String GET_WONDERFUL_LIST = "theme/get_wonderful_list";         // 精彩主题
    public static final String THEME_BUY = "theme/buy";                             // 购买主题
    public static final String THEME_DETAIL = "theme/get_theme_detail";             // 主题详情
    public static final String MESSAGE_MY_LIKE = "community/like_list";                       //点赞消息列表
    public static final String WX_MESSAGE_DETAIL = "community/detail";               //微信消息详情
    public static final String WX_LOGIN = "thirdlogin";           //微信登录新接口
    public static final String MESSAGE_BILL_HISTORY = "service/data_push";                       //马上搜索账单
    public static final String MESSAGE_BILL_WEEK_HISTORY = "service/data_push_week";                       //周账单
    public static final String EXCHANGE_RATE = "service/exchangerate";                       //币种汇率
    // 电商

    public static final String STORE_GOODS = "komoi/eb/special";                       //slecet 商店列表
    public static final String JD_Store = "komoi/eb/jd_list";                       //获取分类下面的商店列表
    public static final String JD_LABEL = "komoi/eb/category";                       // 获取商店标签分类

    public static final String SYNC_DELETE_LIST = "sync/syncDeleteList";       // List 接口
    public static final String SYNC_STATE = "sync/getSyncState";                //获取同步状态
    public static final String SYNC_PUSH = "sync/syncPush";                     //数据新增同步
    public static final String SYNC_PULL = "sync/syncPull";                     //数据拉取同步
    public static final String SYNC_UPDATE = "sync/syncUpdate";                 //数据更新同步
    public static final String SYNC_DELETE = "sync/syncDelete";                 //数据删除同步
    public static final String ZONE_ADD_NUM = "komoi/add_share";       //   添加分享  次数
    public static final String ZONE_ARITICA = "komoi/article/list";       //   文章列表
    public static final String ZONE_ARITICA_IMG = "komoi/article/share_img";       //   分享二维码图片
    //注册登陆
    public static final String SIGNUP_MOBILE = "/signup/mobile";
    /**
     * Already includes the version and mall segments, which suits MALL_HOST_CODE; joined to
     * MALL_HOST, those segments would appear twice.
     */
    public static final String CODE_REGIST_LOGIN = "v1.0/mall/signup"; //手机验证码获取
    public static final String SEND_CODE_REGISTER_NORMAL = "user/send_reg_sms";// 注册验证码

    public static final String BEANS_GET_FLOW = "beans/get_beans_list";       //蜂米余额详情
    public static final String BEANS_GET_WELFARE = "beans/get_welfare_list";       //蜂米福利任务
    public static final String BEANS_GET_TASK = "beans/get_job_list";       //蜂米每日任务
    public static final String BEANS_GET_GIFT = "beans/get_gift";       //蜂米礼包列表
    public static final String BEANS_GIFT_OPEN = "beans/gift_open";       //开启蜂米礼包
    public static final String BUYGOODS = "shop/goods/buy";
    public static final String GOODSLABEL = "shop/goods/list";
    public static final String GOODSDETAIL = "shop/goods/detail";
    public static final String GOODORDERLIST = "shop/order/list";
    public static final String PURSELIST = "eb/goods/list";
    public static final String PHONE_PRICE_LIST = "phone/price_list";           //话费充值档次列表
    public static final String PHONE_ORDER_LIST = "phone/order_list";            //话费充值订单列表
    public static final String MAIL_OPEN = "envelope/open";        //开启红包
    public static final String MAIL_REDPACKAGELIST = "envelope/list";     //红包列表
    public static final String MAIL_takered = "envelope/take";     //收取红包
    /**
     * MAIL_PUTMONEY_DETAIL holds the same path.
     */
    public static final String MAIL_PROFIT_DETAIL = "withdraw/list";     //收益明细
    public static final String MAIL_ORDERLIST = "orders/";     //淘宝订单列表
    public static final String MAIL_JD_ORDERLIST = "jd/orders";     //京东订单列表
    public static final String MAIL_PUTMONEY = "withdraw/create";     //提现
    public static final String MAIL_USERINFO = "user/info";     //個人信息
    public static final String MAIL_INCOME = "user/incomes";     //累计收益
    public static final String MAIL_JD_INCOME = "user/jd/incomes";     //累计收益
    public static final String MAIL_SIGNUP = "user/set_invite";     //完善个人信息
    public static final String MAIL_FANS = "user/fans";     //我的粉丝
    public static final String MAIL_PUTMONEY_DETAIL = "withdraw/list";     //提现详情
    public static final String MAIL_BINDALIPAY = "withdraw/set_account";     //绑定支付宝
    public static final String MAIL_CODE = "withdraw/send_sms";     //获取验证码


    public static final String COLLECT = "message/mycollect";     //个人中心的收藏

    public static final String RECEIVEXF = "ad/request";

    // 亲密圈
    public static final String GROUP_CREATE = "group/create";  //创建组
    public static final String GROUP_JOIN = "group/join"; // 申请加入
    public static final String GROUP_INFO = "group/info";   //亲密圈信息
    public static final String GROUP_OUT = "group/out";  // 退出 登陆
    public static final String INTIMATE_MY_GROUP = "group/my_group"; // 我的亲密圈
    public static final String INTIMATE_GROUP_PUSH = "group/push"; // 亲密圈上传主题
    public static final String INTIMATE_GROUP_PULL = "group/pull"; // 亲密圈拉取主题列表
    public static final String INTIMATE_GROUP_DELETE = "group/delete"; // 亲密圈删除主题
    public static final String INTIMATE_GROUP_UPDATE = "group/update"; // 亲密圈修改主题


    // 红雨
    public static final String RED_RAIN_LIST = "komoi/red_packet_list";  //红雨列表
    public static final String OPEN_RED_RAIN = "komoi/red_packet";  //开启红雨
    public static final String OPEN_SETT = "komoi/red_packet_info";  //详情

    /**
     * Non-final and appended as the last comma-separated field of getAppInfo, so reassigning it
     * changes every app-info string built afterwards.
     */
    public static String APPINFO_LAST_ID = "ocHxVpWY";


    // 积分wallet
    public static final String BEANS_ADD = "beans/add_beans"; // 新增
    public static final String BEANS_REDUCE = "beans/reduce_beans_user"; // 其他支出（转账）
    public static final String BEANS_CHECK_ORDER = "beans/check_order"; // 验证订单签名
    public static final String BEANS_RECEIVE = "beans/receive_beans"; // 提交领取
    public static final String RECOMMEND_CODE = "beans/set_recommend_code"; // 推荐码
    public static final String GET_RECOMMEND = "beans/get_recommend_list"; // 推荐列表
    public static final String BEANS_PAYMENT = "beans/payment"; // 获取第三方支付开关
    public static final String PAY_ALIPAY = "payment/web_buy"; // 支付宝Web Pay
    public static final String PAY_ORDER = "beans/create_ping_order"; // 获取支付的order id


    /**
     * Joins eight fields with commas in a fixed order: product name, version name, OS label, OS
     * release, device model, client UUID, channel and APPINFO_LAST_ID. The leading string literal
     * makes each + a string concatenation, so the char commas are appended as text rather than
     * summed as numbers. With version 3.1.0, release 10 and model ModelX, the result starts
     * PinkWallet,3.1.0,Android,10,ModelX, followed by the UUID, the channel and the id. No field
     * is escaped, so a model name containing a comma shifts the position of every later field.
     */
    public static String getAppInfo() {
        return "PinkWallet" + ',' + AppUtils.getVersionName(FApplication.appContext) + ',' + "Android" + ',' + Build.VERSION.RELEASE + ',' + Build.MODEL + ',' + HardwareUtil.getSoleClientUUID(FApplication.appContext) + ',' + FApplication.channel + ',' + APPINFO_LAST_ID;
    }

    /**
     * Builds {"info":{...}} with seven keys. Compared with getAppInfo, it writes the OS in
     * lowercase as android, adds the screen size and leaves out APPINFO_LAST_ID and the network
     * type. If a put throws JSONException, the trace is printed and the outer object is returned
     * as built so far. When the failure comes before info is attached, that object is just {}.
     */
    public static JSONObject getAppInfos() {
        JSONObject info = new JSONObject();
        try {
            JSONObject js = new JSONObject();
            js.put("product", "PinkWallet");
            js.put("product_version", AppUtils.getVersionName(FApplication.appContext));
            js.put("os", "android");
            js.put("os_version", Build.VERSION.RELEASE);
            js.put("screen", ScreenUtils.getScreenWidthAndHeight(FApplication.appContext));
            js.put("device", HardwareUtil.getSoleClientUUID(FApplication.appContext));
            js.put("channel", FApplication.channel);
            // The inner object is attached only after all of its keys are set, so the outer object
            // gains the info key only if every inner put succeeded.
            info.put("info", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds space-separated tokens: product/version, model/Android:release, the client UUID, then
     * the network type. For example, version 3.1.0, model ModelX and release 10 give
     * PinkWallet/3.1.0 ModelX/Android:10, followed by the UUID and the network type. The network
     * type is read per call, so it reflects the connection at that moment. A model name containing
     * a space splits into an extra token.
     */
    public static String getUserAgent() {
        return "PinkWallet" + '/' + AppUtils.getVersionName(FApplication.appContext) + ' ' + Build.MODEL + '/' + "Android" + ':' + Build.VERSION.RELEASE + ' ' + HardwareUtil.getSoleClientUUID(FApplication.appContext) + ' ' + NetUtils.getNetworkType(FApplication.appContext);
    }

    /**
     * Wraps authData under the single key authData, giving {"authData":{...}}. Android's
     * JSONObject.put removes the key when the value is null, so a null authData produces the body
     * {}.
     */
    public static RequestBody getThirdRegistJson(JSONObject authData) {
        // {"authData": {...}}
        JSONObject js = new JSONObject();
        try {
            js.put("authData", authData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return createBody(js.toString());
    }

    /**
     * Builds {"platform":"upyun","data":{"bucket":...,"policys":[...]}}, keeping keys in insertion
     * order. As in getThirdRegistJson, a null bucket or policys drops that key. Any exception is
     * discarded, and the partly filled object is still serialized into the body.
     */
    public static RequestBody getUpYun(String bucket, JSONArray policys) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("bucket", bucket);
            data.put("policys", policys);
            json.put("platform", "upyun");
            json.put("data", data);
        } catch (Exception e) {

        }
        return createBody(json.toString());
    }

    /**
     * Always produces the fixed body {"platform":"android"}, with a new RequestBody on each call.
     */
    public static RequestBody getVersion() {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "android");
        } catch (Exception e) {

        }
        return createBody(json.toString());
    }

    /**
     * Although declared after the methods that use it, this is a static field, so it is set when
     * the class initializes, before any outside call can reach createBody. The charset parameter
     * makes OkHttp encode the string as UTF-8.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * The three body builders above all pass through here, so changing MEDIA_TYPE changes the
     * content type of every body they produce.
     */
    public static RequestBody createBody(String json) {
        return RequestBody.create(MEDIA_TYPE, json);
    }


    public static void loadURL() {
    }

    public static void loadReleaseURL() {
    }

    public static void loadPreReleaseURL() {
    }

    /**
     * matches() requires the whole string to fit the WEB_URL pattern, so a URL embedded in
     * surrounding text returns false. A null url makes matcher throw NullPointerException.
     */
    @SuppressLint("NewApi")
    public static boolean isUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

}
