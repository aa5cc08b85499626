/*
 * Runs an OkHttp request on the background thread and parses a 200 response body with fastjson
 * into the callback's type argument, which the constructor reads by reflection. A single 302
 * redirect is followed by building a new request from the Location header through
 * NetBuilder.getRequestAd. Any other status, an empty body or an exception gives null, which
 * BaseAsyncTask then reports to the callback.
 */
package com.alvovik.account.moudle.ads.videoad.other;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.ads.videoad.api.NetBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomerAdSyncTask<Result> extends BaseAsyncTask<Request,Result> {
    private final Class<Result> resultClass;

    public CustomerAdSyncTask(Context ctx, NetCallbacks.ResultCallback<Result> cb) {
        super(cb);

        // cb must be non-null, and the first interface its class directly implements must be a
        // parameterized ResultCallback, such as an anonymous new ResultCallback<PinkAdNode>(){}. A
        // lambda or a raw implementation has no ParameterizedType there, so the cast throws
        // ClassCastException.
        Type[] genericInterfaces = cb.getClass().getGenericInterfaces();
        Type[] actualTypeArguments = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
        if (actualTypeArguments == null || actualTypeArguments.length == 0)
            throw new RuntimeException("不允许在" + this.getClass().getName() + "中调用此方法");

        resultClass = (Class) actualTypeArguments[0];
    }

    @Override
    protected Result doInChildThread(Request... r) {
        try {
            if (r == null || r[0] == null || resultClass == null)
                return null;

            Request request = r[0];
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(request).execute();

            if (response != null) {
                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        final Result parseObject = JSON.parseObject(result, resultClass);
                        return parseObject;
                    }
                } else {
                    response.body().close();
                    // Only one hop is followed; a further redirect or a non-200 reply to the
                    // follow-up request ends with null.
                    if (response.code() == 302 && response.isRedirect()) {//302重定向
                        String urlStr = response.headers().get("Location");
                        Response nextResponse = client.newCall(NetBuilder.getRequestAd(urlStr, FApplication.appContext)).execute();
                        if (nextResponse.code() == 200) {
                            String nextResult = nextResponse.body().string();
                            if (!TextUtils.isEmpty(nextResult)) {
                                return JSON.parseObject(nextResult, resultClass);
                            }
                        } else {
                            nextResponse.body().close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
