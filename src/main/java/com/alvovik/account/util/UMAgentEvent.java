/*
 * Holds the event-name strings and parameter keys for analytics calls, as static String fields
 * only, with no methods. Most values equal their field name; the comment on each field gives the
 * screen or action it marks.
 */
package com.alvovik.account.util;

public class UMAgentEvent {
    /**
     * Value equals the field name, as it does for most fields here.
     */
    static public final String home_store_kefu_click = "home_store_kefu_click";//商品-客服
    static public final String home_guide_gongluo_click = "home_guide_gongluo_click";//逛逛
    static public final String store_query_click = "store_query_click";//商品-查询界面-点击查询
    static public final String store_tools_click = "store_tools_click";//商品-查询-逛逛-点击天猫超市
    static public final String store_store_click = "store_store_click";//商品-查询-逛逛-商品入口
    static public final String store_hotsale_click = "store_hotsale_click";//商品-查询-逛逛-热销榜单
    static public final String store_cate_click = "store_cate_click";//商品-查询-逛逛-分类挑选
    static public final String store_specal_store_click = "store_specal_store_click";//商品-查询-逛逛-专属店铺入口
    static public final String store_detail_activity = "store_detail_activity";//商品-查询-点击优惠券活动

    static public final String store_detail_originprice_click = "store_detail_originprice_click";//商品-查询-点击原价
    static public final String store_detail_coup_click = "store_detail_coup_click";//商品-查询-点击优惠券
    static public final String store_detail_collect_click = "store_detail_collect_click";//商品-查询-点击收藏
    static public final String store_detail_share_click = "store_detail_share_click";//商品-查询-点击分享
    static public final String store_detail_shareearn_click = "store_detail_shareearn_click";//商品-查询-点击-分享赚
    static public final String store_specs_click = "store_specs_click";//商品-查询-点击立即购买
    static public final String store_detail_level_click = "store_detail_level_click";//商品-查询-点击VIP商品等级
    static public final String store_detail_rejest_click = "store_detail_rejest_click";//商品-查询-点击开通VIP会员

    static public final String store_shareearn_open_click = "store_shareearn_open_click";//商品-查询-弹框-点击-开通分享赚
    /**
     * A separate event from the click just above; the "_success" suffix tells the two apart.
     */
    static public final String store_shareearn_open_click_success = "store_shareearn_open_click_success";//商品-分享赚-开通

    static public final String store_shareearn_copy_click = "store_shareearn_copy_click";//商品-查询-弹框-点击-口令复制



    /**
     * The komoi_ group shares one prefix; love and love_cancel are a matching pair.
     */
    static public final String komoi_store_home_ads = "komoi_store_home_ads";//商品-商品－首页-点击聚合数据广告
    static public final String komoi_store_article_click = "komoi_store_article_click";//商品-商品-首页-点击文章
    static public final String komoi_store_article_buy = "komoi_store_article_buy";//商品-商品-首页-点击购买按钮
    static public final String komoi_store_article_share = "komoi_store_article_share";//商品-商品-首页-点击分享按钮
    static public final String komoi_store_article_love = "komoi_store_article_love";//商品-商品-首页-点击点赞按钮
    static public final String komoi_store_article_love_cancel = "komoi_store_article_love_cancel";//商品-商品-首页-点击取消点赞按钮

    static public final String type_left_swipe_delete = "type_left_swipe_delete";  //左滑删除
    static public final String type_long_press = "type_long_press";    //长按编辑
    static public final String type_custom = "type_custom";       //自定义类型点击
    static public final String goods_note_list = "goods_note_list";      //精选商品列表
    static public final String goods_note_detail = "goods_note_detail";    //商品详情
    static public final String goods_note_buy = "goods_note_buy";       //商品购买
    static public final String posters_click = "posters_click";       //海报点击
    static public final String posters_download_click = "posters_download_click";       //海报保存点击
    static public final String gdt_init = "gdt_init";       //广点通

    static public final String add_click_date = "add_click_date";     //添加界面日期点击
    static public final String add_click_note = "add_click_note";     //添加界面点击备注
    static public final String add_click_lbs = "add_click_lbs";      //点击lbs地理位置
    static public final String add_click_photo = "add_click_photo";    //添加界面点击照片
    static public final String add_click_book = "add_click_book";     //添加界面点击账本选择
    static public final String add_click_wallet = "add_click_wallet";   //添加界面钱包编辑
    /**
     * Not final, unlike most fields here. Any code can reassign it, and every later reader then
     * sees the new value.
     */
    static public String alipay_withdrowok_click = "alipay_withdrowok_click";
    static public String translation_from_withdrowdialog_click = "translation_from_withdrowdialog_click";
    static public final String create_preOrder = "create_preOrder";   //创建预约单
    static public final String delete_preOrder = "delete_preOrder";   //删除预约单
    static public final String preOrder_click_add = "preOrder_click_add";   //添加预约单
    static public final String preOrder_pull_down = "preOrder_pull_down";   //预约单列表点击完成
    static public final String preOrder_keepAccount = "preOrder_keepAccount";   //预约单完成账单记账



    /**
     * Despite sitting apart, these follow the same rule: the value equals the field name.
     */
    static public final String click_add_type = "click_add_type";   //预约单点击添加类型
    static public final String click_add_type_success = "click_add_type_success";   //预约单添加类型成功
    /**
     * Three search filters: all, income and expend.
     */
    static public final String search_type_all = "search_type_all";    //所有
    static public final String search_type_income = "search_type_income";  //收入
    static public final String search_type_expend = "search_type_expend";   //支出
    static public final String order_item_click = "order_item_click";   //查询界面点击单个账单


    static public final String account_add_save = "account_add_save";   //记账点击保存完成按钮
    static public final String account_click_delete = "account_click_delete";   //记账点击删除按钮
    static public final String account_switch_account = "account_switch_account";   //记账点击右侧切换账本按钮
    static public final String account_click_add_account = "account_click_add_account";   //记账添加自定义账本

    static public final String invitation_code_submit = "invitation_code_submit";   //保存邀请码
    static public final String money_put_click = "money_put_click";
    static public final String fetch_pwd_submit = "fetch_pwd_submit";   //提交找回密码点击
    static public final String fetch_pwd_send_code = "fetch_pwd_send_code";   //发送验证码


    static public final String main_add_wallet = "main_add_wallet";       //添加钱包
    static public final String wa_transfer = "wa_transfer";             //转账
    static public final String query_store_gonglue_click = "query_store_gonglue_click";             //商品-查询-逛逛
    static public final String banner_today_ads_click = "banner_today_ads_click";             //导航-今日-点击聚合数据广告
    static public final String banner_today_click = "banner_today_click";             //导航-今日-点击文章
    static public final String invi_way01_share_click = "invi_way01_share_click";             //邀请方式-口令分享点击次数
    static public final String invi_way02_share_click = "invi_way02_share_click";             //邀请方式-二维码分享点击次数
    static public final String invi_way03_share_click = "invi_way03_share_click";             //邀请方式-面对面分享点击次数
    /**
     * A prefix and not a full event name, per its comment. For example, appending 2 gives
     * "logo_ad_2".
     */
    static public final String logo_ad_ = "logo_ad_";                                         //首页弹框广告后面拼接目标广告的位置
    static public final String logo_home_click = "logo_home_click";                                                     //首页页面-----底部tab - 账单
    static public final String logo_wallet_type_click = "logo_wallet_type_click";                                                     //首页页面-----底部tab - 钱包
    static public final String logo_want_purchase_click = "logo_want_purchase_click";                                                     //首页页面-----底部tab - 想要购买
    static public final String logo_mine_click = "logo_mine_click";                                                     //首页页面-----底部tab - 我的
    static public final String mine_message = "mine_message";                                                     //首页页面-----底部tab - 我的   --  点击播间址
    /**
     * Also a prefix ending in "_"; the banner's sort position is appended to it.
     */
    static public final String mine_banner_ = "mine_banner_";                                     // 手动对banner进行排序-----首页页面-----底部tab - 我的   --  点击播间址
    static public final String beans_task = "beans_task";                                     //  乐豆点击做任务
    static public final String beans_store = "beans_store";                                     //  乐豆点击商店
    static public final String calendar_backTo_today = "calendar_backTo_today";                                     //  账单日历回到今天点击次数
    static public final String calendar_add_bill = "calendar_add_bill";                                     //  账单日历点击添加账单次数
    static public final String monthDetail_switch_month = "monthDetail_switch_month";                                     //  月明细切换月份
    static public final String bill_addaccount_guide_click = "bill_addaccount_guide_click";                                     //  账单页面引导用户点击记次数
    static public final String bill_insert_ads_link_click = "bill_insert_ads_link_click";                                     //  账单页面聚合广告点击
    static public final String bill_insert_ads_close_click = "bill_insert_ads_close_click";                                     //  账单页面聚合广告点关闭按钮
    static public final String dialog_task_show = "dialog_task_show";                                     //  今日任务列表弹框展示
    static public final String dialog_task_show_click = "dialog_task_show_click";                                     //  今日任务列表弹框点击
    static public final String dialog_redpack_intoinvit_click = "dialog_redpack_intoinvit_click";                                     //  优惠券去邀请好友赚乐豆
    static public final String dialog_redpack_intkemeng_click = "dialog_redpack_intkemeng_click";                                     //  优惠券去看科萌
    static public final String dialog_shart_query_show = "dialog_shart_query_show";                                     //  每日分享查询弹框展示
    static public final String dialog_shart_query_go_click = "dialog_shart_query_go_click";                                     //  科萌任务图片弹框查看
    static public final String dialog_shart_query_cancle_click = "dialog_shart_query_cancle_click";                                     //  每日分享查询弹框取消
    static public final String dialog_task_close_click = "dialog_task_close_click";                                     //  今日任务列表弹框关闭
    static public final String dialog_redpack_open_click = "dialog_redpack_open_click";                                     //  开启微信红包
    static public final String redpack_item_click = "redpack_item_click";                                     //  红包条目点击


    /**
     * This block and the fields down to home_equit_counttime_click are not final and can be
     * reassigned at run time.
     */
    static public String open_from_finishacount_click = "open_from_finishacount_click";        //  右下角填充发现成深加工新技术页面
    static public String cashAndfreecharge_rule_click = "cashAndfreecharge_rule_click";
    static public String time_line_tools = "time_line_tools";                                     //  兼职看点模块点击文章
    static public String equity_scratch_cardshow = "equity_scratch_cardshow";                                 //  特权券成功展示次数
    static public String equity_open_click = "equity_open_click";                                             //  特权券立即开启次数
    static public String onekey_uplevel = "onekey_uplevel";                                                   //  开通高佣导购一键升级成功次数
    static public String freespecial_page = "freespecial_page";                                               //  高佣导购进入特权说明页
    static public String highbrokerage_page = "highbrokerage_page";                                           //  高佣导购进入高佣说明页
    static public String home_equity_counttime_show = "home_equity_counttime_show";                                   //  首页申请特权券同事展示倒计时
    static public String home_equit_counttime_click = "home_equit_counttime_click";                                   //  首页点击倒计时按钮
    static public final String logo_message_click = "logo_message_click";                                               //  消息点击
    static public final String logo_message_clear = "logo_message_clear";                                               //  消息删除
    static public final String key_skin_open = "key_skin_open";                                                          //  换肤 添加
    static public final String key_skin_close = "key_skin_close";                                                         //  换肤 添加
    /**
     * This value and the next four differ from their field names. A search by value must use the
     * string, such as "home_pushToWonderNoteAction", not the field name.
     */
    static public final String key_push_wonderful = "home_pushToWonderNoteAction";                                                          //  聚合数据  乐动推送跳转事件
    static public final String key_push_phone = "home_pushToPhoneCharge";                                                  //------- 乐动、推送跳转事件
    static public final String key_push_billmap = "home_pushToBillMap";                                                   //------- 乐动、推送跳转事件
    static public final String home_push_event = "home_pushToEvent";                                                   //------- 乐动、推送跳转事件
    static public final String home_push_preorder = "home_pushToPreOrder";                                                   //------- 乐动、推送跳转事件
    static public final String home_gift_beans = "home_gift_beans";        // 首页福利领取乐币弹框点击
    static public final String home_guide_add_bill = "home_guide_add_bill";     // 添加记账-引导
    static public final String home_select_account = "home_select_account";     // 首页选择账本
    static public final String home_select_wallet = "home_select_wallet";     // 首页选择钱包
    static public final String account_guide_add_bill = "account_guide_add_bill";     // 添加账单-引导
    static public final String login_btn_register = "login_btn_register";     //注册
    static public final String login_btn_forget_pwd = "login_btn_forget_pwd";       //忘记密码
    static public final String account_bottom_right_add_bill = "account_bottom_right_add_bill";     // 记账页底部浮动添加点击
    //盘点曲线最高点点击查询按钮
    static public final String pie_click_query = "pie_click_query";

    /**
     * These five hold parameter keys, not event names. They are not final. The keys are
     * case-sensitive: keyId_store is "Id".
     */
    static public String keyType = "type";
    static public String keyTitle_store = "title";
    static public String keyId_store = "Id";
    static public String keyGoodsId_store = "goodsId";
    static public String keyFrom = "from";
    /**
     * The value differs from the field name, so reports carry the string, not "login".
     */
    static public final String login = "taobaoLogin";        // 淘宝登录
    static public final String login_qq = "login_qq";        // qq登录
    static public final String login_weixin = "login_weixin";     // 微信登陆
    static public final String login_sina = "login_sina";     //新浪微博登陆

    /**
     * The budget events cover opening, closing, the input click and a successful save.
     */
    static public final String budget_go_input = "budget_go_input";     // 设置预算点击
    static public final String budget_open = "budget_open";     // 预算打开
    static public final String budget_close = "budget_close";     // 预算关闭
    static public final String budget_input_success = "budget_input_success";     // 预算设置成功
    static public final String profit_viporder_kefu_click = "profit_viporder_kefu_click";     //支付失败窗口原因列表点击-客服
    static public final String oto_notice_click = "oto_notice_click";
    /**
     * Value equals the field name, with no comment naming its screen.
     */
    static public final String switch_basic_rate = "switch_basic_rate";
}
