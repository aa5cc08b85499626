/*
 * Serializable two-level category model. A list of top categories each holds its own list of
 * sub-categories. Each level has an id, title, subtitle and cover image. Sub-categories add a tag
 * and an isTitle flag.
 */
package com.alvovik.account.widget.ld;

import java.io.Serializable;
import java.util.List;

public class SortBean implements Serializable {
    public List<CategoryOneArrayBean> categorys;

    public static class CategoryOneArrayBean implements Serializable {

        public String img_cover;
        public String sub_title;
        public int id;
        public String title;
        public List<SubCategoryBean> sub_category;

        public static class SubCategoryBean implements Serializable {

            public int id;
            public String img_cover;
            public String sub_title;
            public String title;
            public String tag;
            public boolean isTitle;
        }
    }


}
