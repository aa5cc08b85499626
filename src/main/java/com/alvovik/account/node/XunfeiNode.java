/*
 * Response shape with public fields and no methods: top-level status fields plus batch_ma, a list
 * of nested BatchMaBean items that hold text, image, link and URL-list fields.
 */
package com.alvovik.account.node;

import java.util.List;

public class XunfeiNode {

    public int rc;
    public String sessionid;
    public String info_cn;
    public String info_en;
    public String adtype;
    public String matype;
    public int is_voice_ad;

    /**
     * Stored apart from batch_ma. Nothing here ties this count to the list's size.
     */
    public int batch_cnt;

    public List<BatchMaBean> batch_ma;

    public static class BatchMaBean {
        public String adtype;

        public String title;
        public String sub_title;
        public String image;
        public String deep_link;
        public String landing_url;
        public List<String> click_url;
        public List<String> impr_url;
        public int protocol;
        public String ad_source_mark;

    }
}
