package com.alvovik.account.moudle.ads.videoad.common;

import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ad in the common form every source converts to (see AdStdNodeInterface). id is given at
 * creation and tells nodes apart for the once-only display and click reports.
 */
public class AdStdNode implements Serializable {

    private static long lastId;

    private long id;
    private String position;
    private EnumConst.AdvertiserType advertiserType;
    private AdEnumConst.AdClickActionType adClickActionType;
    private String title;
    private String content;
    private String adImgUrl;
    private String clickUrl;
    private int jumpType;
    private List<String> displayReportUrls;
    private List<String> clickReportUrls;
    private boolean hasDisplay;
    private boolean hasClick;
    private PinkAdNode.ClkRes clkRes;
    /**
     * Reward rule outcomes by condition, such as "VIDEOEND=200"; null until the first one.
     */
    private HashMap<String, AdRewardResult> adRewardResultMap;

    public AdStdNode() {
        synchronized (AdStdNode.class) {
            id = ++lastId;
        }
    }

    public long getId() {
        return id;
    }

    /**
     * The landing page with the touch coordinates filled into its click macros.
     */
    public String checkClickUrl(AdStdTouch adStdTouch) {
        return PinkSSPAdNode.replaceClickReportUrl(clickUrl, adStdTouch);
    }

    /**
     * The click report URLs with the touch coordinates filled in; null when there are none.
     */
    public List<String> checkClickReportUrls(AdStdTouch adStdTouch) {
        if (clickReportUrls == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (String url : clickReportUrls) {
            urls.add(PinkSSPAdNode.replaceClickReportUrl(url, adStdTouch));
        }
        return urls;
    }

    /**
     * Keeps the result under its condition, replacing an earlier one.
     */
    public void addAdRewardResult(AdRewardResult result) {
        if (adRewardResultMap == null) {
            adRewardResultMap = new HashMap<>();
        }
        adRewardResultMap.put(result.getCondition(), result);
    }

    public HashMap<String, AdRewardResult> getAdRewardResultMap() {
        return adRewardResultMap;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public EnumConst.AdvertiserType getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(EnumConst.AdvertiserType advertiserType) {
        this.advertiserType = advertiserType;
    }

    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return adClickActionType;
    }

    public void setAdClickActionType(AdEnumConst.AdClickActionType adClickActionType) {
        this.adClickActionType = adClickActionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * 1 opens the landing page in the system browser.
     */
    public int getJumpType() {
        return jumpType;
    }

    public List<String> getDisplayReportUrls() {
        return displayReportUrls;
    }

    public void setDisplayReportUrls(List<String> displayReportUrls) {
        this.displayReportUrls = displayReportUrls;
    }

    public List<String> getClickReportUrls() {
        return clickReportUrls;
    }

    public void setClickReportUrls(List<String> clickReportUrls) {
        this.clickReportUrls = clickReportUrls;
    }

    public boolean isHasDisplay() {
        return hasDisplay;
    }

    public void setHasDisplay(boolean hasDisplay) {
        this.hasDisplay = hasDisplay;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public PinkAdNode.ClkRes getClkRes() {
        return clkRes;
    }

    public void setClkRes(PinkAdNode.ClkRes clkRes) {
        this.clkRes = clkRes;
    }
}
