/*
 * Sends one ad request per getAd call and turns the response into an AdStdNode for a display
 * position. getPinkSSPRequest builds a JSON body from device, network, screen and ad-slot values
 * and wraps it in a POST HttpRequest. getAd runs it through CustomerAdSyncTask, whose callback
 * checks the response and reports success with the built node, or failure with null. A single
 * shared instance is kept.
 */
package com.alvovik.account.moudle.ads.videoad.ssp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.moudle.ads.videoad.common.AbstractAdManager;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.common.EnumConst;
import com.alvovik.account.moudle.ads.videoad.other.CustomerAdSyncTask;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PinkSSPManager extends AbstractAdManager {
    private static PinkSSPManager instance;
    private static final String REQ_URL = "https://ssp.example/xf/ad/req";

    private PinkSSPManager(Context context) {
        this.context = context;
        this.advertiserType = EnumConst.AdvertiserType.fenfenssp;
    }

    /**
     * The instance is created on the first call; every later call replaces its stored context with
     * the one passed in.
     */
    public static PinkSSPManager getInstance(Context context) {
        if (instance == null) {
            instance = new PinkSSPManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * The request is built synchronously on the calling thread before the task starts.
     * advertiserId is passed as rd, which getPinkSSPRequest sends as the ip field.
     */
    @Override
    public void getAd(String advertiserId, final String position, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        final HttpRequest request = getPinkSSPRequest(advertiserId, position);
        CustomerAdSyncTask<PinkSSPAdNode> task = new CustomerAdSyncTask<>(context, new NetCallbacks.ResultCallback<PinkSSPAdNode>() {
            @Override
            public void report(PinkSSPAdNode pinkSSPAdNode) {
                onNodeParsed(pinkSSPAdNode);
            }

            public void onNodeParsed(PinkSSPAdNode pinkAdNodeRes) {
                // Success needs a non-null response whose rc is exactly 70200 and whose first
                // batch entry is non-null; anything else reports false with a null node.
                if (pinkAdNodeRes != null && pinkAdNodeRes.getRc() == 70200 &&
                        CustomerAdUtils.listIsValid(pinkAdNodeRes.getBatch_ma())
                        && pinkAdNodeRes.getBatch_ma().get(0) != null) {
                    AdStdNode pinkAdNode = pinkAdNodeRes.createAdStdNode(position);
                    if (pinkAdNode == null) {
                        callback.report(false, null);
                    } else {
                        pinkAdNode.setPosition(position);

                        callback.report(true, pinkAdNode);
                    }
                } else {
                    callback.report(false, null);
                }

            }
        });
        task.execute(request.getRequest());
    }

    /**
     * Builds a POST whose JSON body asks for one creative (batch_cnt 1), reading device values
     * from FApplication.appContext rather than from any passed context. A JSONException from any
     * put is printed, and the body keeps only the keys added before it, so a partial body can
     * still be sent.
     */
    public static HttpRequest getPinkSSPRequest(String rd, String position) {
        long ts = System.currentTimeMillis();
        CustomerAdUtils.isTablet(FApplication.appContext);
        JSONObject jsbody = new JSONObject();
        try {
            String adUnitIdType = CustomerAdUtils.getAdUnitIdByPosition(position);
            jsbody.put("xybox", "YOUR_XYBOX_ID");
            jsbody.put("adunitid", adUnitIdType);//广告位类型
            jsbody.put("tramaterialtype", "json");//格式json renderjs
            jsbody.put("api_ver", "1.3.8");//是指接口使用的版本
            jsbody.put("is_support_deeplink", "1");// 是否支持 deeplink
            jsbody.put("secure", 1);
            jsbody.put("devicetype", "0");
            jsbody.put("os", "Android");
            jsbody.put("osv", Build.VERSION.RELEASE);//手机os版本号
            jsbody.put("adid", HardwareUtil.getAndroidId(FApplication.appContext));//ANDROID_ID
            jsbody.put("imei", HardwareUtil.getIMEI(FApplication.appContext));//IMEI
            jsbody.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));//手机mac
            jsbody.put("density", FApplication.appContext.getResources().getDisplayMetrics().densityDpi);//像素密度
            // operator falls back to "46000" when empty, and is also forced to "46000" for any
            // value other than "46000", "46001" or "46003". Example: "99999" is sent as "46000".
            String operator = HardwareUtil.getSnmiIMSI(FApplication.appContext);
            if (TextUtils.isEmpty(operator)) {
                operator = "46000";
            }
            if (!"46000".equals(operator) && !"46001".equals(operator) && !"46003".equals(operator)) {
                operator = "46000";
            }
            jsbody.put("operator", operator);//运营商和运营属地
            // Network type strings map to codes: "wifi" 2, "iden" 4, "hspa+" 5, "lte" 6, and
            // anything else 0. getNetworkType is called again for each test.
            if (NetUtils.getNetworkType(FApplication.appContext).equals("wifi")) {
                jsbody.put("net", 2); // wifi下时为2
            } else if (NetUtils.getNetworkType(FApplication.appContext).equals("iden")) {
                jsbody.put("net", 4);
            } else if (NetUtils.getNetworkType(FApplication.appContext).equals("hspa+")) {
                jsbody.put("net", 5);
            } else if (NetUtils.getNetworkType(FApplication.appContext).equals("lte")) {
                jsbody.put("net", 6);
            } else {
                jsbody.put("net", 0);
            }
            jsbody.put("ip", rd);
            jsbody.put("ua", FApplication.ua);
            jsbody.put("ts", ts);//时间戳
            // Width is 640 for every unit. Height is 960 for SCREEN, 320 for BANNER and FEED, and
            // 280 for any other unit type, matched by enum name.
            if (AdEnumConst.AdUnitIdType.SCREEN.name().equals(adUnitIdType)) {
                jsbody.put("adw", 640);
                jsbody.put("adh", 960);
            } else if (AdEnumConst.AdUnitIdType.BANNER.name().equals(adUnitIdType)) {
                jsbody.put("adw", 640);
                jsbody.put("adh", 320);
            } else if (AdEnumConst.AdUnitIdType.FEED.name().equals(adUnitIdType)) {
                jsbody.put("adw", 640);
                jsbody.put("adh", 320);
            } else {
                jsbody.put("adw", 640);
                jsbody.put("adh", 280);
            }
            jsbody.put("dvw", ScreenUtils.getScreenWidth(FApplication.appContext));
            jsbody.put("dvh", ScreenUtils.getScreenHeight(FApplication.appContext));
            jsbody.put("orientation", "0");//横竖屏
            jsbody.put("vendor", Build.MANUFACTURER);//设备制造商
            jsbody.put("model", Build.MODEL);
            jsbody.put("lan", "zh-CN");
            jsbody.put("isboot", 0);
            jsbody.put("batch_cnt", 1);//请求广告物料个数
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is posted with CustomerAdUtils.JSON as its media type, a protocol-version
        // header and the app's user agent, which is also sent in the ua field.
        Request req = new Request.Builder()
                .url(REQ_URL)
                .addHeader("x-protocol-ver", "2.1")
                .addHeader("User-Agent", FApplication.ua)
                .post(RequestBody.create(CustomerAdUtils.JSON, jsbody.toString()))
                .build();
        return new HttpRequest.Builder().request(req).
                cache(2).hint_error(false).build();
    }


}
