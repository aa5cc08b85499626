/*
 * Server launch configuration gathered into one object: version and service settings plus many
 * lists of content items, most of them BaseLaunchNode subclasses or small public-field beans
 * declared here. Some lists are public fields that are read directly, and others are private with
 * underscore-named accessors, such as getFinish_record for finishRecord. Only getDialog_ads
 * replaces a null list with an empty one, so every other list getter can return null when its
 * value was never set.
 */
package com.alvovik.account.node;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LaunchNode {

    /**
     * The public lists, namely dialog_ads, envelope_ads, home_record, kemengjie_mistake, ads and
     * jx_mime_tools, are read and written directly; of these, only dialog_ads also has a getter.
     */
    public List<DialogAdsBean> dialog_ads;
    public List<EnveLopBean> envelope_ads;
    public List<ZhomeRecodeNode> home_record;
    public List<MissTakeBean> kemengjie_mistake;
    /**
     * The version and service blocks are single objects, not lists, and may be null.
     */
    private VersionBean version;
    private ServiceBean service;
    /**
     * launch and promoAds hold plain BaseLaunchNode items; banner and activities use subclasses
     * that add fields to the same base.
     */
    private List<BaseLaunchNode> launch;
    private List<ActivitiesBean> activities;
    /**
     * finishRecord uses RecordBean, whose creation time is a String rather than the long used in
     * BaseLaunchNode.
     */
    private List<RecordBean> finishRecord;
    private List<BannerBean> banner;
    private List<BaseLaunchNode> promoAds;
    private List<ShareVipBean> share;
    @Deprecated
    private List<ActivitiesBean> myCenter;
    /**
     * kemengjie and timeLineTools share the KMJBean shape and are exposed as getKemengjie and
     * getTime_line_tools.
     */
    private List<KMJBean> kemengjie;
    private List<KMJBean> timeLineTools;
    /**
     * tools reuses ActivitiesBean, as do activities and the deprecated myCenter, so each entry
     * carries fields such as position and hot.
     */
    private List<ActivitiesBean> tools;
    /**
     * ads entries are ZLaunchNode, each with a times field that starts at 0.
     */
    public List<ZLaunchNode> ads;

    public List<ActivitiesBean> getTools() {
        return tools;
    }

    public void setTools(List<ActivitiesBean> tools) {
        this.tools = tools;
    }

    public List<KMJBean> getTime_line_tools() {
        return timeLineTools;
    }

    public void setTime_line_tools(List<KMJBean> timeLineTools) {
        this.timeLineTools = timeLineTools;
    }

    public List<DialogAdsBean> getDialog_ads() {
        // Creates and stores an empty list on the first read, so callers never get null, and items
        // added to the returned list are kept in dialog_ads.
        if (dialog_ads == null) {
            dialog_ads = new ArrayList<>();
        }
        return dialog_ads;
    }

    public List<RecordBean> getFinish_record() {
        return finishRecord;
    }

    public void setFinish_record(List<RecordBean> finishRecord) {
        this.finishRecord = finishRecord;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public ServiceBean getService() {
        return service;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    public List<BaseLaunchNode> getLaunch() {
        return launch;
    }

    public void setLaunch(List<BaseLaunchNode> launch) {
        this.launch = launch;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivitiesBean> activities) {
        this.activities = activities;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<BaseLaunchNode> getPromo_ads() {
        return promoAds;
    }

    public void setPromo_ads(List<BaseLaunchNode> promoAds) {
        this.promoAds = promoAds;
    }

    @Deprecated
    public List<ActivitiesBean> getMy_center() {
        return myCenter;
    }

    public void setMy_center(List<ActivitiesBean> myCenter) {
        this.myCenter = myCenter;
    }

    public List<ShareVipBean> getShare() {
        return share;
    }

    public void setShare(List<ShareVipBean> share) {
        this.share = share;
    }

    public List<KMJBean> getKemengjie() {
        return kemengjie;
    }

    public void setKemengjie(List<KMJBean> kemengjie) {
        this.kemengjie = kemengjie;
    }

    /**
     * Element type of home_record, with string fields only; here the time field is spelled
     * create_time instead of the created_time used elsewhere.
     */
    public static class ZhomeRecodeNode {
        public String create_time;
        public String id;
        public String image;
        public String link;
        public String title;
        public String type;
    }

    public static class ZLaunchNode{
        public int times = 0;
        public int id;
        public String source;
        public String position;

        /**
         * 获取广告是否可以弹出
         */
        public boolean getTimesBoolean(Context c,String source){
            return true;
        }
    }


    /**
     * Version block that mixes public fields with private fields behind underscore-named
     * accessors. zeus defaults to the string 0, and is_forced_update, not_withdraw and
     * rights_count_down default to 0; ads has no initializer and is therefore also 0 by default.
     */
    public static class VersionBean {
        /**
         * version is public and also has getVersion and setVersion, so both routes reach the same
         * field.
         */
        public String version;
        private String qq;
        private String downUrl;
        private int check;
        private String vipShowAd;
        public String zeus = "0";
        public String update_msg;

        private int envelope;
        private String reUrl;
        public int is_forced_update = 0;
        public int ads ;
        public int not_withdraw = 0;
        public int rights_count_down = 0;

        public int getEnvelope() {
            return envelope;
        }

        public void setEnvelope(int envelope) {
            this.envelope = envelope;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        public String getRe_url() {
            return reUrl;
        }

        public void setRe_url(String reUrl) {
            this.reUrl = reUrl;
        }

        public String getVip_show_ad() {
            return vipShowAd;
        }

        public void setVip_show_ad(String vipShowAd) {
            this.vipShowAd = vipShowAd;
        }

        public String getDown_url() {
            return downUrl;
        }

        public void setDown_url(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }

    /**
     * Customer service block: service_title is public, while the WeChat fields and the service
     * time are private behind underscore accessors.
     */
    public static class ServiceBean {
        public String service_title;
        private String wechatTitle;
        private String wechatImg;
        private String serviceWechat;
        private String serviceTime;

        public String getWechat_title() {
            return wechatTitle;
        }

        public void setWechat_title(String wechatTitle) {
            this.wechatTitle = wechatTitle;
        }

        public String getWechat_img() {
            return wechatImg;
        }

        public void setWechat_img(String wechatImg) {
            this.wechatImg = wechatImg;
        }

        public String getService_wechat() {
            return serviceWechat;
        }

        public void setService_wechat(String serviceWechat) {
            this.serviceWechat = serviceWechat;
        }

        public String getService_time() {
            return serviceTime;
        }

        public void setService_time(String serviceTime) {
            this.serviceTime = serviceTime;
        }
    }

    /**
     * Banner item that inherits the BaseLaunchNode fields and adds extra images, a description and
     * a nested share description.
     */
    public static class BannerBean extends BaseLaunchNode {

        private List<String> imgs;
        private String desc;
        private ShareBean share;

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Share content for a banner: title, content, url and thumbnail image; unlike its outer
         * class, it does not extend BaseLaunchNode.
         */
        public static class ShareBean {

            private String title;
            private String content;
            private String url;
            private String thumbImage;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getThumbImage() {
                return thumbImage;
            }

            public void setThumbImage(String thumbImage) {
                this.thumbImage = thumbImage;
            }
        }
    }
    /**
     * Envelope item: the base launch fields plus a public subtitle.
     */
    public static class EnveLopBean extends BaseLaunchNode{
        public String subtitle;
    }
    /**
     * Activity item that adds a status, subtitle, hint, position, hot value and two image lists on
     * top of the base fields.
     */
    public static class ActivitiesBean extends BaseLaunchNode {
        private int newStatus;
        private String subtitle;
        private String hint;
        private int position;
        private int hot;
        private List<String> extImg;

        public int getNew_status() {
            return newStatus;
        }

        public void setNew_status(int newStatus) {
            this.newStatus = newStatus;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Declared among the methods, but an ordinary instance field like the others, read through
         * getImgs.
         */
        private List<String> imgs;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<String> getExt_img() {
            return extImg;
        }

        public void setExt_img(List<String> extImg) {
            this.extImg = extImg;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }
    }

    /**
     * Declared after the nested classes, but it is still an instance field of LaunchNode, not of a
     * nested type.
     */
    public List<KABean> jx_mime_tools;

    /**
     * Item type of jx_mime_tools; it has public fields only, including an int new_status, and does
     * not extend BaseLaunchNode.
     */
    public static class KABean {

        public String created_time;
        public String title;
        public String subtitle;
        public String image;
        public String link;
        public String type;
        public int new_status;

    }

    /**
     * Item type of dialog_ads; created_time is a long here, while KABean, KMJBean and RecordBean
     * keep it as a String.
     */
    public static class DialogAdsBean {

        public long created_time;
        public String title;
        public String subtitle;
        public String image;
        public String link;
        public String type;
    }

    /**
     * Item type of finishRecord: it has the same six core fields as BaseLaunchNode but is a
     * separate class with a String creation time, so it cannot be passed where a BaseLaunchNode is
     * expected.
     */
    public static class RecordBean {

        private String id;
        private String title;
        private String image;
        private String link;
        private String type;
        private String createdTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreated_time() {
            return createdTime;
        }

        public void setCreated_time(String createdTime) {
            this.createdTime = createdTime;
        }
    }

    /**
     * Shared item type for kemengjie and timeLineTools; it adds a version string to the usual id,
     * title, image, link and type.
     */
    public static class KMJBean {
        public String created_time;
        public String id;
        public String image;
        public String link;
        public String type;
        public String title;
        public String version;
    }

    /**
     * Item type of kemengjie_mistake, holding only a title, a creation time and an id.
     */
    public static class MissTakeBean {
        public String title;
        public String created_time;
        public String id;
    }

    /**
     * 分享赠送会员配置
     */
    public static class ShareVipBean {
        /**
         * All three fields are strings that are set directly; the class has no accessors.
         */
        public String title;
        public String id;
        public String sub_title;
    }

}
