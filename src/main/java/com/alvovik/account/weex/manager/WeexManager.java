/*
 * Singleton that loads a Weex bundle into a WXSDKInstance, either by rendering a URL directly or
 * by downloading a zipped bundle, unpacking it under the Weex folder and rendering its local
 * app.js. The local path parses app.json into a WeexAppJsonBean, which canInvokeEventApi then uses
 * to decide which event APIs are allowed; a network load clears it so all are allowed. Any failure
 * on the download path falls back to a network load. That fallback, like local rendering, reads
 * the bundleUrl and sdkInstance fields rather than the method arguments.
 */
package com.alvovik.account.weex.manager;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.XxtZip;
import com.alvovik.account.weex.bean.WeexAppJsonBean;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * weex管理
 */

public class WeexManager {
    private static WeexManager instance;
    private Context context;
    private String tag = "WeexManager";
    private WeexAppJsonBean appJson;
    private String bundleUrl;
    private WXSDKInstance sdkInstance;
    /**
     * Public and shared across loads; each network load overwrites its bundleUrl entry.
     */
    public Map<String, Object> options;

    private WeexManager(Context context) {
        this.context = context;
        options = new HashMap<>();
    }

    /**
     * The context from the first call is kept; contexts passed by later callers are ignored.
     */
    public static WeexManager getWeexManager(Context context) {
        if (instance == null) {
            instance = new WeexManager(context);
        }

        return instance;
    }

    /**
     * 直接从网络加载，
     */
    public void loadWeexNetWork(String bundleUrl, WXSDKInstance sdkInstance) {
        // Clearing the parsed app.json makes canInvokeEventApi allow every API for
        // network-rendered bundles.
        appJson = null;
        options.put("bundleUrl", bundleUrl);

        sdkInstance.renderByUrl(context.getString(R.string.app_name), bundleUrl, options, null, WXRenderStrategy.APPEND_ONCE);
    }

    private void downloadAndLoad(final String bundleUrl, final String appName, final String nowVersion) {
        // The folder path is joined without a separator, so it has to end with one; appName "demo"
        // gives <folder>demo.zip.
        String zipFilePath = SystemUtil.getWeexFolder() + appName + ".zip";

        HttpRequest httpRequest = new HttpRequest.Builder().
                request(HttpClient.getRequest(bundleUrl)).
                ex_object(zipFilePath).
                hint_error(false).
                build();

        HttpClient.getInstance().download(httpRequest, new BaseResponseHandler<String>(context,String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // This local shadows the outer zipFilePath; both hold the same path.
                String zipFilePath = (String) response.getEx_object();
                if (unzipBundle(zipFilePath, appName)) {
                    if (loadLocalBundle(appName, nowVersion)) {
                        return;
                    }
                }

                //直接从网络加载之前的bundleurl
                loadWeexNetWork(WeexManager.this.bundleUrl, WeexManager.this.sdkInstance);
            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                //直接从网络加载之前的bundleurl
                loadWeexNetWork(WeexManager.this.bundleUrl, WeexManager.this.sdkInstance);
            }
        });
    }

    /**
     * 解压压缩包到应用目录，失败时重试一次
     *
     * @param zipFilePath
     * @param appName
     * @return
     */
    private boolean unzipBundle(String zipFilePath, String appName) {
        String unzipStorePath = SystemUtil.getWeexFolder() + appName + "/";
        XxtZip xxtZip = new XxtZip(2049);
        boolean flag = xxtZip.unZip2(zipFilePath, unzipStorePath);
        // One retry only; the second result is final.
        if (!flag) {
            flag = xxtZip.unZip2(zipFilePath, unzipStorePath);
        }

        return flag;
    }

    private boolean loadLocalBundle(String appName, String nowVersion) {
        String appJs = SystemUtil.getWeexFolder() + appName + "/app.js";
        String appJson = SystemUtil.getWeexFolder() + appName + "/app.json";
        try {
            if (FileUtil.doesExisted(appJson)) {
                // Stored on the instance before the version check, so even a too-old app.json
                // still governs canInvokeEventApi.
                this.appJson = PinkJSON.parseObject(FileUtil.getFileValue(new File(appJson)), WeexAppJsonBean.class);
                if (this.appJson != null) {
                    // Versions compare as floats: local 1.3 loads when 1.2 is needed but not when
                    // 1.4 is; a non-numeric version throws and yields false.
                    float lastVersion = Float.parseFloat(this.appJson.getVersion());
                    float versionF = Float.parseFloat(nowVersion);
                    //判断本地版本是否是需要的版本
                    if (versionF <= lastVersion) {
                        if (FileUtil.doesExisted(appJs)) {
                            renderBundle(appJs);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and file errors are swallowed and reported as false, so the caller falls back
            // to the network.
            e.printStackTrace();
        }
        return false;
    }

    private void renderBundle(String bundleFilePath) {
        sdkInstance.render(context.getString(R.string.app_name),
                WXFileUtils.loadFileOrAsset(bundleFilePath, context), null, null,
                WXRenderStrategy.APPEND_ONCE);
    }

    public boolean canInvokeEventApi(String api) {
        // With no app.json loaded, from a network load or before any load, every API is permitted.
        if (this.appJson == null) {
            return true;
        } else {
            List<String> eventApiList = this.appJson.getEventApiList();
            // Exact, case-sensitive match against the list; an empty list denies every API.
            for (String eventApi : eventApiList) {
                if (api.equals(eventApi)) {
                    return true;
                }
            }
        }

        return false;
    }
}
