package com.alvovik.account.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static boolean checkPackage(Context context, String uri) {
        if (uri != null && !"".equals(uri)) {
            try {
                context.getPackageManager().getApplicationInfo(uri,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }
}
