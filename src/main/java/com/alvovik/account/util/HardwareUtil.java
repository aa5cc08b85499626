/*
 * Reads device and client identifiers from the platform: model name, OS release, telephony and
 * Wi-Fi identifiers and the Android ID. getSoleClientUUID combines getClientIMEI and getMACAddress
 * into an MD5-based value and caches it statically for the process.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 客户端硬件信息的封装
 */
public class HardwareUtil {
    private static String TAG = "HardwareUtil";
    /**
     * Set by getSoleClientUUID; a null or empty value means it has not been computed yet.
     */
    static String cachedUUID;
    static String cachedText;

    public static String GetDeviceName() {
        String osType = Build.MODEL;
        if (null == osType) {
            osType = "unkownAndroid";
        }
        // Spaces become hyphens, so a model "A B 1" is returned as "A-B-1".
        osType = osType.replaceAll(" ", "-");
        return osType;

    }

    public static String getClientOsVer() {
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * 用MD5加密IMEI和MAC地址获得sole clientuuid
     *
     * @param context
     * @return
     */
    public static String getSoleClientUUID(Context context) {
        // Only a non-empty result is reused. When hashing throws, an empty string is returned and
        // nothing is cached, so the next call tries again.
        if (!TextUtils.isEmpty(cachedUUID)) {
            return cachedUUID;
        }
        String imei = getClientIMEI(context);
        try {
            cachedUUID = XxtSecurity.EncryptToMD5(imei + getMACAddress(context));
        } catch (Exception e) {
            return "";
        }
        return cachedUUID;
    }

    /**
     * 获得手机的IMEI
     *
     * @param context
     * @return
     */
    public static String getClientIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        // Any exception from the telephony calls below is printed, and the value held when it was
        // thrown is returned.
        try {
            tm.getLine1Number();
            imei = "000000000000000";
            if (imei == null || imei == "" || "".equals(imei)) {
                imei = tm.getDeviceId();
            }
            if (imei == null || imei == "" || "".equals(imei)) {
                imei = tm.getSubscriberId();
            }
            if (imei == null || imei == "" || "".equals(imei)
                    || imei == "000000000000000") {
                imei = tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getMACAddress(Context context) {
        String result = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The result stays empty when the Wi-Fi service or its connection info is unavailable.
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                result = wifiInfo.getMacAddress();
            }
        }

        return result;
    }


    public static String getSnmiIMSI(Context context) {
        TelephonyManager aTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = aTelephonyManager.getSubscriberId();
        String snmi = imsi;
        // Keeps only the first five characters when the ID has at least five; shorter, empty or
        // null IDs are returned unchanged. Example: "1234567" becomes "12345".
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
            snmi = imsi.substring(0, 5);
        }
        return snmi;
    }

    public static String getAndroidId(Context context) {
        String androidId;
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }


    /**
     * 获取IMEI
     *
     * @param mContext
     * @return
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getClientIMEI, returns the device ID directly, with no fallbacks or exception
        // handling.
        String imei = tm.getDeviceId();
        return imei;
    }

}
