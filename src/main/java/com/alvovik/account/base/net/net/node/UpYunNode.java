/*
 * Holds the state of one upload to UpYun: signing data comes in first, and the save key, success
 * flag and image size are filled in after the upload.
 */
package com.alvovik.account.base.net.net.node;

/**
 * policy and signature come from upyun/getUploadSign; UpYunClient fills saveKey, success and the
 * image size after the upload.
 */
public class UpYunNode {

    private String policy;
    private String signature;
    private String saveKey;
    /**
     * Stays false until the upload result is recorded.
     */
    private boolean success;
    private int image_width;
    /**
     * Spelled image_heigh, with the getter and setter named to match, so all three names must be
     * changed together.
     */
    private int image_heigh;

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_heigh() {
        return image_heigh;
    }

    public void setImage_heigh(int image_heigh) {
        this.image_heigh = image_heigh;
    }
}
