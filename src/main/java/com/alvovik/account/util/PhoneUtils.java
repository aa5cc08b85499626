/*
 * Reads device and network facts for ad requests, some straight from system services and some
 * through HardwareUtil and NetUtils. One lazily created instance holds the application context.
 * The methods that take their own Context use that argument, not the stored one.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with ad requests, read through one application context.
 */
public class PhoneUtils {

    private static PhoneUtils instance;

    private final Context context;

    private PhoneUtils(Context context) {
        // Keeping the application context rather than the caller's means the long-lived singleton
        // does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized so two threads cannot each create an instance. Only the first
     * caller's context is kept; the argument of every later call is ignored.
     */
    public static synchronized PhoneUtils getIntence(Context context) {
        if (instance == null) {
            instance = new PhoneUtils(context);
        }
        return instance;
    }

    public String getAndroidId() {
        return HardwareUtil.getAndroidId(context);
    }

    public String getIMEI(Context context) {
        return HardwareUtil.getIMEI(context);
    }

    public String getMACAddress(Context context) {
        return HardwareUtil.getMACAddress(context);
    }

    public int getDensty(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public int getVersionCode(Context context) {
        // Looks up this app's own package; if the lookup fails, the result is 0 rather than an
        // exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The SIM operator code, e.g. "46000"; "" without a SIM.
     */
    public String getProvidersName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can yield null, so both a missing service and a null operator end as
        // "".
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * 0 none, 1 ethernet, 2 Wi-Fi, 3 mobile (as NetUtils.getNetType).
     */
    public int getNetworkState() {
        return NetUtils.getNetType(context);
    }

    public String getWifiName() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Wi-Fi SSIDs are reported in double quotes, so they are stripped: "\"Home\"" becomes
        // Home. No manager, no connection info or no SSID gives "".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }
}
