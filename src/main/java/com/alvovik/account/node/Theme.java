/*
 * Plain mutable data holder for one theme entry: eleven private fields, each with a matching
 * getter and setter, and no logic or validation beyond Java's defaults of zero and null. Instances
 * are filled either by whatever builds a Themes list or by ThemeDetail.detail2Theme, which copies
 * over the fields the two classes share.
 */
package com.alvovik.account.node;

public class Theme {

    private int id;
    private String title;
    private String desc;
    private String img_s;
    /**
     * Price and beans are kept as strings, so any arithmetic needs parsing by the caller. An unset
     * value is null, not zero.
     */
    private String price;
    private String beans;
    private String zip_url;
    private int zip_size;
    private int type;
    private int own;
    /**
     * ThemeDetail.detail2Theme never sets this field, so a Theme built that way keeps
     * category_code at 0.
     */
    private int category_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_s() {
        return img_s;
    }

    public void setImg_s(String img_s) {
        this.img_s = img_s;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public int getZip_size() {
        return zip_size;
    }

    public void setZip_size(int zip_size) {
        this.zip_size = zip_size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    public int getCategory_code() {
        return category_code;
    }

    public void setCategory_code(int category_code) {
        this.category_code = category_code;
    }
}
