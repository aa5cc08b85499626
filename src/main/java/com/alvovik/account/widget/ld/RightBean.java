/*
 * Serializable item model for ClassifyDetailAdapter. The title flag decides whether the bean is
 * shown as a header row or as a cell row with a name and cover image.
 */
package com.alvovik.account.widget.ld;

import java.io.Serializable;

public class RightBean implements Serializable {
    private String name;
    private String titleName;
    private String tag;
    private boolean title;
    private String imgcover;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgcover() {
        return imgcover;
    }

    public void setImgcover(String imgcover) {
        this.imgcover = imgcover;
    }

    /**
     * The int argument is stored in id, not in the String tag field, which stays null.
     */
    public RightBean(String name, String imgcover, int tag) {
        this.imgcover = imgcover;
        this.name = name;
        this.id = tag;
    }

    /**
     * Only the name is set here. Because title defaults to false, the bean renders as a cell
     * unless setTitle(true) is called.
     */
    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

}
