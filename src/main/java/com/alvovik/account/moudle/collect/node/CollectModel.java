/*
 * Holds the server reply for the favourites list, along with the static calls that fetch the list,
 * add an item and remove an item. Each call sends its request through the HttpMethods instance for
 * the v3 API, with a ProgressSubscriber bound to the given context. The subscriber casts the
 * delivered object to CollectModel and reports it to the Transit: a nonzero code goes to onBorn
 * with null data, and zero goes to onSucccess with the model. code and msg are inherited, as this
 * class does not declare them. ListBean also picks which earning figure a user sees.
 */
package com.alvovik.account.moudle.collect.node;

import android.content.Context;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.util.List;

public class CollectModel extends BNode {
    /**
     * current_time and page are passed through unchanged; the result arrives only through the
     * Transit callback, since nothing is returned.
     */
    public static void getData(long current_time, int page, Context context, final Transit<CollectModel> transit) {
        HttpMethods.getInstance(ApiUtil.SNS_API_URL_V3)
                .getData(
                        current_time,
                        page,
                        new ProgressSubscriber(
                                context,

                                new SubscriberOnNextListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleResponse((CollectModel) o);
                                    }

                                    public void handleResponse(CollectModel data) {
                                        // Any nonzero code is a failure: the payload is dropped
                                        // and only code and msg reach the caller.
                                        if (data.code != 0) {
                                            transit.onBorn(null, data.code, data.msg);
                                        } else {
                                            transit.onSucccess(data, data.code, data.msg);
                                        }
                                    }

                                }));
    }

    /**
     * Same reply handling as getData, for a single goods_id.
     */
    public static void collect(String goods_id, Context context, final Transit<CollectModel> transit) {
        HttpMethods.getInstance(ApiUtil.SNS_API_URL_V3)
                .collect(
                        goods_id,
                        new ProgressSubscriber(
                                context,
                                new SubscriberOnNextListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleResponse((CollectModel) o);
                                    }

                                    public void handleResponse(CollectModel data) {
                                        if (data.code != 0) {
                                            transit.onBorn(null, data.code, data.msg);
                                        } else {
                                            transit.onSucccess(data, data.code, data.msg);
                                        }
                                    }

                                }));
    }

    /**
     * Same pattern as collect, with the unCollect request.
     */
    public static void unCollect(String goods_id, Context context, final Transit<CollectModel> transit) {
        HttpMethods.getInstance(ApiUtil.SNS_API_URL_V3)
                .unCollect(
                        goods_id,
                        new ProgressSubscriber(
                                context,
                                new SubscriberOnNextListener() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleResponse((CollectModel) o);
                                    }

                                    public void handleResponse(CollectModel data) {
                                        if (data.code != 0) {
                                            transit.onBorn(null, data.code, data.msg);
                                        } else {
                                            transit.onSucccess(data, data.code, data.msg);
                                        }
                                    }

                                }));
    }

    /**
     * Reply payload; its list holds the ListBean items.
     */
    public CollectResultBean result;

    public static class CollectResultBean {

        public boolean status;
        public List<ListBean> list;

        public static
        class ListBean {
            /*goods_id	string	商品id
            is_valid	int	0：已下架 ，1：未下架
            title	string	商品名称
            original_price	int	优惠前价格  单位-分
            goods_price	int	优惠后价格  单位-分
            img_cover	string	商品主图
            shop_type	int	1：淘宝 2：天猫
            taobao_logo	string	logo
            volume	int	销量
            postage	int	1：包邮 0：不包邮
            start_time	int	活动开始时间 10位时间戳
            end_time	int	活动结束时间 10位时间戳
            rate	int	佣金率
            coupon_price	int	优惠券优惠  单位-分
            */
            public boolean isSelect;//是否被选中
            public String goods_id;
            public int is_valid;
            public String title;
            public int original_price;
            public int goods_price;
            public String img_cover;
            public int shop_type;
            public String taobao_logo;
            public int volume;
            public int postage;
            public long start_time;
            /**
             * Seconds, as the adapter compares it with the current time divided by 1000.
             */
            public long end_time;
            public int rate;
            /**
             * Zero means no coupon, and the adapter then hides the coupon label.
             */
            public int coupon_price;
            /**
             * The adapter divides whichever of these three getEarnnum returns by 100 before
             * display.
             */
            public double ceo_earn_sum;
            public double vip_earn_sum;
            public double earnSum;

            /**
             * A card VIP at any level other than 2 gets vip_earn_sum; otherwise level 2 gets
             * ceo_earn_sum, and levels 0, 1 and any other value get earnSum. A card VIP at level 2
             * fails the first test and gets ceo_earn_sum, while a non-card user at level 1 gets
             * earnSum. The card check reads the app-wide context, not a parameter.
             */
            public double getEarnnum(int agentLevel) {//用户本身级别
                //如果当前用户是VIP会员，显示VIP会员赚；CEO会员显示CEO会员赚；如果是普通会员，则显示普通赚
                if (MallUserNode.getIsCardVip(FApplication.appContext) && 2 != agentLevel) {//会员&&不是CEO
                    return vip_earn_sum;
                }
                if (agentLevel == 0) {//普通会员
                    return earnSum;
                }
                if (1 == agentLevel) {//Vip会员
                    return earnSum;
                }
                if (2 == agentLevel) {//ceo 会员
                    return ceo_earn_sum;
                }
                return earnSum;
            }
        }
    }
}
