/*
 * Holds, as plain string constants grouped by service, the app ids, secrets and related settings
 * that identify this app to third-party login, push and feedback services. QQAuthWebActivity sends
 * QQ_APP_ID as the client_id of its authorize request.
 */
package com.alvovik.account.moudle.userinfo.login.third;

/**
 * 第三方APP_ID
 */
public class ThirdId {


    //QQ
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    //新浪微博
    public static final String SINA_APP_ID = "YOUR_SINA_APP_ID";
    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    /**
     * The redirect address and scope here belong with the Sina id and secret above.
     */
    public static final String SINA_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    public static final String SINA_SCOPE = "all";

    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    //PINK
    public static final String PINK_APP_ID = "YOUR_PINK_APP_ID";
    public static final String PINK_APP_SECRET = "YOUR_PINK_APP_SECRET";

    //百度推送：API_KEY
    public static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    //阿里百川键值
    public static final String ALIBABA_FEEDBACK_APPKEY = "YOUR_ALIBABA_FEEDBACK_APPKEY";
    public static final String ALIBABA_FEEDBACK_AppSECRET = "YOUR_ALIBABA_FEEDBACK_APPSECRET";

}
