/*
 * Serializable pair of width and height, both stored as strings.
 */
package com.alvovik.account.node;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String width;
    private String height;

    public ImageInfo() {
    }

    public ImageInfo(float width, float height) {
        // The float constructor converts by concatenation, so 1080f is stored as "1080.0".
        this.width = width + "";
        this.height = height + "";
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
