/*
 * Extends XunFeiAdStdNode with the video, cover and reward-video follow-up action that
 * PinkSSPAdNode.createAdStdNode sets for type 4 and 5 creatives. The setters store the given
 * objects as they are, and toString prints only these three fields, not those of the parent.
 */
package com.alvovik.account.moudle.ads.videoad.ssp;

import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.XunFeiAdStdNode;

public class PinkSSPAdStdNode extends XunFeiAdStdNode {
    private PinkSSPAdNode.VideoObject videoObject;//视频信息
    private PinkSSPAdNode.VideoCoverObject videoCoverObject;//视频封面信息
    /**
     * Action taken after the reward video. It stays null unless the creative is type 5 with a
     * video.
     */
    private AdEnumConst.AdClickActionType awardVideoClickActionType;

    public PinkSSPAdNode.VideoObject getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(PinkSSPAdNode.VideoObject videoObject) {
        this.videoObject = videoObject;
    }

    public PinkSSPAdNode.VideoCoverObject getVideoCoverObject() {
        return videoCoverObject;
    }

    public void setVideoCoverObject(PinkSSPAdNode.VideoCoverObject videoCoverObject) {
        this.videoCoverObject = videoCoverObject;
    }

    public AdEnumConst.AdClickActionType getAwardVideoClickActionType() {
        return awardVideoClickActionType;
    }

    public void setAwardVideoClickActionType(AdEnumConst.AdClickActionType awardVideoClickActionType) {
        this.awardVideoClickActionType = awardVideoClickActionType;
    }

    @Override
    public String toString() {
        return "PinkSSPAdStdNode{" +
                "videoObject=" + videoObject +
                ", videoCoverObject=" + videoCoverObject +
                ", awardVideoClickActionType=" + awardVideoClickActionType +

                '}';
    }
}
