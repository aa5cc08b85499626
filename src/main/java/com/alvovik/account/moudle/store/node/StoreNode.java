/*
 * Serializable wrapper for a list of store goods items, reachable only through getList and
 * setList. Each ListBean mixes public fields with private ones behind getters and setters. It
 * holds prices, coupon, sales volume, promotions and seller shop info, and also defines the
 * NORMAL, CATEGORY and SPECAL section codes.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the item list. The card-vip flag is read from MallUserNode each time a ListBean computes
 * its earnings.
 */
public class StoreNode implements Serializable {

    public static class ListBean implements Serializable {

        /**
         * StoreBannerNode.getSCVlue returns CATEGORY or SPECAL from here, and its fallback value 1
         * equals NORMAL.
         */
        public static final int NORMAL = 1;
        public static final int CATEGORY = 2;
        public static final int SPECAL = 3;
        public int label_id=0;
        public int shop_type;
        public double ceo_earn_sum;
        public double earnSum;
        public double vip_earn_sum;
        public String img_cover;
        /**
         * The field is named promotionList while its accessors use promotion_list; goodsUrl
         * likewise sits behind get/setGoods_url.
         */
        private List<PromotionBean> promotionList;
        private int coupon_price;
        private int volume;
        public long start_time;
        public long end_time;
        public  Seller seller;//卖家信息
        private long goods_price;
        private long original_price;
        private int postage;
        private int id;
        public int from;
        private String goods_id;
        private String title;
        private String goodsUrl;
        private String detail;

        /**
         * Worked through: a card vip asking with vip 1 gets vip_earn_sum, and the same user with
         * vip 2 gets ceo_earn_sum. A non-card vip with vip 0 or 3 gets earnSum.
         */
        public double getEarnnum(int vip) {
            if (MallUserNode.getIsCardVip(FApplication.appContext)&&2!=vip){
                return vip_earn_sum;
            }
            if (0 == vip) {
                return earnSum;
            }
            if (1 == vip) {
                return earnSum;
            }
            if (2==vip){
                return ceo_earn_sum;
            }
            return earnSum;
        }


        public List<PromotionBean> getPromotion_list() {
            return promotionList;
        }

        public void setPromotion_list(List<PromotionBean> promotion_list) {
            this.promotionList = promotion_list;
        }

        public int getPostage() {
            return postage;
        }

        public void setPostage(int postage) {
            this.postage = postage;
        }

        public void setCoupon_price(int coupon_price) {
            this.coupon_price = coupon_price;
        }

        /**
         * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
         * NullPointerException; setOriginal_price behaves the same.
         */
        public void setGoods_price(Long goods_price) {
            this.goods_price = goods_price;
        }

        public void setOriginal_price(Long original_price) {
            this.original_price = original_price;
        }

        public int getShop_type() {
            return shop_type;
        }

        public void setShop_type(int shop_type) {
            this.shop_type = shop_type;
        }


        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }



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

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getCoupon_price() {
            return coupon_price;
        }


        public String getGoods_url() {
            return goodsUrl;
        }


        public void setGoods_url(String goods_url) {
            this.goodsUrl = goods_url;
        }

        /**
         * Boxes the primitive field, so the returned Long is never null and is 0 until something
         * sets it.
         */
        public Long getGoods_price() {
            return goods_price;
        }



        public Long getOriginal_price() {
            return original_price;
        }


        public String getImg_cover() {
            return img_cover;
        }

        public void setImg_cover(String img_cover) {
            this.img_cover = img_cover;
        }


        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
        /**
         * These public display fields are declared after the accessors and have no getters or
         * setters.
         */
        public String taobao_logo;//商品logo
        public String price_text;//价格显示
        public static class Seller implements Serializable{
                public String shop_title;
                public String shop_picture;

        }
    }


    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list reference as is, and getList returns that same reference.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }


}
