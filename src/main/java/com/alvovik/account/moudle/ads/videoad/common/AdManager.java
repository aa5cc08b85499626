/*
 * Routes ad loading, clicks and click/display reports to the ad-network manager chosen by an
 * advertiser type. One shared instance holds a Context, and every call that needs a manager uses
 * it. loadAds first asks CustomerAdUtils.requestAdIp for the client address, then checks the
 * position and type, picks a manager through getAdManager and hands it the address and position.
 * The other public methods read the type from the node itself and do nothing when the node, its
 * type or a matching manager is missing.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.pinkad.FFAdManager;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPManager;

public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;
    /**
     * Either the context from first creation or the last Activity passed to getInstance.
     */
    private Context context;

    /**
     * The first call creates the instance with whatever context it is given; later calls keep that
     * instance and only swap its context.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null)
            instance = new AdManager(context);
        // Only an Activity replaces the stored context, so a later call with an application
        // context or null keeps the previous Activity.
        if (context != null && context instanceof Activity)
            instance.context = context;
        return instance;
    }

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * 加载广告
     */
    public void loadAds(final String position, final EnumConst.AdvertiserType advertiserType, final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // The address lookup runs before anything else, and the position and type are checked only
        // after it returns. Every failure path reports (false, null) to the caller's callback
        // once.
        CustomerAdUtils.requestAdIp(context, new NetCallbacks.LoadResultCallback<String>() {
            @Override
            public void report(boolean isSuccess, String str) {
                if (!isSuccess) {
                    callback.report(false, null);
                } else {
                    if (TextUtils.isEmpty(position) || advertiserType == null) {
                        callback.report(false, null);
                    } else {
                        // getAdManager returns null for a type it has no case for.
                        AbstractAdManager adManager = getAdManager(context, advertiserType);
                        if (adManager == null) {
                            callback.report(false, null);
                        } else {
                            adManager.getAd(str, position, new NetCallbacks.LoadResultCallback<AdStdNode>() {
                                @Override
                                public void report(boolean isSuccess, AdStdNode node) {
                                    if (isSuccess && node != null) {
                                        // A position already set by the manager is kept. The
                                        // requested one is filled in only when it is absent, so
                                        // later clicks and reports on this node have a position.
                                        if (node.getPosition() == null)
                                            node.setPosition(position);
                                        callback.report(true, node);
                                    } else {
                                        callback.report(false, null);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 点击上报
     */
    public void clickReport(AdStdNode node, AdStdTouch touch) {
        if (node == null) {
            return;
        }
        // The node carries its own type, so the report goes back to the manager that produced it.
        EnumConst.AdvertiserType advertiserType = node.getAdvertiserType();
        if (advertiserType != null) {
            AbstractAdManager adManager = getAdManager(context, advertiserType);
            if (adManager != null) {
                adManager.clickReport(node, touch);
            }
        }
    }

    /**
     * 曝光上报
     */
    public void displayReport(AdStdNode node) {
        if (node == null) {
            return;
        }
        EnumConst.AdvertiserType advertiserType = node.getAdvertiserType();
        if (advertiserType != null) {
            AbstractAdManager adManager = getAdManager(context, advertiserType);
            if (adManager != null) {
                adManager.displayReport(node);
            }
        }
    }

    /**
     * 广告点击接口
     */
    public void clickAd(AdStdNode node, AdStdTouch touch) {
        if (node == null) {
            return;
        }
        EnumConst.AdvertiserType advertiserType = node.getAdvertiserType();
        if (advertiserType != null) {
            AbstractAdManager adManager = getAdManager(context, advertiserType);
            if (adManager != null) {
                // Uses the node's stored position, which loadAds sets on every node it returns.
                adManager.clickAd(node, node.getPosition(), touch);
            }
        }
    }

    /**
     * 获取广告管理器
     */
    public static AbstractAdManager getAdManager(Context context, EnumConst.AdvertiserType type) {
        AbstractAdManager adManager = null;
        // A switch on a null type would throw, which is why each caller in this class checks the
        // type first. Types other than these two cases give null.
        switch (type) {
            case fenfen:
                adManager = FFAdManager.getInstance(context);
                break;
            case fenfenssp:
                adManager = PinkSSPManager.getInstance(context);
                break;
        }
        return adManager;
    }
}
