/*
 * Ad response model with nested beans for the ad body, the click reward conditions and the display
 * and click report entries. createAdStdNode turns it into a PinkAdStdNode. It copies the position
 * and the fixed advertiser and click action types, then copies the text, first image, click URL,
 * activity flag and reward rules from data when data is present. It also reduces both report lists
 * to their non-empty URLs. FFAdManager calls it only after checking that data is non-null.
 */
package com.alvovik.account.moudle.ads.videoad.pinkad;

import android.text.TextUtils;

import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNodeInterface;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinkAdNode implements AdStdNodeInterface {

    private String id;
    private String adid;
    private String adlid;
    private String category;
    /**
     * When this is null, createAdStdNode leaves title, content, image, click URL and reward rules
     * unset and activity false.
     */
    private DataBean data;
    private List<ClickreportBean> clickreport;
    private List<DisplayreportBean> displayreport;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdlid() {
        return adlid;
    }

    public void setAdlid(String adlid) {
        this.adlid = adlid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<ClickreportBean> getClickreport() {
        return clickreport;
    }

    public void setClickreport(List<ClickreportBean> clickreport) {
        this.clickreport = clickreport;
    }

    public List<DisplayreportBean> getDisplayreport() {
        return displayreport;
    }

    public void setDisplayreport(List<DisplayreportBean> displayreport) {
        this.displayreport = displayreport;
    }

    @Override
    public PinkAdStdNode createAdStdNode(final String position) {
        PinkAdStdNode adStdNode = new PinkAdStdNode();
        adStdNode.setPosition(position);
        adStdNode.setAdvertiserType(getAdvertiserType());
        adStdNode.setAdClickActionType(getAdClickActionType());

        if (getData() != null) {
            adStdNode.setTitle(getData().getTitle());
            adStdNode.setContent(getData().getContent());
            // get(0) runs only when CustomerAdUtils.listIsValid accepts the list, and only the
            // first entry is used, so resource [a.jpg, b.jpg] gives a.jpg.
            if (CustomerAdUtils.listIsValid(getData().getResource())) {
                adStdNode.setAdImgUrl(getData().getResource().get(0));
            }
            adStdNode.setClickUrl(getData().getAction());
            // Only the exact string "1" gives true; "true", " 1" or null give false, and
            // FFAdManager then rejects the node for any non-empty position.
            adStdNode.setActivity("1".equals(getData().getActivity()));
            adStdNode.setClkRes(getData().getClk_res());
            // initAdRewardRuleType receives the same ClkRes instance the std node now references,
            // so any change it makes to that object is visible through the node.
            if (adStdNode.getClkRes() != null) {
                CustomerAdUtils.initAdRewardRuleType(adStdNode.getClkRes());//初始化奖励规则类型
            }
        }

        // When listIsValid rejects the source list, setDisplayReportUrls is never called and the
        // node keeps whatever default AdStdNode has; otherwise the stored list can be shorter than
        // the source, or even empty.
        if (CustomerAdUtils.listIsValid(getDisplayreport())) {
            List<String> displayreport = new ArrayList<>();
            for (DisplayreportBean report : getDisplayreport()) {
                if (report != null && !TextUtils.isEmpty(report.getUrl())) {
                    displayreport.add(report.getUrl());
                }
            }
            adStdNode.setDisplayReportUrls(displayreport);
        }

        // Same filtering for click reports: three entries where one is null and one has an empty
        // url leave a one-element list.
        if (CustomerAdUtils.listIsValid(getClickreport())) {
            List<String> clickreport = new ArrayList<>();
            for (ClickreportBean report : getClickreport()) {
                if (report != null && !TextUtils.isEmpty(report.getUrl())) {
                    clickreport.add(report.getUrl());
                }
            }
            adStdNode.setClickReportUrls(clickreport);
        }

        return adStdNode;
    }

    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        // Fixed values: every node built here is tagged fenfen with a TEXT click action,
        // regardless of the parsed category or type fields.
        return EnumConst.AdvertiserType.fenfen;
    }

    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }



    /**
     * Ad body read by createAdStdNode. activity stays a string here and becomes a boolean only
     * there, and the reward rules are reached through getClk_res and setClk_res although the field
     * is named clkRes.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String type;
        private String action;
        private String source;
        private String activity;
        private List<String> resource;
        private ClkRes clkRes;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public List<String> getResource() {
            return resource;
        }

        public void setResource(List<String> resource) {
            this.resource = resource;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public ClkRes getClk_res() {
            return clkRes;
        }

        public void setClk_res(ClkRes clkRes) {
            this.clkRes = clkRes;
        }

    }

    /**
     * Reward conditions: two string lists reached through getAnd and getOr over the andConditions
     * and orConditions fields, an unfinish string, and a rewardRuleType that is not filled from
     * the ad data in this class. createAdStdNode hands the object to
     * CustomerAdUtils.initAdRewardRuleType. Because the class is Serializable, any field added
     * later must be serializable too, or writing the object fails.
     */
    public static class ClkRes implements Serializable {

        private List<String> andConditions;
        private List<String> orConditions;
        private String unfinish;
        private AdEnumConst.AdRewardRuleType rewardRuleType;

        public List<String> getAnd() {
            return andConditions;
        }

        public void setAnd(List<String> and) {
            this.andConditions = and;
        }

        public List<String> getOr() {
            return orConditions;
        }

        public void setOr(List<String> or) {
            this.orConditions = or;
        }

        public String getUnfinish() {
            return unfinish;
        }

        public void setUnfinish(String unfinish) {
            this.unfinish = unfinish;
        }

        public AdEnumConst.AdRewardRuleType getRewardRuleType() {
            return rewardRuleType;
        }

        public void setRewardRuleType(AdEnumConst.AdRewardRuleType rewardRuleType) {
            this.rewardRuleType = rewardRuleType;
        }

    }

    /**
     * Display and click report entries have the same shape, and createAdStdNode reads only url
     * from either.
     */
    public static class DisplayreportBean {

        private String url;
        private String platform;
        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class ClickreportBean {

        private String url;
        private String platform;
        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
