/*
 * Builds the app and device description sent as URL query parameters. getAppInfo gathers fixed
 * product fields plus OS version, screen size, device id and channel into a JSONObject, and
 * buildQueryParameters flattens it into key=value pairs joined by &.
 */
package com.alvovik.account.zero.util;

import android.os.Build;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.ScreenUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class Apps {

    /**
     * 将 json 转换成 url 形式
     *
     * @param jsonObject 键值对
     * @return 拼接好的 url 参数
     */
    public static String buildQueryParameters(JSONObject jsonObject) {
        // Pairs follow the iteration order of keys(), so {"os":"android","channel":"x"} becomes
        // os=android&channel=x, and an empty object gives an empty string. Values are written as
        // optString returns them, with no encoding.
        Iterator<String> iterator = jsonObject.keys();
        StringBuilder result = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            result
                    .append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // Drops the trailing & left by the last pair.
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * @return 拼接好的应用信息 url 参数
     */
    public static String getAppInfo() {
        JSONObject appInfo = new JSONObject();
        // A failing put is only printed, and the fields added before it are still returned.
        // getSoleClientUUID can return null without phone-state permission, and put with a null
        // value leaves the device key out.
        try {
            appInfo.put("product", "jdd_app");
            appInfo.put("product_version", "1.0");
            appInfo.put("os", "android");
            appInfo.put("os_version", Build.VERSION.RELEASE);
            appInfo.put("screen", ScreenUtils.getScreenWidthAndHeight(FApplication.appContext));
            appInfo.put("device", Hardwares.getSoleClientUUID(FApplication.appContext));
            appInfo.put("channel", FApplication.channel);
            appInfo.put("appid", "YOUR_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildQueryParameters(appInfo);
    }
}
