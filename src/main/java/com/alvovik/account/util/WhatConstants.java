package com.alvovik.account.util;

/**
 * These are message codes, and each nested interface uses its own numeric range: QQ 1001, Sina
 * 2001–3000, WeiXin from 3001, Sns 4001, Refresh 5001, What 6001, AD 7001. A new code should stay
 * inside its group's range. All members are implicitly public static final.
 */
public interface WhatConstants {

    //这个是关于QQ的处理
    interface QQWhat {
        int LOGIN_SUCCESS = 1001;     //QQ成功
        int LOGIN_FAIL = 1002;        //QQ授权失败
        int WHAT_GET_USERINFO = 1003; //QQ从系统弹出窗口取得用户信息
    }

    //关于新浪微博的
    interface SinaWhat {

        int WHAT_RESTART_LOGIN = 2501;//重新获取权限
        int WHAT_ERROR_START = 2501;
        /**
         * Sina success codes fall between WHAT_SUCCESS_START and WHAT_SUCCESS_END (2001–2500), and
         * error codes start at 2501 and end at WHAT_ERROR_END (3000).
         */
        int WHAT_SUCCESS_START = 2001;// 开始类型编号
        int WHAT_AUTH = 2002;// 登录请求
        int WHAT_GET_USERINFO = 2003;// 用户信息
        int WHAT_SHARE_WEIBO = 2004;// 分享微博

        int WHAT_ADD_ATTENTION = 2005;// 添加关注

        int WHAT_JSON_ERROR = 2502;
        int WHAT_RESPONSE_ERROR = 2503;
        int WHAT_IO_ERROR = 2504;

        int WHAT_SUCCESS_END = 2500;// 分享/添加图片/@好友
        int WHAT_ERROR_END = 3000;//问题类型结束编号
    }


    //微信的常量
    interface WeiXinWhat {
        // number begin
        int WHAT_SUCCESS_START = 3001;

        int WHAT_AUTH = 3002;// 验证授权(登录)
        int WHAT_GET_USERINFO = 3003;// 获取用户信息

        int LOGIN_SUCCESS = 3004; //微信登录成功
    }

    //网络请求时的返回内容
    interface SnsWhat {
        int LOGIN_ERROR = 4001;
        int REGISTER_ERROR = 4002;

        //注册 完成
        int WHAT_GET_USERINFO = 4003;

        //重新更新了用户数据
        int USERINFO_UPDATE = 4004;
        int MINE_UPDATE_USERINFO = 4005;


        //固件升级的失败的操作
        int DOWN_FAIL = 4006;

        //当请求出错 不返回数据时用这个标识
        int REQUEST_FAIL = 4007;

        //当网络没有链接时 所有请求都返回这个
        int NOT_NET_CONNECTED_ERROR = 4008;
        //服务器端报错 后台程序错误时
        int CONNECTED_ERROR_408 = 4009;

        //开始升级版本
        int UPGRADE_VERSION_START = 4010;

        //当errocode  != 0 时跳转到 login
        int ERROR_CODE_IS_NOT_NULL = 4011;


    }


    //刷新界面的标识
    interface Refresh {

        int HOME_FRAGMENT_BOOK = 5001; //账单的刷新编码
        int HOME_FRAGMENT_BUDGET = 5002;//预算的刷新编码
        int PHOTO_DELETE = 5003;//侧边栏图片刷新

        int LOGO_FINISH = 5004;//显示滑动引导页

        int QUERY_TYPE_NODES = 5005;//用于查询 界面的  左侧侧边栏的类型分组数据
        int QUERY_TYPE_TIMES = 5006;//用于查询界面 的  查询 时间

        int QUERY_TYPE_INIT = 5007;//用于查询界面 的  查询 初始化

        int QUERY_TYPE_IE = 5008;
        int ACCOUNT_INPUT_NOTE = 5009;//用于记账界面  Note


    }


    public interface What {
        int LOGO_TO_LOCK = 6001;      //logo点击锁定
        int PRE_TO_LOCK = 6002;       // 预约选择锁定
        int ADD_UPDATE_TYPE_SUCCESS = 6003; //账本更新成功
        int DOWN_DATA_SUCCESS = 6004;   //下载数据集合成功
        int ALI_FEED_BACK = 6005;
        int SELECT_CITY_SUCCESS = 6006;//lbs选择城市成功
        int SELECT_SEX_SUCCESS = 6007;//选择性别成功
        int CALENDAR_CLICK_TODAY = 6008;//返回今天
        int IMPORT_ING = 6009;//导入数据
        int LBS_SELECT_SUCCESS = 6010;//lbs选择成功
        int DATA_PACKAGE_ING = 6011;//data 账本打包
        int INTIMATE_HEART_PUSH = 6012;//账本点赞数量更新 接收 推送
        int EVENT_DAT_TIME = 6013;//每到零点刷新
        int UPDATE_BUDGET_MONEY = 6014;//更新预算余额
        int HOME_LOT_PRESS = 6015;//长按快捷方式
        int PHONE_BOOK = 6016;//快捷方式电话本
    }

    public interface AD {
        int APK_INSTALL_SUCCESS = 7001; //内部广告下载完成推送激活
        int APK_DOWNLOAD_SUCCESS = 7002; //内部广告下载完成
        int AD_REFRESH_SUCCESS = 7004; //广告数据刷新成功
        int AD_REWARD_FINAL_CALLBACK = 7003; //激励视频广告最终回调
    }




}
