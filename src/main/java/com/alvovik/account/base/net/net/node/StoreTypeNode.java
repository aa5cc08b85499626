/*
 * Holds a list of store categories, each made of an int id and a title.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class StoreTypeNode {

    private List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    public static class TypesBean {

        /**
         * The id stays 0 when absent.
         */
        private int id;
        private String title;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
