/*
 * Holds the brand-list response and fetches it. query sends the request through HttpMethods with a
 * ProgressSubscriber and routes the parsed reply to a BNode.Transit: a reply with code 0 goes to
 * onSucccess, and anything else goes to onBorn. result.brand holds one BrandBean per brand, and
 * each brand's goods are in its list as ListBean entries.
 */
package com.alvovik.account.moudle.home.brand;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class BrandNode extends BNode {

    public ResultBean result;

    public static void query(Context context, final Transit<BrandNode> transit) {
        HttpMethods.getInstance().getBrand(new ProgressSubscriber<>(context, new SubscriberOnNextListener<BrandNode>() {
            @Override
            public void onNext(BrandNode rvUnionfind) {
                handleResult(rvUnionfind);
            }

            public void handleResult(BrandNode rvUnionfind) {
                // A null reply is reported with code -1 and a null message, and a non-zero code
                // passes its own code and msg; the failure callback always gets a null object.
                if (rvUnionfind != null && rvUnionfind.code == 0) {
                    transit.onSucccess(rvUnionfind, rvUnionfind.code, rvUnionfind.msg);
                } else {
                    transit.onBorn(null, rvUnionfind == null ? -1 : rvUnionfind.code, rvUnionfind == null ? null : rvUnionfind.msg);
                }
            }
        }));
    }



    public static class ResultBean {

        public List<BrandBean> brand;


        public static class BrandBean {
            /**
             * Boxed Double; the detail screen compares it with an int brand id, which unboxes it.
             */
            public Double id;
            public String taobao_goods_id;
            public String sub_title;
            public String url;
            public String title;
            public int status;
            public String img_cover;
            public String img_detail;
            public int page_num;
            public int created_time;
            public int recommend;
            public int type;
            public int offline_time;
            public Object online_time;
            public int goods_id;
            public int pid;
            public String img_detail_thumb;
            public List<ListBean> list;

            public static class ListBean {

                public int id;
                public String title;
                public String goods_id;
                public int end_time;
                public String img_cover;
                public String price_type;
                public int start_time;
                public String hot_word;
                public String detail;
                public int volume;
                public int vip_earn_sum;
                public String recommend_des;
                /**
                 * The presenter divides it by 100 before formatting it for display.
                 */
                public int goods_price;
                public String taobao_logo;
                public String coupon_id;
                public int coupon_price;
                public int ceo_earn_sum;
                public int original_price;
                public int postage;
                public int shop_type;
                public String price_text;
                public List<String> img_detail;
                public List<String> description_list;
                public List<PromotionListBean> promotion_list;
                public int earnSum;

                /**
                 * Levels 0 and 1 and any other value return earnSum, and only level 2 returns
                 * ceo_earn_sum; with earnSum 150 and ceo_earn_sum 300, level 2 gives 300.0 and
                 * level 5 gives 150.0.
                 */
                public double getEarnnum(int levl){
                    if (0==levl){
                        return earnSum;
                    }else if (1 == levl){
                        return earnSum;
                    }else if (2 ==levl){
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
    }
}
