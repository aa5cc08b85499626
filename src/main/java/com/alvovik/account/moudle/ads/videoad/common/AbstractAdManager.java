/*
 * Base class for per-advertiser ad managers. Subclasses fetch ads through getAd, and this class
 * does the shared follow-up. It sends display and click report URLs once per ad id and turns a
 * click into a download, a fullscreen video or an in-app web page, depending on the advertiser
 * type and the click action. After an APK download it listens for that package's install so it can
 * send further reports and reward checks. context and advertiserType are set by subclasses;
 * clickAd switches on advertiserType, so it must be non-null before a click.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.moudle.ads.videoad.AdConstant;
import com.alvovik.account.moudle.ads.videoad.api.AdBuild;
import com.alvovik.account.moudle.ads.videoad.api.NetBuilder;
import com.alvovik.account.moudle.ads.videoad.other.ListenerNode;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.other.OnListener;
import com.alvovik.account.moudle.ads.videoad.other.RefreshNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;
import com.alvovik.account.moudle.ads.videoad.view.PinkWXAdVideoView;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.widget.tbs.SnsWebBrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdManager {
    protected Context context;
    protected EnumConst.AdvertiserType advertiserType;

    /**
     * Keyed by AdStdNode.getId(). Nothing here removes entries, so once an id is recorded, this
     * manager never sends its display or click reports again.
     */
    protected Map<Long, Boolean> displayHashMap = new HashMap<>();//记录是否过曝光，防止多次曝光
    protected Map<Long, Boolean> clickHashMap = new HashMap<>();//记录是否点击过，防止多次点击

    /**
     * URLs of APKs being downloaded. clickAd checks it to refuse a second download of the same
     * URL.
     */
    protected List<String> dowloadUrlList = new ArrayList<>();//记录正在下载apk的url.

    public abstract void getAd(String position, String requestID, final NetCallbacks.LoadResultCallback<AdStdNode> callback);

    /**
     * Runs only for ads that CustomerAdUtils accepts for display reporting. A null URL list is
     * treated as empty, and URLs rejected by isAllowableOfReportUrl are skipped.
     */
    public void displayReport(AdStdNode adStdNode) {
        if (CustomerAdUtils.canDisplayReportAd(adStdNode)) {//判断是否有效
            if (displayHashMap.containsKey(adStdNode.getId()))
                return;
            // Recorded before any request is queued, so a report that later fails is not sent
            // again by a repeat call.
            displayHashMap.put(adStdNode.getId(), true);
            List<String> reportUrlList = adStdNode.getDisplayReportUrls();
            if (reportUrlList == null)
                reportUrlList = new ArrayList<>();
            for (String url : reportUrlList) {
                if (CustomerAdUtils.isAllowableOfReportUrl(url)) {
                    HttpRequest httpRequest = new HttpRequest.Builder().request(
                            NetBuilder.getRequestAd(url, context)).build();
                    HttpClient.getInstance().enqueue(httpRequest);
                }
            }
            adStdNode.setHasDisplay(true);//标记为已曝光
        }
    }

    /**
     * 点击上报
     */
    public void clickReport(AdStdNode adStdNode, AdStdTouch adStdTouch) {
        if (CustomerAdUtils.canClickReportAd(adStdNode)) {
            if (clickHashMap.containsKey(adStdNode.getId()))
                return;
            clickHashMap.put(adStdNode.getId(), true);
            // The click report URLs depend on the touch, so the same ad can report different URLs
            // for different taps.
            List<String> reportUrlList = adStdNode.checkClickReportUrls(adStdTouch);
            if (reportUrlList == null)
                reportUrlList = new ArrayList<>();
            for (String url : reportUrlList) {
                if (CustomerAdUtils.isAllowableOfReportUrl(url)) {
                    // For the fenfen advertiser the report is a POST carrying the device JSON,
                    // sent through getPinkClickUpAd. Other advertisers get a plain request.
                    if (adStdNode.getAdvertiserType() == EnumConst.AdvertiserType.fenfen) {
                        HttpClient.getInstance().enqueue(AdBuild.getPinkClickUpAd(url, adStdNode.getPosition()));
                    } else {
                        HttpRequest httpRequest = new HttpRequest.Builder().request(
                                NetBuilder.getRequestAd(url, context)).build();
                        HttpClient.getInstance().enqueue(httpRequest);
                    }
                }
            }
            adStdNode.setHasClick(true);//标记为已点击
        }
    }

    /**
     * Same as the full clickAd, with isAwardVideo false and no callback.
     */
    public void clickAd(AdStdNode adStdNode, String currentPosition, AdStdTouch adStdTouch) {
        clickAd(adStdNode, currentPosition, adStdTouch, false);
    }

    public void clickAd(AdStdNode adStdNode, String currentPosition, AdStdTouch adStdTouch, boolean isAwardVideo) {
        clickAd(adStdNode, currentPosition, adStdTouch, isAwardVideo, null);
    }

    /**
     * The callback gets false when nothing could be opened: a null ad or position, an empty click
     * URL, no context or network, or a download of the same URL already running. Otherwise it gets
     * true. On the confirm-dialog path, true is sent only when the dialog closes.
     */
    public void clickAd(AdStdNode adStdNode, String currentPosition, AdStdTouch adStdTouch, boolean isAwardVideo, NetCallbacks.LoadCallback callback) {
        if (adStdNode == null || currentPosition == null) {
            if (callback != null) callback.report(false);
            return;
        }
        String url = adStdNode.checkClickUrl(adStdTouch);
        if (TextUtils.isEmpty(url) || context == null || !NetUtils.isConnected(context)) {
            if (callback != null) callback.report(false);
            return;
        }
        AdEnumConst.AdClickActionType clickActionType = adStdNode.getAdClickActionType();
        // For a click from a reward video, the SSP node's own reward action type, if set,
        // overrides the node's general action type.
        if (isAwardVideo && adStdNode instanceof PinkSSPAdStdNode) {
            PinkSSPAdStdNode sspAdStdNode = (PinkSSPAdStdNode) adStdNode;
            if (sspAdStdNode.getAwardVideoClickActionType() != null)
                clickActionType = sspAdStdNode.getAwardVideoClickActionType();
        }
        switch (advertiserType) {
            case fenfenssp:
                boolean result = false;
                // Only XunFeiAdStdNode instances are downloaded. For any other node, result stays
                // false and the click falls through to the web page.
                if (clickActionType == AdEnumConst.AdClickActionType.DOWNLOAD) {
                    XunFeiAdStdNode xunFeiAdStdNode = null;
                    if (adStdNode instanceof XunFeiAdStdNode) {
                        if (dowloadUrlList.contains(url)) {
                            ToastUtil.makeToast(context, "下载中...");
                            if (callback != null) callback.report(false);
                            return;
                        }
                        result = true;
                        xunFeiAdStdNode = (XunFeiAdStdNode) adStdNode;
                        // The click is reported before any download starts, even if the user later
                        // cancels the dialog.
                        AdManager.getInstance(context).clickReport(adStdNode, adStdTouch);
                        // On Wi-Fi the download starts at once, unless the node's own action type
                        // is AWARD_VIDEO. In every other case the user must confirm in a dialog
                        // first.
                        if (NetUtils.isWifi(context) && adStdNode.getAdClickActionType() != AdEnumConst.AdClickActionType.AWARD_VIDEO) {//是wifi直接下载
                            downloadApk(context, xunFeiAdStdNode, url);

                        } else {

                            final String finalUrl = url;
                            final XunFeiAdStdNode finalXunFeiAdStdNode = xunFeiAdStdNode;
                            final AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setTitle("提示").setMessage("这里有个应用可供下载~").setPositiveButton("去下载", new
                                            DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downloadApk(context, finalXunFeiAdStdNode, finalUrl);
                                                }
                                            }).setNegativeButton("取消", null).create();
                            // Dismiss runs whichever way the dialog closes, so the callback always
                            // gets true. The return below then skips the shared true report, so it
                            // is not sent twice.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (callback != null) callback.report(true);
                                }
                            });
                            dialog.show();
                            return;
                        }

                    }
                } else if (clickActionType == AdEnumConst.AdClickActionType.AWARD_VIDEO) {
                    // Plays fullscreen only when the click is not already from a reward video and
                    // the node has a non-empty video source.
                    if (adStdNode instanceof PinkSSPAdStdNode && !isAwardVideo) {
                        PinkSSPAdStdNode sspAdStdNode = (PinkSSPAdStdNode) adStdNode;
                        if (sspAdStdNode.getVideoObject() != null && !TextUtils.isEmpty(sspAdStdNode.getVideoObject().getSrc())) {
                            result = true;
                            PinkWXAdVideoView.startFullscreen(context, sspAdStdNode, null, false, false, "");
                        }
                    }
                }
                // Any click not handled above opens the in-app ad web page, but only when context
                // is an Activity.
                if (!result && context != null && context instanceof Activity) {
                    SnsWebBrowserActivity.stepToAdWebActivityForAd((Activity) context, url, adStdNode, adStdTouch);
                }
                if (callback != null) callback.report(true);
                break;

            // All other advertiser types go straight to the web page. The callback still gets true
            // when context is not an Activity.
            default:
                if (context != null && context instanceof Activity) {
                    SnsWebBrowserActivity.stepToAdWebActivityForAd((Activity) context, url, adStdNode, adStdTouch);
                }
                if (callback != null) callback.report(true);
                break;

        }
    }

    public void downloadApk(Context callerContext, final XunFeiAdStdNode adStdNode, final String url) {
        // The file name is the last path segment of the package name, with ".apk" added if it is
        // missing. For example, "com.foo.bar" gives "com.foo.bar.apk". With no package name and
        // type fenfenssp, the name is "fenfenssp_download.apk". The file goes under
        // SystemUtil.getAppRoot().
        String fileName = TextUtils.isEmpty(adStdNode.getPackageName()) ? "" : new File(adStdNode.getPackageName()).getName();
        boolean hasPackageName = !TextUtils.isEmpty(fileName);
        final String apkPath = SystemUtil.getAppRoot() + (hasPackageName ? fileName.endsWith(".apk") ? fileName : fileName + ".apk" : advertiserType.name() + "_download.apk");
        // The start report URL is cleared only when the caller is online. If the device is
        // offline, a later download sends this report again.
        if (!TextUtils.isEmpty(adStdNode.getDownStartUrl())) {
            HttpClient.getInstance().enqueue(AdBuild.getHttpRequest(adStdNode.getDownStartUrl()));
            if (callerContext != null && NetUtils.isConnected(callerContext))
                adStdNode.setDownStartUrl("");
        }
        if (FApplication.appContext != null)
            ToastUtil.makeToast(FApplication.appContext, "下载中...");
        // Added before the request so repeat clicks are refused while the download runs. It is
        // removed on both success and failure.
        dowloadUrlList.add(url);
        CustomerAdUtils.checkAdReward(adStdNode, AdConstant.AdRewradCondition.DOWNLOADSTART);

        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .ex_object(apkPath)
                .build();
        // apkPath travels with the request as ex_object and is reused below for the install.
        HttpClient.getInstance().download(httpRequest, new BaseResponseHandler<String>(callerContext, String.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(adStdNode.getDownSuccessUrl())) {
                    HttpClient.getInstance().enqueue(AdBuild.getHttpRequest(adStdNode.getDownSuccessUrl()));
                    // This online check uses the manager's own context, not callerContext.
                    if (context != null && NetUtils.isConnected(context))
                        adStdNode.setDownSuccessUrl("");
                }
                CustomerAdUtils.checkAdReward(adStdNode, AdConstant.AdRewradCondition.DOWNLOADEND);
                // The install is launched first, and then the listener is registered so the
                // install reports run once the package is installed.
                CustomerAdUtils.installApk(context, apkPath);
                registerInstallListener(adStdNode);
                dowloadUrlList.remove(url);
            }

            @Override
            public void onFailure(int what, ErrorNode errorNode) {
                super.onFailure(what, errorNode);
                dowloadUrlList.remove(url);
            }
        });
    }

    /**
     * 注册安装成功标志
     */
    private void registerInstallListener(final XunFeiAdStdNode adStdNode) {
        // Skipped when there is no package name, because install events are matched by package
        // name.
        if (!TextUtils.isEmpty(adStdNode.getPackageName())) {
            ListenerNode.getListenerNode().registerListener(WhatConstants.AD.APK_INSTALL_SUCCESS,
                    new OnListener() {
                        @Override
                        public void refresh(RefreshNode currentNode) {
                            if (currentNode != null && currentNode.getObj() != null && currentNode
                                    .getObj() instanceof String) {
                                String packageName = (String) currentNode.getObj();
                                // Only events for this ad's package are handled. After the reports
                                // it unregisters the APK_INSTALL_SUCCESS key.
                                if (adStdNode.getPackageName().equals
                                        (packageName)) {
                                    if (!TextUtils.isEmpty(adStdNode.getInstallStartUrl())) {
                                        HttpClient.getInstance().enqueue(AdBuild.getHttpRequest(adStdNode.getInstallStartUrl()));
                                    }
                                    CustomerAdUtils.checkAdReward(adStdNode, AdConstant.AdRewradCondition.INSTALLEND);
                                    if (!TextUtils.isEmpty(adStdNode.getInstallSuccessUrl())) {
                                        HttpClient.getInstance().enqueue(AdBuild.getHttpRequest(adStdNode.getInstallSuccessUrl()));
                                    }
                                    // The install URLs are cleared only when online, so they can
                                    // be sent again if this event repeats while offline.
                                    if (context != null && NetUtils.isConnected(context)) {
                                        adStdNode.setInstallStartUrl("");
                                        adStdNode.setInstallSuccessUrl("");
                                    }
                                    ListenerNode.getListenerNode()
                                            .unRegisterListener(WhatConstants.AD.APK_INSTALL_SUCCESS);
                                }
                            }
                        }

                        @Override
                        public void finishListener(int requestCode) {

                        }

                        @Override
                        public void refresh(int requestCode) {

                        }
                    });
        }
    }

}
