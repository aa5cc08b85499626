/*
 * Builds requests for theme endpoints: the full and owned theme lists, detail and purchase by
 * theme id, and download. The two lists pass the platform and app version like
 * ApiBuild.getWonderfulList. downTheme differs from the rest: the URL it gets is requested
 * directly, and the local target path is attached to the HttpRequest through ex_object.
 */
package com.alvovik.account.base.net.net.build;

import android.content.Context;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.FileUtil;

public class SkinBuild {
    /**
     * 获取主题列表
     */
    public static HttpRequest getThemeList(Context context) {
        // The version comes from AppUtils.getVersionName, so the server sees which client build is
        // asking for themes.
        String url = ApiUtil.SNS_API_URL + "theme/get_theme_list?"
                + "platform=android&version=" + AppUtils.getVersionName(context);
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 获取我的主题列表
     */
    public static HttpRequest getMineThemes(Context context) {
        String url = ApiUtil.SNS_API_URL + "theme/get_my_theme_list?"
                + "platform=android&version=" + AppUtils.getVersionName(context);
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 获取主题详情
     */
    public static HttpRequest getThemeDetail(int theme_id) {
        String url = ApiUtil.SNS_API_URL + "theme/get_theme_detail?theme_id=" + theme_id;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 购买主题
     */
    public static HttpRequest buyTheme(int theme_id) {
        // Buying uses the URL-only token request with the id in the query string; no body is
        // built.
        String url = ApiUtil.SNS_API_URL + "theme/buy?theme_id=" + theme_id;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    /**
     * 下载主题
     */
    public static HttpRequest downTheme(String url) {
        // The file name is taken from the download URL and appended to the skin folder, so a URL
        // ending in "blue.zip" maps to the skin folder plus "blue.zip".
        String fileName = FileUtil.getFileName(url);
        String path = SystemUtil.getSkinFolder() + fileName;
        // The path travels with the request as ex_object so whoever handles the response knows
        // where to write the file; the URL is used as given, with no base prepended.
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url))
                .ex_object(path).build();
    }
}
