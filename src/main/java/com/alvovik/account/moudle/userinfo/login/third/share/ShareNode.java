/*
 * Describes one share. It holds the kind of share, a title, body text, a separate body for one
 * target, a link, and either an image URL or a drawable resource, plus an optional event and a
 * toast message. ShareUtil fills these and hands the node to a ShareDialog, and a node can also be
 * built straight from a JSON object.
 */
package com.alvovik.account.moudle.userinfo.login.third.share;

import com.alvovik.account.node.RxBusEvent;

import org.json.JSONObject;

public class ShareNode {
    /**
     * These are the values for type, running from 0 to 5. A default-constructed node has type 0,
     * which is SHARE_APP, until setType is called.
     */
    public static final int SHARE_APP = 0;          //分享app
    public static final int SHARE_SKIN = 1;         //分享皮肤
    public static final int SHARE_ACTIVITIES = 2;   //分享活动
    public static final int SHARE_INVITATION = 3;   //好友邀请
    public static final int SHARE_INTIMATE = 4;   //亲密好友
    public static final int SHARE_ALL = 5;   //可以分享所有地址链接

    private int type;

    private String title;
    private String content;
    private String image_url;
    private String targetUrl;
    /**
     * ShareUtil's app, skin and activity builders set this to the body text without the link that
     * they append to content.
     */
    private String sinaContent;
    private int drawable;
    private RxBusEvent rxBusEvent;//分享成功后执行的操作

    private String toast;

    public ShareNode() {
    }

    /**
     * Reads four keys with optString, which yields an empty string rather than null for a missing
     * key. The body comes from summary, and type, drawable, sinaContent, the event and the toast
     * keep their defaults.
     */
    public ShareNode(JSONObject jsonObject){
        image_url = jsonObject.optString("image_url");
        title = jsonObject.optString("title");
        content = jsonObject.optString("summary");
        targetUrl = jsonObject.optString("target_url");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSinaContent() {
        return sinaContent;
    }

    public void setSinaContent(String sinaContent) {
        this.sinaContent = sinaContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public RxBusEvent getRxBusEvent() {
        return rxBusEvent;
    }

    public void setRxBusEvent(RxBusEvent rxBusEvent) {
        this.rxBusEvent = rxBusEvent;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
