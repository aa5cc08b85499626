/*
 * Collects image and video attachments in two lists that are created lazily on the first add, so
 * readers get null rather than an empty list until something is added. getPaths and getVideoAtt
 * read from the lists, and syncToClient rewrites each image in place after a sync.
 */
package com.alvovik.account.node;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 图片附件和视频附件都放在这里
public class Attachments implements Serializable {
    private List<Attachment> images;   // 图片附件
    private List<VideoAttachment> videos;

    public List<Attachment> getImages() {
        return images;
    }

    public void setImages(List<Attachment> images) {
        this.images = images;
    }

    public List<VideoAttachment> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoAttachment> videos) {
        this.videos = videos;
    }

    /**
     * A null attachment is ignored; the video overload below follows the same rule.
     */
    public void addAttachment(Attachment attachment) {
        if (null != attachment) {
            if (null == images) {
                images = new ArrayList<>();
            }
            images.add(attachment);
        }
    }


    public void addAttachment(VideoAttachment attachment) {
        if (null != attachment) {
            if (null == videos) {
                videos = new ArrayList<>();
            }
            videos.add(attachment);
        }
    }

    /**
     * Returns null when there are no images, but an empty list when every image yields an empty
     * photoPath; calling photoPath may rewrite each attachment's serverPath.
     */
    public List<String> getPaths() {
        if (null != images && images.size() != 0) {
            List<String> paths = new ArrayList<>();
            for (Attachment attachment : images) {
                if (TextUtils.isEmpty(attachment.photoPath())) continue;
                paths.add(attachment.photoPath());
            }
            return paths;
        }
        return null;
    }

    /**
     * Only the first video is returned; any further entries are ignored here.
     */
    public VideoAttachment getVideoAtt() {
        if (null != videos && videos.size() != 0) {
            return videos.get(0);
        }
        return null;
    }

    /**
     * 同步后将serverPath设为本地path，本地path置空
     */
    public Attachments syncToClient() {
        // Each image also gets update status 1; videos are left unchanged, and returning this
        // allows chaining.
        if (null != images && images.size() > 0) {
            for (Attachment attachment : images) {
                attachment.setUpdateStatus(1);
                attachment.setServerPath(attachment.getPath());
                attachment.setPath("");
            }
        }
        return this;
    }
}
