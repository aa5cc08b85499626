/*
 * Describes one image attachment by its local path, server path, update status and ImageInfo. It
 * can turn itself into a sync JSON object or into a displayable photo location. photoPath prefers
 * the local file and otherwise builds an absolute address from serverPath, writing that result
 * back into serverPath.
 */
package com.alvovik.account.node;

import android.text.TextUtils;

import com.alvovik.account.util.FileUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Serializable {
    private String path;
    private String serverPath;
    private int updateStatus;//更新状态
    private String objectId;
    private ImageInfo info; // 图片信息

    /**
     * Builds the sync object from the server path, a fixed type of 1 and a nested width/height
     * object; a JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject toSyncInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject info = new JSONObject();
            info.put("width", this.info.getWidth());
            info.put("height", this.info.getHeight());
            jsonObject.put("path", serverPath);
            jsonObject.put("type", 1);
            jsonObject.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public ImageInfo getInfo() {
        return info;
    }

    public void setInfo(ImageInfo info) {
        this.info = info;
    }

    public String photoPath() {
        if (FileUtil.doesExisted(path)) {
            return path;
        }

        // An empty serverPath falls back to the local path, and a relative value gets the host
        // prefix, so /a.jpg becomes the prefix followed by /a.jpg; since serverPath is
        // overwritten, later calls return the same value without prefixing it again.
        if (TextUtils.isEmpty(serverPath)){
            serverPath = path;
        }
        if (!serverPath.startsWith("http")) {
            serverPath = "http://img.app.example" + serverPath;
        }
        return serverPath;
    }
}
