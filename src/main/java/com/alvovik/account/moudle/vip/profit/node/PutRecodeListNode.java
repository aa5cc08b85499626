/*
 * Models one page of records returned by the getPutList request and fetches that page for a
 * caller. The page, limt and order arguments go straight into the request. The reply is cast and
 * sent to the Transit, and each record can format its own creation time for display.
 */
package com.alvovik.account.moudle.vip.profit.node;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.util.CalendarUtil;

import java.util.List;

public class PutRecodeListNode extends BNode {

    public ResultBean result;

    public static class ResultBean {

        /**
         * Both counters come from the reply as is; nothing here compares them with list.size().
         */
        public int total;
        public int count;
        public List<PutRecodeNode> list;

        /**
         * Declared without static, so each record instance is tied to an enclosing ResultBean.
         */
        public class PutRecodeNode {

            public int id;
            public int uid;
            public String out_order_id;
            public String channel;
            public int amount;
            public String bank_account;
            public String realname;
            public int status;
            public String status_remark;
            public long create_time;
            public long update_time;

            /**
             * Builds a label from create_time. It starts with the today string when
             * CalendarUtil.isToday is true, otherwise the date formatted with the md_pattern_m_d
             * pattern, then adds two spaces and the getDateHm text. If getDateHm returns empty,
             * the label is the date part alone.
             */
            public String getTime(Context context){
                StringBuilder stringBuilder = new StringBuilder();
                if(CalendarUtil.isToday(create_time)){
                    stringBuilder.append(context.getString(R.string.today));
                }else{
                    stringBuilder.append(CalendarUtil.format2String(create_time,context.getString(R.string.md_pattern_m_d)));
                }
                String hm = CalendarUtil.getDateHm(create_time);
                stringBuilder.append(TextUtils.isEmpty(hm)?"":"  "+hm);
                return stringBuilder.toString();
            }
        }
    }

    public static void getPutList(Context context,int page,int limt,String order,
                                                   final Transit<PutRecodeListNode> transit) {
        HttpMethods.getInstance(ApiUtil.MALL_HOST).getPutList(page,limt,order,
                new ProgressSubscriber<>(context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object subject) {
                        onResult((PutRecodeListNode) subject);
                    }

                    public void onResult(PutRecodeListNode node) {
                        // A null reply or a nonzero code fails; -1 and a null msg are used when
                        // the reply is null.
                        if (node != null && node.code == 0) {
                            transit.onSucccess(node, node.code, node.msg);
                        } else {
                            transit.onBorn(null, node != null ? node.code : -1, node != null ? node.msg : null);
                        }
                    }

                }));
    }
}
