/*
 * Carries a result flag and a list of bill entries. Each entry has a date, a status code, an image
 * and a url; the status decides whether the url is meant to be opened.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class BillMessageNode {

    /**
     * False when the answer leaves it out, as with any unset boolean.
     */
    private boolean result;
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
     * date is in milliseconds. status 0 has a bill page at url, -1 marks the local first-month entry.
     */
    public static class ListBean {

        private long date;
        /**
         * An entry whose status is never set keeps 0, the value that claims a bill page at url,
         * even though url itself is still null in that case.
         */
        private int status;
        private String image;
        private String url;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
