/*
 * Checks whether non-web deep links can be opened by another installed app and opens them. Also
 * rewrites https URLs to http.
 */
package com.alvovik.account.moudle.ads.videoad.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alvovik.account.util.AppUtils;

import java.util.List;

public class WebUtils {
    /**
     * True only when at least one activity matches and the first match does not belong to this
     * app. Only the first match is checked. Any exception counts as not resolvable.
     */
    private static boolean isResolvableByOtherApp(Context context, Intent intent) {
        boolean resolvable = false;
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            resolvable = !list.isEmpty();
            if (resolvable) {
                String packageName = list.get(0).activityInfo.packageName;
                if (packageName.equals(AppUtils.getPackageInfo(context).packageName)) {
                    resolvable = false;
                }
            }
        } catch (Exception e) {
            resolvable = false;
        }
        return resolvable;
    }

    /**
     * 判断deeplink地址是否有效
     */
    public static boolean deepLinkIsValid(Context context, String deepLink) {
        // Null context, an empty link and http or https links all give false, so web URLs are
        // never treated as deep links.
        if (context != null && !TextUtils.isEmpty(deepLink) && !deepLink.startsWith("http:") && !deepLink.startsWith("https:")) {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            return isResolvableByOtherApp(context, intent);
        }
        return false;
    }

    /**
     * 判断该链接是否有效，如果有效则跳转到对应的APP当中，并清除返回栈
     */
    public static boolean checkDeepLinkAndClearTask(Context context, String deepLink) {
        if (context != null && !TextUtils.isEmpty(deepLink) && !deepLink.startsWith("http:") && !deepLink.startsWith("https:")) {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The lookup uses the application context, and the launch uses the caller's context.
            if (isResolvableByOtherApp(context.getApplicationContext(), intent)) {
                // CLEAR_TASK takes effect only together with NEW_TASK. The two flags start the
                // target in a fresh task and clear the existing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该链接是否有效，如果有效则跳转到对应的APP当中。
     */
    public static boolean checkDeepLinkInApplication(Context context, String deepLink) {
        if (context != null && !TextUtils.isEmpty(deepLink) && !deepLink.startsWith("http:") && !deepLink.startsWith("https:")) {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (isResolvableByOtherApp(context.getApplicationContext(), intent)) {
                // Starts the target with no extra flags, so it joins the caller's task.
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * check url is https, if yes, replace with http
     */
    public static String checkToReplaceHttps(String url) {
        String resultUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https")) {
                resultUrl = "http" + url.substring("https".length());
            } else if (url.startsWith("HTTPS")) {
                resultUrl = "http" + url.substring("HTTPS".length());
            }
        }

        return resultUrl;
    }


}
