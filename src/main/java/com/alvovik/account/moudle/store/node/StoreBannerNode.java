/*
 * Store home payload: a posted block with its goods list, limit entries, tool entries, and three
 * lists of banner-style beans for the special, category and banner slots. getSCVlue and
 * getParmsNode both inspect special and category. Together they decide which single list the
 * screen treats as its section and which layout code that section gets.
 */
package com.alvovik.account.moudle.store.node;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.util.List;

public class StoreBannerNode extends BNode {

    public PostedBean posted;
    public List<DataBean> limits;
    public List<ToolsBean> tools;
    public List<Bean> special;
    public List<Bean> category;
    public List<Bean> banner;
    /**
     * Returns StoreNode.ListBean.CATEGORY (2) only when special is null and category is non-empty.
     * Returns SPECAL (3) only when category is null and special is non-empty. Every other case
     * returns 1, including when both lists are present.
     */
    public int getSCVlue(){
        if (special == null && category == null) {

            return 1;
        }
        if (special == null && category != null) {
            if (category.size()==0){
                return 1;
            }
            return StoreNode.ListBean.CATEGORY;
        }
        if (special != null && category == null) {
            if (special.size()==0){
                return 1;
            }
            return StoreNode.ListBean.SPECAL;
        }
        return 1;
    }
    /**
     * Prefers special whenever it is non-null, even if empty, and otherwise returns category; both
     * null gives null. So with both lists present, this returns special while getSCVlue returns 1.
     */
    public List<Bean> getParmsNode() {

        if (special == null && category == null) {

            return null;
        }
        if(special == null){

            return category;
        }

        return special;
    }

    /**
     * Built through its constructor with an int icon, unlike the other nested beans here, which
     * expose only public fields.
     */
    public static class DataBean {
        private int icon;
        private String text;

        public DataBean(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    public static class ToolsBean {

        public int id;
        public String title;
        public String img_cover;
        public int type;
        public String url;
        public String taobao_goods_id;
        public String sub_title;
    }
    public static class PostedBean {

        public int id;
        public String title;
        public String img_cover;
        public List<ListBean> list;
        public String url;
        public int type;
        public Object sub_title;
        public String taobao_goods_id;
        public static class ListBean {

            public int id;
            public double earnSum;
            public double ceo_earn_sum;
            public String title;
            public String img_cover;
            public int volume;
            public String goods_url;
            public String goods_id;
            public int coupon_price;
            public String price_text;
            public String price_type;
            public int original_price;
            public int goods_price;
            public int postage;
            public String taobao_logo;
            public int shop_type;
            public double vip_earn_sum;
            public List<PromotionListBean> promotion_list;
            public double getEarnnum(int vip) {
                // Card-vip status is read through the application context on each call. A card vip
                // gets vip_earn_sum for any vip except 2: card vip with vip 0 gives vip_earn_sum,
                // while vip 2 gives ceo_earn_sum.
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
            public static class PromotionListBean {

                public int type;
                public String text;
            }
        }
    }

    /**
     * SpecAdapter renders one Bean per tile and uses its type to choose the tap action.
     */
    public static class Bean {

        public int id;
        public String title;
        public String img_cover;
        public int type;
        public String url;
        public String taobao_goods_id;
        public int shop_type;


    }
}
