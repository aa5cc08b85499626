/*
 * Serializable set of integer touch coordinates and a view rectangle, passed along with a node to
 * AdManager's click handling and click reporting. Each field is a plain value with no checks, and
 * an unset field reads as 0.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import java.io.Serializable;

public class AdStdTouch implements Serializable {
    /**
     * The press point and the release point are kept as separate x/y pairs.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    /**
     * Left, top, width and height describe a rectangle in whatever units the caller supplies.
     */
    private int left;
    private int top;
    private int width;
    private int height;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
