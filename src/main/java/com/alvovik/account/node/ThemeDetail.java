/*
 * Serializable data holder for the full record of one theme. It carries every field Theme has
 * except category_code, plus an author, a download count and a list of image strings. Its only
 * logic is detail2Theme, which builds a new Theme from the shared fields so that a detail object
 * can be passed where a Theme is expected.
 */
package com.alvovik.account.node;

import java.io.Serializable;
import java.util.List;

public class ThemeDetail implements Serializable {

    private int id;
    private String title;
    private String desc;
    private Author author;
    private String price;
    private String beans;
    private int type;
    private int count_download;
    private String zip_url;
    private int zip_size;
    private int own;
    private String img_s;
    /**
     * The list reference is stored and returned as it is. A caller that changes the list obtained
     * from getImg_json therefore changes this object's list too.
     */
    private List<String> img_json;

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

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount_download() {
        return count_download;
    }

    public void setCount_download(int count_download) {
        this.count_download = count_download;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public List<String> getImg_json() {
        return img_json;
    }

    public void setImg_json(List<String> img_json) {
        this.img_json = img_json;
    }

    public int getZip_size() {
        return zip_size;
    }

    public void setZip_size(int zip_size) {
        this.zip_size = zip_size;
    }

    public String getImg_s() {
        return img_s;
    }

    public void setImg_s(String img_s) {
        this.img_s = img_s;
    }

    public String getBeans() {
        return beans;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    /**
     * Copies id, own, desc, img_s, price, beans, title, zip_size, zip_url and type into a new
     * Theme. Author, count_download and img_json have no Theme counterpart and are dropped, and
     * category_code stays 0. The strings are shared references, which is harmless because String
     * is immutable.
     */
    public Theme detail2Theme(){
        Theme theme = new Theme();
        theme.setId(id);
        theme.setOwn(own);
        theme.setDesc(desc);
        theme.setImg_s(img_s);
        theme.setPrice(price);
        theme.setBeans(beans);
        theme.setTitle(title);
        theme.setZip_size(zip_size);
        theme.setZip_url(zip_url);
        theme.setType(type);
        return theme;
    }
}
