/*
 * Requests the getAdsCoup endpoint at the SNS_API_URL_V3 base and wraps the result, a
 * StoreDetailNode named goods, in this node. The listener sorts each response into onBorn or
 * onSucccess on transit by whether it is null and by its code.
 */
package com.alvovik.account.moudle.home.node;

import android.content.Context;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.store.node.StoreDetailNode;

public class TicketNode extends BNode {

    public ResultBean result;

    public static class ResultBean {
        public StoreDetailNode goods;
    }

    public static void getTicket(Context context, final BNode.Transit<TicketNode> transit) {
        // The subscriber is bound to the application context from FApplication.
        HttpMethods.getInstance(ApiUtil.SNS_API_URL_V3).getAdsCoup(new ProgressSubscriber<>(FApplication.appContext, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleResult((TicketNode) o);
            }

            public void handleResult(TicketNode response) {
                // A null response has no code or msg, so -1 and null stand in for them.
                if (response == null) {
                    transit.onBorn(null, -1, null);
                } else if (response.code != 0) {
                    // Any nonzero code, including negative ones, counts as failure and is
                    // forwarded with the server's msg.
                    transit.onBorn(null, response.code, response.msg);
                } else {
                    // Only code 0 reaches onSucccess.
                    transit.onSucccess(response, response.code, response.msg);
                }
            }

        }));
    }
}
