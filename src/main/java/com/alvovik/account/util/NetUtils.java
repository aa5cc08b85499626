/*
 * Static helpers that read connectivity through ConnectivityManager and WifiManager and report it
 * as a boolean, a name string or an integer code. Each call looks up the active network afresh.
 * Each method that checks for a missing manager or active network returns an empty or zero result
 * in that case. MapClient uses isConnected when deciding whether to show its location error
 * dialog.
 */
package com.alvovik.account.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

public class NetUtils {

    /**
     * 获取设备的Wifi状态
     */
    public static boolean isWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is enabled, not whether the active connection uses
        // Wi-Fi; getNetType answers the latter.
        return wifiManager.isWifiEnabled();
    }

    /**
     * 打开无线设置界面
     */
    public static void openSetting(Activity activity) {
        // The action set here is replaced by ACTION_VIEW below. The explicit component picks the
        // settings app's wireless screen, and request code 0 is what the activity receives in
        // onActivityResult.
        Intent wifiSettingsIntent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        wifiSettingsIntent.setComponent(cm);
        wifiSettingsIntent.setAction(Intent.ACTION_VIEW);
        activity.startActivityForResult(wifiSettingsIntent, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static String getNetworkType(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return "";
        }

        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }

        String netType = "";

        // Active types other than Wi-Fi and mobile, such as Ethernet, fall through and return an
        // empty string.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            // Maps TelephonyManager subtype constants to short names, and all three EVDO revisions
            // map to evdo. A subtype missing from the table, such as NETWORK_TYPE_NR, yields an
            // empty string, while an LTE subtype yields lte.
            SparseArray<String> lib = new SparseArray<>();
            lib.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");
            lib.put(TelephonyManager.NETWORK_TYPE_GPRS, "gprs");
            lib.put(TelephonyManager.NETWORK_TYPE_EDGE, "edge");
            lib.put(TelephonyManager.NETWORK_TYPE_UMTS, "umts");
            lib.put(TelephonyManager.NETWORK_TYPE_CDMA, "cdma");
            lib.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "evdo");
            lib.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "evdo");
            lib.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xrtt");
            lib.put(TelephonyManager.NETWORK_TYPE_HSDPA, "hsdpa");
            lib.put(TelephonyManager.NETWORK_TYPE_HSUPA, "hsupa");
            lib.put(TelephonyManager.NETWORK_TYPE_HSPA, "hspa");
            lib.put(TelephonyManager.NETWORK_TYPE_IDEN, "iden");
            lib.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "evdo");
            lib.put(TelephonyManager.NETWORK_TYPE_LTE, "lte");
            lib.put(TelephonyManager.NETWORK_TYPE_EHRPD, "ehrpd");
            lib.put(TelephonyManager.NETWORK_TYPE_HSPAP, "hspa+");
            lib.put(TelephonyManager.NETWORK_TYPE_GSM, "gsm");
            netType = lib.get(nSubType) == null ? "" : lib.get(nSubType).toString();
        }

        return netType;
    }


    /**
     * 网络是否连接
     *
     * @param context the context
     */
    public static boolean isConnected(Context context) {
        // A null context returns false, as does a missing active network.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            if (net != null) {
                // isAvailable reports whether connectivity is possible, which can be true before a
                // connection is actually established.
                return net.isAvailable();
            }
        }
        return false;
    }

    /**
     * 网络状态
     * 返回0，无网络
     * 返回1，以太网连接
     * 返回2，WiFi网络连接
     * 返回3，移动网络连接
     *
     * @param context the context
     */
    public static int getNetType(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return 0;
        }
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        // The types are checked in this order; any other active type, such as Bluetooth or VPN,
        // also returns 0, the same as no network.
        if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 3;
        }
        return 0;
    }

    /**
     * 移动网络子类型，非移动网络返回0
     */
    public static int getMobileType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return 0;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return 0;
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Returns the raw TelephonyManager subtype constant; because NETWORK_TYPE_UNKNOWN is
            // 0, an unknown mobile subtype cannot be told apart from a non-mobile network.
            return networkInfo.getSubtype();
        }
        return 0;
    }
}
