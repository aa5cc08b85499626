/*
 * A mutable item that carries identity (id, uid, name), a select flag, a position and page, an
 * icon index, an int action, int fields for size, margins, width and height, and an optional
 * Drawable. All state moves through plain getters and setters, and nothing here is computed.
 */
package com.alvovik.account.node;

import android.graphics.drawable.Drawable;

public class SelectNode {

    private int    id;
    private int    position;
    private String name;
    private boolean select;
    /**
     * uid is a String and id is an int, and they are set separately. Neither constructor fills
     * either one.
     */
    private String  uid;
    private String  hint;
    private int     iconIndex;
    private int     size;
    private int action;
    private int marginLeft;
    private int marginTop;
    private int page;
    private int width;
    private int height;
    /**
     * The only field whose type is not a primitive or a String. The Drawable reference is kept
     * exactly as passed to setDrawable.
     */
    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Leaves every int at 0, select false, and the strings and drawable null.
     */
    public SelectNode(){}

    /**
     * Sets only name; all other fields keep the same defaults as the no-argument form.
     */
    public SelectNode( String name){
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A bean-style boolean pair, so the property reads as select. Nothing else in the class
     * changes it.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
