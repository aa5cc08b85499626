package com.alvovik.account.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用信息与跳转
 */
public class AppUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName(Context context) {
        String versionName = getPackageInfo(context).versionName;
        return versionName == null ? "" : versionName;
    }

    /**
     * The version code, as the text sent in the client-version header.
     */
    public static String getVersionHttpCode(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    /**
     * The value of query parameter key in link, e.g. "link" of "pinkwallet://h5?link=..&title=..".
     */
    public static String getH5LinkParams(String link, String key) {
        return Uri.parse(link).getQueryParameter(key);
    }

    public static boolean checkInstall(Context context, String packageName) {
        return DeviceUtil.checkPackage(context, packageName);
    }

    /**
     * Opens this app's page in the market app; does nothing when no market is installed.
     */
    public static void launchAppDetail(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens link (a scheme of another app) with whatever app handles it.
     */
    public static void startOpenThird(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
