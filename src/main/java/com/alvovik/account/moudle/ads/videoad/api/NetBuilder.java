/*
 * Builds the JSON body that identifies the app, device, network and screen for an ad request. It
 * also builds bare requests for report URLs. AdBuild posts the body to the ad service.
 */
package com.alvovik.account.moudle.ads.videoad.api;

import android.content.Context;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ScreenUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetBuilder {

    /**
     * Carries only the URL, with no extra headers and no body.
     */
    public static Request getRequestAd(String url, Context context) {
        return new Request.Builder().url(url).build();
    }

    public static RequestBody getPnikInfos(String position) {
        // Read once before the JSON is built, so "time" marks the start of building.
        long timeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the stack trace is printed and the partly filled object is still
        // sent.
        try {
            jsonObject.put("ver", "1.0.0");//协议版本
            jsonObject.put("appid", "YOUR_APP_ID");
            jsonObject.put("appver", AppUtils.getVersionName(FApplication.appContext));//应用版本
            jsonObject.put("os", "android");
            jsonObject.put("osver", android.os.Build.VERSION.RELEASE);//操作系统版本
            jsonObject.put("androidid", HardwareUtil.getAndroidId(FApplication.appContext));//android id
            jsonObject.put("imei", "" + HardwareUtil.getIMEI(FApplication.appContext));
            jsonObject.put("mac", HardwareUtil.getMACAddress(FApplication.appContext));//mac 地址
            // The position key is turned into the ad unit id by CustomerAdUtils.
            jsonObject.put("adlid", CustomerAdUtils.getAdUnitIdByPosition(position));//广告位id
            jsonObject.put("appname", "示例应用");//应用名称
            jsonObject.put("apppackagename", FApplication.appContext.getPackageName());//应用包信息
            jsonObject.put("imsi", "" + HardwareUtil.getIMEI(FApplication.appContext));
            // Maps the raw network type to a generation label: "wifi" gives "wifi", "iden" gives
            // "2G", "hspa+" gives "3G" and "lte" gives "4G". Any other value, such as "umts",
            // gives an empty string. Each branch calls getNetworkType again.
            if(NetUtils.getNetworkType(FApplication.appContext).equals("wifi")){
                jsonObject.put("network", "wifi");//网络类型
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("iden")){
                jsonObject.put("network", "2G");//网络类型
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("hspa+")){
                jsonObject.put("network", "3G");//网络类型
            }else if (NetUtils.getNetworkType(FApplication.appContext).equals("lte")){
                jsonObject.put("network", "4G");//网络类型
            }else{
                jsonObject.put("network", "");//网络类型
            }
            jsonObject.put("time", timeMillis);//数据上传时间
            jsonObject.put("screenwidth", ScreenUtils.getScreenWidth(FApplication.appContext));//屏幕宽度
            jsonObject.put("screenheight", ScreenUtils.getScreenHeight(FApplication.appContext));//屏幕高度
            jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);
            jsonObject.put("brand", android.os.Build.BRAND);//手机品牌
            jsonObject.put("model", android.os.Build.MODEL);
            jsonObject.put("uuid", IOLib.UUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the JSON media type defined in CustomerAdUtils.
        return RequestBody.create(CustomerAdUtils.JSON, jsonObject.toString());
    }
}
