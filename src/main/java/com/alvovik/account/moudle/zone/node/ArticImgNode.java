/*
 * Sends two requests about an article and hands the reply to a Transit. createArticImg passes an
 * id and a path to HttpMethods, and addShare passes an id and a type. Each wraps its listener in a
 * ProgressSubscriber for the given Context, casts the reply to ArticImgNode and sorts it into
 * onSucccess or onBorn by its code. The result holds a list of entries, each with image, title,
 * prices, postage and a qrcode string.
 */
package com.alvovik.account.moudle.zone.node;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;

import java.util.List;

public class ArticImgNode extends BNode {


    public ResultBean result;

    public static void createArticImg(Context context, String id, String path, final Transit<ArticImgNode> transit) {
        // Sends the id as a String here, while addShare takes an int id.
        HttpMethods.getInstance().createArticImg(id, path, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((ArticImgNode) o);
            }

            public void dispatchResult(ArticImgNode baseBean) {
                // Code 0 goes to onSucccess; any other code goes to onBorn with a null node and
                // the server's code and message; a missing reply goes to onBorn with -1 and no message.
                if (baseBean == null) {
                    transit.onBorn(null, -1, null);
                } else if (baseBean.code != 0) {
                    transit.onBorn(null, baseBean.code, baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }

    /**
     * Follows the same code-to-callback rule as createArticImg; a successful reply reaches
     * onSucccess as the whole node, result included.
     */
    public static void addShare(Context context, int id, int type, final Transit<ArticImgNode> transit) {
        HttpMethods.getInstance().addShare(id, type, new ProgressSubscriber<>(context, new SubscriberOnNextListener() {

            @Override
            public void onNext(Object o) {
                dispatchResult((ArticImgNode) o);
            }

            public void dispatchResult(ArticImgNode baseBean) {
                if (baseBean == null) {
                    transit.onBorn(null, -1, null);
                } else if (baseBean.code != 0) {
                    transit.onBorn(null, baseBean.code, baseBean.msg);
                } else {
                    transit.onSucccess(baseBean, baseBean.code, baseBean.msg);
                }
            }
        }));
    }

    public static class ResultBean {

        public List<ListBean> list;

        public static class ListBean {

            public int is_goods;
            public String img;
            public int shop_type;
            public String title;
            public int coupon_price;
            public int goods_price;
            public int original_price;
            public int postage;
            public String qrcode;
            public String taobao_logo;

            /**
             * Any nonzero is_goods counts as goods, so 2 is true here, while ArticleNode's
             * ContentListBean.isGoods accepts only 1.
             */
            public boolean isGoods() {
                return is_goods != 0;

            }
        }
    }
}
