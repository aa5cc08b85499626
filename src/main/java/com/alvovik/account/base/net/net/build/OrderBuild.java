/*
 * Builds requests for orders, the beans balance and rewards, and for the gift endpoints under
 * beans/. Payment methods post a JSON body of goods id and type; the lists and queries use
 * URL-only token requests. addBeans signs its body with an MD5 of behavior, signKey and the
 * current time. addBeansBuild is the only method that also sends: it enqueues addBeans on the
 * shared HttpClient and posts an RxBus event when the server reports success.
 */
package com.alvovik.account.base.net.net.build;

import android.content.Context;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.ResultCode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.IpUtil;
import com.alvovik.account.util.MD5;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBuild {
    /**
     * Values for the channel argument of payPingOrder.
     */
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WXCHAT = "wx";

    /**
     * Behavior codes to pass to addBeans or addBeansBuild.
     */
    public static final String SHARE_APP_CODE = "1001";//分享约定代号
    public static final String KEEP_RECORD_CODE = "1009";//保持记账代号

    /**
     * 创建订单
     */
    public static HttpRequest payPingOrder(Context context, int goodsId, String goodsType, String channel) {
        String url = ApiUtil.SNS_API_URL + "beans/create_ping_order";
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goodsId);
            obj.put("goods_type", goodsType);
            // The device IP from IpUtil is included so the order carries the client address
            // alongside goods and channel.
            obj.put("client_ip", IpUtil.getIpString(context));
            obj.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    /**
     * 豆支付
     */
    public static HttpRequest payBeans(int goodsId, String goodsType) {
        String url = ApiUtil.SNS_API_URL + "beans/payment";
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goodsId);
            obj.put("goods_type", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    /**
     * 查询订单
     */
    public static HttpRequest checkOrder(String orderSn) {
        String url = ApiUtil.SNS_API_URL + "beans/check_order?order_sn=" + orderSn;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getBeansTask() {
        String url = ApiUtil.SNS_API_URL + "beans/get_job_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getBeansFlow(int page, int length) {
        // page is zero-based and turned into an offset, so page 2 with length 20 gives
        // offset=40&length=20.
        String url = ApiUtil.SNS_API_URL + "beans/get_beans_list?offset=" + (page * length) + "&length=" + length;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getBeansWelfare() {
        String url = ApiUtil.SNS_API_URL + "beans/get_welfare_list";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest receiveBeans(String welfare_code) {
        // The welfare code is sent under the behavior query key.
        String url = ApiUtil.SNS_API_URL + "beans/receive_beans?behavior=" + welfare_code;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 增加多米豆
     */
    public static HttpRequest addBeans(String behavior) {
        String url = ApiUtil.SNS_API_URL + "beans/add_beans";
        JSONObject obj = new JSONObject();
        try {
            // The same time value goes into both the time field and the signature, so the two
            // always match.
            long time = System.currentTimeMillis();
            obj.put("behavior", behavior);
            obj.put("time", time);
            // The signature is the MD5 hex of behavior, signKey and time joined with no separator,
            // e.g. behavior "1001" gives hexdigest("1001" + signKey + time).
            obj.put("sign", MD5.hexdigest(behavior + signKey + time));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.createBody(obj.toString());
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url, body)).build();
    }

    /**
     * As a compile-time String constant it is inlined where addBeans uses it, so declaring it
     * after that method is fine.
     */
    private static final String signKey = "YOUR_SIGN_KEY";

    /**
     * 获取升级奖品
     */
    public static HttpRequest getGift(Context context) {
        String url = ApiUtil.SNS_API_URL + "beans/get_gift?"
                + "platform=android&version=" + AppUtils.getVersionName(context);
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 打开奖品
     */
    public static HttpRequest openGift() {
        String url = ApiUtil.SNS_API_URL + "beans/gift_open";
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 增加bean
     */
    public static void addBeansBuild(Context context, String behavior) {
        // The request is sent asynchronously on the HttpClient singleton; the context and
        // ResultCode class let BaseResponseHandler parse the reply.
        HttpClient.getInstance().enqueue(addBeans(behavior), new BaseResponseHandler<ResultCode>(context, ResultCode.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The super call runs first; the result is then cast to ResultCode, which relies
                // on the handler having parsed the response into that type.
                if (((ResultCode) response.getObject()).isResult()) {
                    // Event code 1050 with true is posted only when isResult is true, so a failed
                    // award posts nothing.
                    RxBus.getDefault().send(new RxBusEvent(1050, true));
                }
            }

            @Override
            public void onFailure(int code, ErrorNode error) {
                // Failures get only the base handler's treatment; no event is sent.
                super.onFailure(code, error);
            }
        });
    }
}
