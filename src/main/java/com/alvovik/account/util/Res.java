/*
 * Stateless helpers for display metrics and window styling. They cover unit conversions from
 * DisplayMetrics and system bar sizes read from the framework's own dimen resources by name. They
 * also switch bar colour and icon mode, but only when Sys.checkApi accepts the required API level,
 * and they read manifest meta-data. Size lookups return 0 when the named resource does not exist.
 */
package com.alvovik.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 资源获取
 */
public class Res {

    private static final String TAG = "Res";

    private Res() {
    }

    /**
     * 设备独立像素转像素
     */
    public static int dp2px(Context ctx, int dp) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        Logger.e(TAG, "density=" + dm.density + ",densityDpi=" + dm.densityDpi);
        // Truncates rather than rounds: 10 dp at density 2.75 gives 27.5 and returns 27. The
        // density is also logged on every call.
        return (int) (dp * dm.density);
    }

    /**
     * 像素转设备独立像素
     */
    public static float px2dp(Context ctx, int px) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return px / dm.density;
    }

    /**
     * 字体像素转像素
     */
    public static float sp2px(Context ctx, float sp) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font size setting, so the same number can give more
        // pixels here than dp2px would.
        return sp * dm.scaledDensity;
    }

    /**
     * 获取屏幕宽度、高度
     */
    public static int[] getScreenDimention(Context ctx) {
        // Index 0 holds the width and index 1 the height, both in pixels.
        int[] screenDimen = new int[2];
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenDimen[0] = dm.widthPixels;
        screenDimen[1] = dm.heightPixels;
        return screenDimen;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context ctx) {
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and that is passed through as a
        // height of 0.
        return resourceId == 0 ? 0 : ctx.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取顶部ActionBar高度
     */
    public static int getActionBarHeight(Context ctx) {
        int resourceId;
        // The framework's resource name differs by API level, so the lookup picks the name for the
        // running platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceId = ctx.getResources().getIdentifier("action_bar_default_height_material", "dimen", "android");
        } else {
            resourceId = ctx.getResources().getIdentifier("action_bar_default_height", "dimen", "android");
        }
        return resourceId == 0 ? 0 : ctx.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取底部虚拟导航栏高度
     */
    public static int getNavigationBarHeight(Context ctx) {
        int resourceId = 0;
        int rid = ctx.getResources().getConfiguration().orientation;
        // Orientations other than portrait and landscape leave resourceId at 0, so the method
        // returns 0.
        if (rid == Configuration.ORIENTATION_PORTRAIT) {
            resourceId = ctx.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        } else if (rid == Configuration.ORIENTATION_LANDSCAPE) {
            resourceId = ctx.getResources().getIdentifier("navigation_bar_height_landscape", "dimen", "android");
        }
        return resourceId == 0 ? 0 : ctx.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 状态栏改变颜色
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int color) {
        Window window = activity.getWindow();
        // The status bar colour only shows with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence both flag changes come first. color is a resource
        // id resolved here, unlike switchStatusbarMode, which takes a colour value.
        if (Sys.checkApi(Build.VERSION_CODES.LOLLIPOP)) {
            //Android API >= 21 直接设置背景色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * 底部导航栏颜色改变
     */
    public static void setNaviBarColor(Activity activity, @ColorRes int color) {
        Window window = activity.getWindow();
        if (Sys.checkApi(Build.VERSION_CODES.LOLLIPOP)) {
            //Android API >= 21 直接设置背景色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * 透明化状态栏
     */
    public static void setTranslucentStatusbar(Activity activity) {
        Window window = activity.getWindow();
        if (Sys.checkApi(Build.VERSION_CODES.KITKAT)) {
            // A later setStatusBarColor or switchStatusbarMode call clears this flag again, so the
            // most recent call wins.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏字体色，此为修改字体颜色
     * 仅支持Android 6.0及以上版本
     */
    public static void switchStatusbarMode(Activity activity, boolean blackMode, int statusColorValue) {
        if (Sys.checkApi(Build.VERSION_CODES.M)) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            // Starting from the current visibility keeps the other system UI flags and toggles
            // only the light-status-bar bit.
            int option = decorView.getSystemUiVisibility();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (blackMode) {
                // The light flag makes the status bar icons and text dark, for use on a light
                // background.
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                window.setStatusBarColor(statusColorValue);
            } else {
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
                window.setStatusBarColor(statusColorValue);
            }
        }
    }

    /**
     * 设置导航栏按钮颜色及背景色
     * 仅支持Android 8.0及以上版本
     */
    public static void switchNavibarMode(Activity activity, boolean blackMode, int navibarColorValue) {
        if (Sys.checkApi(Build.VERSION_CODES.O)) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            int option = decorView.getSystemUiVisibility();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Same scheme as switchStatusbarMode but for the navigation bar, whose light flag
            // needs API O.
            if (blackMode) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                decorView.setSystemUiVisibility(option);
                window.setNavigationBarColor(navibarColorValue);
            } else {
                option &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                decorView.setSystemUiVisibility(option);
                window.setNavigationBarColor(navibarColorValue);
            }
        }
    }

    public static String getManifestMetadata(Context ctx, String key) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = appInfo.metaData;
            // Returns null when the app has no meta-data, when the key is absent or its value is
            // not a string, and also when the package lookup fails.
            return (data != null) ? data.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
