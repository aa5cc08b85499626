/*
 * Application subclass that, on process start, wires up the app's SDKs and global state, then
 * exposes that state through public static fields. onCreate stores the singleton and context
 * first, because restoreLock and the ad, feedback and skin helpers read appContext or mApplication
 * afterwards. It then parses the channel string, captures the WebView user agent and restores the
 * per-user lock flag. A background thread handles skin, font and Weex registration while the
 * trade, QbSdk, splash-ad and Kepler SDKs initialise asynchronously. attachBaseContext installs
 * MultiDex before any of this runs.
 */
package com.alvovik.account.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alvovik.account.R;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.moudle.ads.SplashAdWrapper;
import com.alvovik.account.moudle.version.DownloadTask;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ChannelUtil;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.skin.ThemeUtil;
import com.alvovik.account.weex.component.VImage;
import com.alvovik.account.weex.model.PinkWXModule;
import com.alvovik.account.zero.ad.AdMan;
import com.alvovik.account.zero.ad.toutiao.ToutiaoAd;
import com.dranonex.framework.BMWXApplication;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FApplication extends BMWXApplication {

    public static String group_id;
    /**
     * Second underscore-separated part of the channel string, parsed as an int by getChannel;
     * stays 0 when the channel has no underscore.
     */
    public static int channel_pink;
    /**
     * Set true only when getChannel finds a third part equal to 1.
     */
    public static boolean IS_FIRST_ISSUE = false;//是否是首发渠道
    /**
     * First part of the channel string; stays null when the channel has no underscore.
     */
    public static String channel;

    public static String childAccountId;
    public static String childTypeAccountId;

    /**
     * WebView user agent captured in onCreate, or ApiUtil's fallback when that fails.
     */
    public static String ua;
    public static String test_session;
    /**
     * Per-user lock flag, recomputed by restoreLock.
     */
    public static boolean isLock = false;
    public static boolean isChangeSkin;
    /**
     * Null until the background thread in onCreate has loaded it from assets; setTypeface applies
     * whatever it holds at the time of the call.
     */
    public static Typeface komoiFont;

    private static DownloadTask downloadTask;
    private RefWatcher refWatcher;
    public static FApplication mApplication;
    public static Context appContext;
    private List<AccountBookNode> photoList;

    /**
     * Returns the instance stored by onCreate, so it is null if called before the application has
     * been created.
     */
    public synchronized static FApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because the calls below, restoreLock in particular, read these
        // statics.
        mApplication = this;
        appContext = this;
        // Installed first so leak tracking covers the rest of startup.
        refWatcher = installLeakCanary();

        initAd();
        getChannel();

        doNothing();
        try {
            // A throwaway WebView is built only to read the system user agent; if that throws,
            // ApiUtil's value is used, or an empty string when it is null.
            WebView webView = new WebView(appContext);
            ua = webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            ua = ApiUtil.getUserAgent() == null ? "" : ApiUtil.getUserAgent();
        }

        //umeng - share
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");

        //feedback
        initFeedback();
        restoreData();

        // Skin loading, font decoding and Weex registration run off the main thread so onCreate
        // returns sooner; nothing waits for this thread, so komoiFont and the Weex modules may not
        // be ready when the first screen starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSkin(); //缓存耗时操作
                komoiFont = Typeface.createFromAsset(getAssets(), "fonts/Spoon_Bold.ttf");
                registerWeexModules();
            }
        }).start();

        // On success the trade SDK switches on synchronous taoke handling; a failure is ignored.
        AlibcTradeInitCallback initCallback = new AlibcTradeInitCallback() {
            public void onSuccess() {
                AlibcTradeSDK.setSyncForTaoke(true);
            }

            public void onFailure(int code, String msg) {

            }
        };

        AlibcTradeSDK.asyncInit(mApplication, initCallback);

        // Both pre-init callbacks are empty, so the result of QbSdk.preInit is not observed.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override public void onViewInitFinished(boolean b) { }
            @Override public void onCoreInitFinished() { }
        };
        QbSdk.preInit(getApplicationContext(),cb);

        SplashAdWrapper.getInstance(this);//初始化开屏广告
        // Kepler init is asynchronous and its outcome is only logged.
        KeplerApiManager.asyncInitSdk(this, "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET", new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Log.e("KeplerApiManager", "onSuccess: ");
            }

            @Override
            public void onFailure() {
                Log.e("KeplerApiManager", "onFailure: ");
            }
        });

    }


    /**
     * Stores the list by reference, so callers share the same list through the singleton.
     */
    public void setPhotoList(List<AccountBookNode> list) {
        this.photoList = list;
    }

    public List<AccountBookNode> getPhotoList() {
        return this.photoList;
    }


    /**
     * Returns RefWatcher.DISABLED in the analyzer process, so getRefWatcher still hands back a
     * watcher there.
     */
    private RefWatcher installLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    /**
     * Reaches the watcher through the application context, so any Context of this app works,
     * including an Activity.
     */
    public static RefWatcher getRefWatcher(Context context) {
        FApplication application = (FApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static void restoreData() {
        restoreLock();
    }

    /**
     * Resets to false first so a logged-out user does not keep a previous user's lock; when logged
     * in it reads a key built from the uid, e.g. uid 42 reads lock_open_42.
     */
    public static void restoreLock() {
        isLock = false;
        if (PeopleNodeManager.getInstance().isLogin()) {
            isLock = SPUtils.getBoolean(appContext, "lock_open_" + PeopleNodeManager.getInstance().getUid());
        }
    }

    /**
     * Runs on the background thread from onCreate and skips skin loading entirely for logged-out
     * users.
     */
    private void initSkin() {
        if (!PeopleNodeManager.getInstance().isLogin()) {
            return;
        }
        ThemeUtil.loadInitSkin(appContext);//耗时操作
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    /**
     * Applies komoiFont to each view; with no arguments the loop does nothing.
     */
    public static void setTypeface(TextView... tvs) {
        for (TextView tv : tvs) {
            tv.setTypeface(komoiFont);
        }
    }

    private static void doNothing() {
    }


    private void initFeedback() {
        FeedbackAPI.init(mApplication, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        FeedbackAPI.setBackIcon(R.drawable.top_bar_back);
    }

    /**
     * Maps the Weex names event and image to the app's module and component; a registration error
     * is printed and startup continues.
     */
    private void registerWeexModules() {
        try {

            WXSDKEngine.registerModule("event", PinkWXModule.class);
            WXSDKEngine.registerComponent("image", VImage.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the channel string on underscores. For store_12_1, channel becomes store,
     * channel_pink becomes 12 and IS_FIRST_ISSUE becomes true; for store_12 the flag is false.
     * Without an underscore, all three keep their previous values.
     */
    public void getChannel() {
        String channels = ChannelUtil.getChannel(this);
        if (channels.contains("_")) {
            String[] split = channels.split("_");
            channel = split[0];
            channel_pink = Integer.parseInt(split[1]);
            if (split.length > 2) {
                int issue = Integer.parseInt(split[2]);
                if (issue == 1) {
                    IS_FIRST_ISSUE = true;
                } else {
                    IS_FIRST_ISSUE = false;
                }
            } else
                IS_FIRST_ISSUE = false;

        }
    }


    /**
     * Loads the ad config and initialises the Toutiao ad wrapper. It then passes the app id under
     * key app_id_tt to the AdMan in the com.calvovel.ad package, a different class from the AdMan
     * imported above.
     */
    public void initAd() {
        AdMan.get().loadAdConfig(true);
        ToutiaoAd.get().init(this);
        Bundle bundle = new Bundle();
        bundle.putString("app_id_tt", "YOUR_TOUTIAO_APP_ID");
        com.calvovel.ad.AdMan.get().init(this, bundle);
    }


}
