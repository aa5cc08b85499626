/*
 * Wraps a list of offers. Each offer has an id, a title, a bean amount, an image, a link and a
 * type; the outer class does nothing but hold the list.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class BeansWelfareNode {

    /**
     * Null until setList runs, and the getter returns this same list object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One offer. id and type are kept as text, while beans is an int, so a missing beans value
     * reads as 0 and a missing id or type reads as null.
     */
    public static class ListBean {

        private String id;
        private String title;
        private int beans;
        private String image;
        private String link;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getBeans() {
            return beans;
        }

        public void setBeans(int beans) {
            this.beans = beans;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
