/*
 * Serializable pair of a video URL and a cover URL. toSyncInfo turns them into a JSON object keyed
 * by the same two names.
 */
package com.alvovik.account.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttachment implements Serializable {
    private String videoUrl;
    private String coverUrl;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * org.json's put removes the key when the value is null, so an unset URL is left out rather
     * than written as null. A JSONException is only logged, and the object built so far is still
     * returned.
     */
    public JSONObject toSyncInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoUrl", videoUrl);
            jsonObject.put("coverUrl", coverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
