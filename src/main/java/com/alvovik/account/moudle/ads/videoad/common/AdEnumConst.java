/*
 * Enum types that classify ad actions, ad slot kinds, reward rule kinds and click actions.
 */
package com.alvovik.account.moudle.ads.videoad.common;

public class AdEnumConst {
    public enum AdAction {
        SHOW, CLICK, QUERY_SUC, QUERY_FAIL
    }

    ;

    /**
     * 广告位置对应的类型，下面是几种基本的广告类型。
     */
    public static enum AdUnitIdType {
        SCREEN,//全屏
        BANNER,//Banner
        FEED,//信息流
        ICON,//icon平台
        OTHER//其他
    }

    /**
     * 广告奖励的规则类型。URL_MATCH：url匹配，CONDITION表示：程序运行过程中的某些条件的满足。
     */
    public static enum AdRewardRuleType {
        INVALID, CONDITION, URL_MATCH
    }

    /**
     * 广告点击的类型，可以是DOWNLOAD，也可以是视频。
     */
    public static enum AdClickActionType {
        /**
         * Codes 0 to 4 are all different, so codeOf matches at most one constant.
         */
        TEXT(0, ""),
        VIDEO(1, ""),
        AWARD_VIDEO(2, ""),
        DOWNLOAD(3, "下载"),
        REDIRECT_DOWNLOAD(4, "获取重定向后的参数，然后根据参数url下载，目前只有ssp有");

        private int code;
        private String desc;

        private AdClickActionType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * This is an instance method, so it needs a constant to call on. It scans values() and
         * returns null for an unknown code, such as 7.
         */
        public AdClickActionType codeOf(int code) {
            for (AdClickActionType e : AdClickActionType.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
            return null;
        }
    }
}
