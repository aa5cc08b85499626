/*
 * Plain holder for a conversion response: a success flag, a message, and a result with item
 * details, shop name and logo, and coupon data.
 */
package com.alvovik.account.moudle.store.node;

public class ConverTaokeNode {

    public boolean success;
    public ResultBean result;
    public String message;


    public static class ResultBean {

        public ItemBean item;
        public int retStatus;
        /**
         * Like commission in ItemBean, these Object fields carry untyped values, so callers must
         * check or cast them before use.
         */
        public Object couponKey;
        public Object privateCouponUrl;
        public Object lensId;
        public Object amount;
        public String shopName;
        public String shopLogo;
        public Object effectiveEndTime;
        public Object effectiveStartTime;
        public Object startFee;
        public Object src;
        public boolean couponFlowLimit;
        public Object pid;

        public static class ItemBean {

            public long itemId;
            public String title;
            public String discountPrice;
            public String picUrl;
            public String postFree;
            public String reservePrice;
            public String tmall;
            public int biz30Day;
            public String clickUrl;
            public String shareUrl;
            public String lensId;
            public Object commission;

        }
    }
}
