/*
 * Holds a result made of a status ret, which is 1 until setRet runs, and a DataBean with a clickid
 * and a dstlink string. Only getters and setters are defined, and nothing here reads the values.
 */
package com.alvovik.account.moudle.ads.videoad.ssp;

import java.io.Serializable;

public class RedirectDownloadAdNode implements Serializable {

    private int ret = 1;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String clickid;
        private String dstlink;

        public String getClickid() {
            return clickid;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }
    }
}
