/*
 * Response model for the home data request, plus the static query that issues it. query asks
 * HttpMethods for one page through a ProgressSubscriber bound to the caller's context, then routes
 * the parsed node to the given Transit: onSucccess for a node with code 0, onBorn otherwise.
 * ResultBean holds the page's sections, each a list of flat beans or, for posted, one bean with a
 * nested product list.
 */
package com.alvovik.account.moudle.home.home.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class KeMengJieNode extends BNode {

    /**
     * Payload the presenter caches on success and later splits across the header sections.
     */
    public ResultBean result;
    public static void query(int page, Context context, final Transit<KeMengJieNode> transit){
        HttpMethods.getInstance().getKemengData(page, new ProgressSubscriber<>(context,new SubscriberOnNextListener() {
            @Override
            public void onNext(Object object) {
                // The listener is untyped, so the object is cast here; any other type would throw
                // ClassCastException.
                dispatchResponse((KeMengJieNode) object);
            }

            public void dispatchResponse(KeMengJieNode baseResult) {
                // Code 0 is the only success value. Failures pass a null node, with code -1 and a
                // null msg when the response itself is null; a node with code 5 yields
                // onBorn(null, 5, its msg).
                if (null != baseResult && baseResult.code == 0) {
                    transit.onSucccess(baseResult,baseResult.code,baseResult.msg);
                } else {
                   transit.onBorn(null, baseResult == null ? -1 : baseResult.code, baseResult == null ? null : baseResult.msg);
                }
            }
        }));
    }




    /**
     * activity feeds two header calls, special the spec header, sift_special the channel header,
     * and brand, banner, tools and posted one call each.
     */
    public static class ResultBean {

        public PostedBean posted;
        public List<BannerBean> banner;
        public List<ToolsBean> tools;
        public List<SpecialBean> activity;
        public List<SpecialBean> special;
        public List<SpecialBean> sift_special;
        public List<SpecialBean> brand;
        public List<String> searchs;

        /**
         * online_time is Object here and in SpecialBean but int in ToolsBean and PostedBean, so
         * code reading it must check its runtime type before treating it as a number.
         */
        public static class BannerBean {

            public int id;
            public int pid;
            public int type;
            public String title;
            public String sub_title;
            public String img_cover;
            public String img_detail;
            public String url;
            public int goods_id;
            public String taobao_goods_id;
            public Object online_time;
            public int offline_time;
            public int created_time;
            public int recommend;
            public int status;
            public int page_num;
        }

        public static class ToolsBean {

            public int id;
            public int pid;
            public int type;
            public String title;
            public String sub_title;
            public String img_cover;
            public String img_detail;
            public String url;
            public int goods_id;
            public String taobao_goods_id;
            public int online_time;
            public int offline_time;
            public int created_time;
            public int recommend;
            public int status;
            public int page_num;
        }

        /**
         * id is the argument to UIStoreFragment.newInstance for its tab, and title is the tab
         * text; shop_type is the one field it adds beyond those of BannerBean.
         */
        public static class SpecialBean {

            public int id;
            public int pid;
            public int type;
            public String title;
            public String sub_title;
            public String img_cover;
            public String img_detail;
            public String url;
            public int goods_id;
            public String taobao_goods_id;
            public Object online_time;
            public int offline_time;
            public int created_time;
            public int recommend;
            public int status;
            public int page_num;
            public int shop_type;
        }

        /**
         * The hot-sale block: its own fields describe the block and list holds its products.
         */
        public static class PostedBean {

            public int id;
            public int pid;
            public int type;
            public String title;
            public String sub_title;
            public String img_cover;
            public String img_detail;
            public String url;
            public int goods_id;
            public String taobao_goods_id;
            public int online_time;
            public int offline_time;
            public int created_time;
            public int recommend;
            public int status;
            public int page_num;
            public List<ListBean> list;

            /**
             * One product; prices and earnings are ints, and img_detail is a list of strings
             * rather than the single string the other beans use.
             */
            public static class ListBean {

                public int id;
                public String title;
                public String price_type;
                public int goods_price;
                public int coupon_price;
                public String recommend_des;
                public String coupon_id;
                public int shop_type;
                public String goods_id;
                public String img_cover;
                public int start_time;
                public int end_time;
                public String price_text;
                public int volume;
                public int postage;
                public String detail;
                public String taobao_logo;
                public int original_price;
                public int ceo_earn_sum;
                public int vip_earn_sum;
                public List<String> img_detail;
                public List<String> description_list;
                public List<PromotionListBean> promotion_list;
                public int earnSum;

                // user type 2 gets the CEO share, every other type gets earnSum
                public double getEarnnum(int userType) {
                    // The int field is widened to double, so ceo_earn_sum 150 returns 150.0; the 0
                    // and 1 branches return the same value as the final else.
                    if (0 == userType) {
                        return  earnSum;
                    } else if (1 == userType) {
                        return earnSum;
                    } else if (2 == userType) {
                        return ceo_earn_sum;
                    } else {
                        return earnSum;
                    }
                }

                /**
                 * Pairs display text with an integer type.
                 */
                public static class PromotionListBean {

                    public String text;
                    public int type;
                }
            }
        }
    }
}
