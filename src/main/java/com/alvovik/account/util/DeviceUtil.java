/*
 * Reports whether the package manager knows a package name; a null or empty name gives false
 * without any lookup.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static boolean checkPackage(Context context, String packageName) {
        if (packageName != null && !"".equals(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their
                // data kept, so those count as present.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }
}
