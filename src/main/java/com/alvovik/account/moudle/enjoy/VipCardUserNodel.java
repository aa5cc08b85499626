/*
 * Holds the VIP card user response and offers three static requests, for card user info, the card
 * buy list and a buy order, each run through HttpMethods with a ProgressSubscriber bound to the
 * given context. Every response is cast to its node type and sorted the same way: code 0 goes to
 * transit.onSucccess with the node, any other code to transit.onBorn with a null node plus that
 * code and message, and a null response to onBorn with code -1 and no message. ResultBean carries
 * the payload of the user info response.
 */
package com.alvovik.account.moudle.enjoy;

import android.content.Context;

import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.widget.limitscroll.AdverNotice;

import java.util.List;

public class VipCardUserNodel extends BNode {

    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    /**
     * The cast in onNext expects HttpMethods to hand back a VipCardUserNodel for this call; code
     * and msg are inherited from BNode.
     */
    public static void getCardUserInfo(Context context, final Transit<VipCardUserNodel> transit) {
        HttpMethods.getInstance().getCardUserInfo(new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                handleCardUser((VipCardUserNodel) result);
            }

            public void handleCardUser(VipCardUserNodel bean) {
                // Example: a node with code 0 reaches onSucccess; one with code 401 reaches
                // onBorn(null, 401, msg), so callers never receive the node on a failure.
                if (bean != null && bean.code == 0) {
                    transit.onSucccess(bean, bean.code, bean.msg);
                } else if (bean != null) {
                    transit.onBorn(null, bean.code, bean.msg);
                } else {
                    transit.onBorn(null, -1, null);
                }
            }
        }));

    }

    /**
     * Same routing as getCardUserInfo, but the response is cast to CardListNode.
     */
    public static void getCardBuyList(Context context, final Transit<CardListNode> transit) {
        HttpMethods.getInstance().getBuyList(new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                handleBuyList((CardListNode) result);
            }

            public void handleBuyList(CardListNode bean) {
                if (bean != null && bean.code == 0) {
                    transit.onSucccess(bean, bean.code, bean.msg);
                } else if (bean != null) {
                    transit.onBorn(null, bean.code, bean.msg);
                } else {
                    transit.onBorn(null, -1, null);
                }
            }
        }));
    }

    /**
     * card_res_id is passed unchanged to getBuyOrder, and the response is cast to BuyOrderNode.
     */
    public static void getCardBuyOrder(Context context, int card_res_id, final Transit<BuyOrderNode> transit) {
        HttpMethods.getInstance().getBuyOrder(card_res_id, new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object result) {
                handleBuyOrder((BuyOrderNode) result);
            }

            public void handleBuyOrder(BuyOrderNode bean) {
                if (bean != null && bean.code == 0) {
                    transit.onSucccess(bean, bean.code, bean.msg);
                } else if (bean != null) {
                    transit.onBorn(null, bean.code, bean.msg);
                } else {
                    transit.onBorn(null, -1, null);
                }
            }
        }));
    }


    /**
     * Public fields are read directly; the private ones are reached only through accessors with
     * underscored names, such as getSave_money for saveMoney.
     */
    public static class ResultBean {

        public List<AdverNotice> cards_user;
        public int total_envelope;
        public long vip_end_time;
        private long saveMoney;
        private int vipPrice;
        public String activites_img;
        private List<String> rightsImgs;
        private List<String> envelopeList;
        public List<String> getEnvelope_list() {
            return envelopeList;
        }

        public void setEnvelope_list(List<String> envelope_list) {
            this.envelopeList = envelope_list;
        }

        public long getSave_money() {
            return saveMoney;
        }

        public void setSave_money(long save_money) {
             this.saveMoney = save_money;
        }

        public int getVip_price() {
            return vipPrice;
        }

        public void setVip_price(int vip_price) {
            this.vipPrice = vip_price;
        }




        public List<String> getRights_imgs() {
            return rightsImgs;
        }

        public void setRights_imgs(List<String> rights_imgs) {
            this.rightsImgs = rights_imgs;
        }


    }
}
