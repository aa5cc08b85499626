/*
 * Holds the help, rule, agreement, image and video addresses used by the VIP screens as static
 * strings, plus one authorization link built from a user helper when the class is first loaded.
 */
package com.alvovik.account.moudle.vip;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.mine.node.MallUserNode;

public class URLConstant {
    /**
     * This and COLLECT_PATH are the only non-final fields here, so any code can reassign them at
     * runtime; every other address stays fixed.
     */
    public static String VIDEO_PATH = "http://k0.cdn.ledger.example/app/mall/video/20180821-1/v.mp4";
    public static String COLLECT_PATH = "http://k0.cdn.ledger.example/app/mall/video/20181025/v.mp4";
    //会员等级说明
    public static final String LEVEL_URL = "http://k0.cdn.ledger.example/app/mall/act/vip-1/index.html";
    public static final String UNUSE_BG = "http://k1-cdn.ledger.example/app/mall/img/common/1553497350.png";
    /**
     * 帮助中心（非vip）
     */
    public static final String normalQuestLink = "http://d.diary.example/app/web/app/help2/index.html";
    /**
     * 帮助中心（vip）
     */
    public static final String QuestLink = "http://d.diary.example/app/web/app/helpv1/index.html";
    public static final String RULER_PERFECT = "http://k1-cdn.ledger.example/app/mall/act/user_rights_rule/index.html";
    public static final String PROFITSM_URL = "http://biz.ledger.example/rule/index.html";
    public static final String QUERY_COUP_TEACH = "http://k0.cdn.ledger.example/app/mall/act/app-searchCoupons/index.html";
    public static final String PRIV_URL = "http://terms.example/contract.html";
    public static final String PRIV_URL_2 = "http://terms.example/privacy.html";
    public static final String PROFITSM_TEAC_URL = "http://k1-cdn.ledger.example/app/mall/act/red_packet_rule/index.html";
    public static final String VIDEO_PATH_2 = "http://k0.cdn.ledger.example/app/mall/video/20180704-2/v.mp4";
    /**
     * Computed once during class initialization from FApplication.appContext, so the context must
     * already be set when this class is first touched; the value never updates afterwards, and it
     * ends in "state=" so callers append the state value directly.
     */
    public static final String AUTH_LINK = MallUserNode.getTbkAuthLink(FApplication.appContext) + "state=";

}
