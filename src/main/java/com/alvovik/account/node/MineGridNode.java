/*
 * Describes one grid cell: text (title, subtitle, hint), an icon given either as an int resource
 * or as URL strings, flags, and string fields for an action, link, type, event key, preference key
 * and download URL. A node is built in one of two ways: the no-argument constructor followed by
 * setters, or Builder, whose chained calls fill a parallel set of fields that the Builder-taking
 * constructor copies over one by one. The class is Serializable, and every field is a primitive or
 * a String, so a node can be serialized whatever it holds.
 */
package com.alvovik.account.node;

import java.io.Serializable;

public class MineGridNode implements Serializable {
    private String subtitle;
    private String title;
    /**
     * Stored next to resIcon and urlIcon, but nothing in this class ties it to which of those two
     * is filled, so whoever sets them keeps the three consistent.
     */
    private boolean local;
    private int resIcon;//本地图片
    private String urlIcon;//网络图片
    private String action;
    private String link;
    private String extUrlIcon;
    private String activitiesId;
    /**
     * A plain flag set through setEmpty or Builder.isEmpty; isEmpty returns it as stored and does
     * not look at whether the other fields hold values.
     */
    private boolean empty;
    private String hint;
    private String type;
    /**
     * Written only by the Builder constructor, and the class has no getter or setter for it, so a
     * node made with the no-argument constructor keeps it null.
     */
    private String umEvent;
    private boolean isNew;
    private boolean isHot;
    private String spKey;
    private String downUrl;

    public MineGridNode() {
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Copies each of the seventeen Builder fields, so the node takes every value the builder held
     * at this moment, and fields the builder never set arrive as null, false or 0. Later calls on
     * the same builder do not change this node, because primitives are copied and strings are
     * immutable.
     */
    public MineGridNode(Builder builder) {
        this.title = builder.title;
        this.local = builder.local;
        this.resIcon = builder.resIcon;
        this.urlIcon = builder.urlIcon;
        this.action = builder.action;
        this.link = builder.link;
        this.subtitle = builder.subtitle;
        this.activitiesId = builder.activitiesId;
        this.empty = builder.empty;
        this.hint = builder.hint;
        this.type = builder.type;
        this.extUrlIcon = builder.extUrlIcon;
        this.umEvent = builder.umEvent;
        this.isNew = builder.isNew;
        this.isHot = builder.isHot;
        this.spKey = builder.spKey;
        this.downUrl = builder.downUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Exposes activitiesId under the activities_id spelling, which matches Builder.activities_id
     * and the get/setDown_url pair further down.
     */
    public String getActivities_id() {
        return activitiesId;
    }

    public void setActivities_id(String activitiesId) {
        this.activitiesId = activitiesId;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtUrlIcon() {
        return extUrlIcon;
    }

    public void setExtUrlIcon(String extUrlIcon) {
        this.extUrlIcon = extUrlIcon;
    }

    public String getSpKey() {
        return spKey;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public String getDown_url() {
        return downUrl;
    }

    public void setDown_url(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Each setter stores its argument and returns this, so calls chain, for example new
     * Builder().title(t).resIcon(r).isLocal(true).build(). The methods named isLocal, isEmpty,
     * isNew and isHot write flags rather than read them, and calling a setter twice keeps the last
     * value.
     */
    public static class Builder {
        private String title;
        private boolean local;
        private int resIcon;//本地图片
        private String urlIcon;//网络图片
        private String action;
        private String link;
        private String downUrl;
        private String activitiesId;
        private boolean isNew;
        private boolean isHot;
        private String spKey;
        private boolean empty;
        private String hint;
        private String type;
        private String umEvent;
        private String subtitle;
        private String extUrlIcon;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder isLocal(boolean local) {
            this.local = local;
            return this;
        }

        public Builder resIcon(int resIcon) {
            this.resIcon = resIcon;
            return this;
        }

        public Builder urlIcon(String urlIcon) {
            this.urlIcon = urlIcon;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder activities_id(String activitiesId) {
            this.activitiesId = activitiesId;
            return this;
        }

        public Builder isEmpty(boolean empty) {
            this.empty = empty;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder extUrlIcon(String extUrlIcon) {
            this.extUrlIcon = extUrlIcon;
            return this;
        }

        public Builder umEvent(String umEvent) {
            this.umEvent = umEvent;
            return this;
        }

        public Builder isNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder isHot(boolean isHot) {
            this.isHot = isHot;
            return this;
        }

        public Builder spKey(String spKey) {
            this.spKey = spKey;
            return this;
        }

        public Builder down_url(String down_url) {
            this.downUrl = down_url;
            return this;
        }

        /**
         * Makes a new MineGridNode on every call from the values set so far, so one builder can
         * produce several independent snapshots.
         */
        public MineGridNode build() {
            return new MineGridNode(this);
        }
    }
}
