/*
 * String keys shared by the splash-ad code: reward-condition markers, ad placement positions and
 * ad source names, plus two static collections filled once when the class loads. AdsView and
 * ADSPresent compare the position and source keys with fields of the parsed launch configuration
 * to decide which ad path runs.
 */
package com.alvovik.account.moudle.ads.splash;

import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADSConstant {

    /**
     * Each condition value is a single key=value string that pairs an event name with "=200".
     */
    public interface AdRewradCondition {
        /***
         * 广告展示
         */
        String SHOWFINISH = "SHOWFINISH=200";


        /**
         * 广告加载完毕
         */
        String LOADFINISH = "LOADFINISH=200";
        /**
         * 广告点击
         */
        String CLICKFINISH = "CLICKFINISH=200";
        /***
         * 视频播放开始
         */
        String VIDEOSTART = "VIDEOSTART=200";
        /**
         * 视频播放完毕
         */
        String VIDEOEND = "VIDEOEND=200";
        /**
         * 下载开始
         */
        String DOWNLOADSTART = "DOWNLOADSTART=200";
        /**
         * 下载完毕
         */
        String DOWNLOADEND = "DOWNLOADEND=200";
        /**
         * 安装完毕
         */
        String INSTALLEND = "INSTALLEND=200";
        /**
         * 活动点击完毕
         */
        String CLKRESFINISH = "CLKRESFINISH=200";

    }

    /**
     * Filled by the static block in the order the interface declares the conditions; the list is
     * mutable and shared, so any change affects every reader.
     */
    public final static List<String> AllAdRewradConditions = new ArrayList<>();

    /**
     * Nothing in this class writes to it, so it starts empty.
     */
    public final static Map<String, AdStdNode> weexH5AdStdNodeMap = new HashMap<>();

    static {
        AllAdRewradConditions.add(AdRewradCondition.SHOWFINISH);

        AllAdRewradConditions.add(AdRewradCondition.LOADFINISH);
        AllAdRewradConditions.add(AdRewradCondition.CLICKFINISH);
        AllAdRewradConditions.add(AdRewradCondition.VIDEOSTART);
        AllAdRewradConditions.add(AdRewradCondition.VIDEOEND);
        AllAdRewradConditions.add(AdRewradCondition.DOWNLOADSTART);
        AllAdRewradConditions.add(AdRewradCondition.DOWNLOADEND);
        AllAdRewradConditions.add(AdRewradCondition.INSTALLEND);
        AllAdRewradConditions.add(AdRewradCondition.CLKRESFINISH);
    }
    /*
     * 广告位置
     */

    public interface ads {
        String logoScreen = "logoscreen";
        String home = "home";
        String homeRecord = "home_record";
        String promoRecord = "promo_ads";
        String finishRecord = "finish_record";
    }

    /**
     * Source keys matched against a launch entry's source field; defau holds "defaut", the same
     * text AdsView uses as its initial position and source.
     */
    public interface nads {
        String gdt = "gdt";//广点通开屏
        String kemeng = "kemeng";//科盟开屏图
        String defau = "defaut";
        String ttads = "xunfei";
        String kmssp = "kmssp";
    }


}
