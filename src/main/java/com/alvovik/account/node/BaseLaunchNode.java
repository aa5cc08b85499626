/*
 * Serializable base record for a server-supplied launch item: id, title, image, link, type,
 * creation time, download url and click urls. LaunchNode uses it directly for its launch and promo
 * lists and extends it for banners, envelopes and activities, which inherit these accessors.
 */
package com.alvovik.account.node;

import java.io.Serializable;
import java.util.List;

public class BaseLaunchNode implements Serializable {

    private String id;
    private String title;
    private String image;
    private String link;
    private String type;
    /**
     * Kept as a long here, while RecordBean in LaunchNode keeps its creation time as a String;
     * both expose it through getCreated_time.
     */
    private long createdTime;
    private String downUrl;
    private List<String> clickurls;

    public List<String> getClickurls() {
        return clickurls;
    }

    public void setClickurls(List<String> clickurls) {
        this.clickurls = clickurls;
    }

    public long getCreated_time() {
        return createdTime;
    }

    public void setCreated_time(long createdTime) {
        this.createdTime = createdTime;
    }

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

    public String getDown_url() {
        return downUrl;
    }

    public void setDown_url(String downUrl) {
        this.downUrl = downUrl;
    }
}
