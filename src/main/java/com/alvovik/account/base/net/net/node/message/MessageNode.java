/*
 * Holds a message list with a result flag. Each entry has an id, a type that picks how it opens, a
 * title, a summary, a url, a creation time, an image holder, three int values and three matching
 * boolean flags. MessageDetailNode reuses ListBean for a single message.
 */
package com.alvovik.account.base.net.net.node.message;

import java.util.List;

public class MessageNode {

    private boolean result;
    /**
     * Null until setList runs, and the getter returns this same list object.
     */
    private List<ListBean> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * type 0 opens a web page with counters, 1 a plain web page, 2 is a title row without action.
     */
    public static class ListBean {

        private String id;
        /**
         * An entry whose type is never set keeps 0, so it is treated as a web page with counters.
         */
        private int type;
        private String title;
        private String summary;
        private String url;
        private long created_time;
        /**
         * Null when absent, so getData().getImage() needs a null check first.
         */
        private DataBean data;
        /**
         * has_read, collect and praise are ints that sit beside the booleans in_read, in_collect
         * and in_praise. Keep each pair apart when mapping, because one holds a number and the
         * other a flag.
         */
        private int has_read;
        private int collect;
        private int praise;
        /**
         * The flags stay false when absent.
         */
        private boolean in_read;
        private boolean in_collect;
        private boolean in_praise;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getHas_read() {
            return has_read;
        }

        public void setHas_read(int has_read) {
            this.has_read = has_read;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public boolean isIn_read() {
            return in_read;
        }

        public void setIn_read(boolean in_read) {
            this.in_read = in_read;
        }

        public boolean isIn_collect() {
            return in_collect;
        }

        public void setIn_collect(boolean in_collect) {
            this.in_collect = in_collect;
        }

        public boolean isIn_praise() {
            return in_praise;
        }

        public void setIn_praise(boolean in_praise) {
            this.in_praise = in_praise;
        }
    }

    /**
     * Declared directly in MessageNode rather than inside ListBean, so it is referred to as
     * MessageNode.DataBean. It holds only an image.
     */
    public static class DataBean {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
