/*
 * Detects when the app comes back from the background and decides whether to show a splash ad at
 * that moment. The wrapper registers itself for activity lifecycle and memory callbacks.
 * onActivityPaused and onTrimMemory set a flag and record backgroundTime when the app leaves the
 * screen. The next onActivityResumed clears those flags, records foregroundTime and, if canShowAd
 * allows, hands the resumed activity to LogoActivity.into. State and timestamps are static, so
 * canShowAd works without an instance, and its threshold depends on a user level read once from
 * MallUserNode.
 */
package com.alvovik.account.moudle.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alvovik.account.moudle.ads.splash.LogoActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashAdWrapper  implements Application.ActivityLifecycleCallbacks,ComponentCallbacks2 {

    public static String TAG = SplashAdWrapper.class.getSimpleName();
    public static final int STATE_BACK_TO_FRONT = 1;

    public static final int STATE_FRONT_TO_BACK = 2;
    public static final int STATE_NORMAL = 0;
    /**
     * Shared between the lifecycle callbacks and canShowAd; only STATE_BACK_TO_FRONT lets an ad
     * through.
     */
    private static int appState = STATE_NORMAL;
    //用于标记是否是app后台切换到前台或者后台切换到前台状态
    private boolean trimmedFlag = false;
    /**
     * Set by onActivityPaused when another task is on top; together with trimmedFlag it tells
     * onActivityResumed that the app is returning from the background.
     */
    private boolean stoppedFlag = false;

    private Context appContext;

    private static long backgroundTime;
    private static long foregroundTime;

    /**
     * Held weakly, so once the wrapper is garbage collected the next getInstance builds and
     * registers a fresh one.
     */
    private static WeakReference<SplashAdWrapper> instanceRef;
    private static SplashAdWrapper instance;
    /**
     * -1 means not yet loaded; getInstance fills it on the first call and keeps it for the life of
     * the process.
     */
    private static int level = -1;

    private SplashAdWrapper(Application application){
        appContext = application.getApplicationContext();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            application.registerActivityLifecycleCallbacks(this);
            application.registerComponentCallbacks(this);
        }
    }

    public static SplashAdWrapper getInstance(Application application){
        if(instanceRef == null||instanceRef.get() == null){
            instanceRef = new WeakReference<SplashAdWrapper>(new SplashAdWrapper(application));
        }
        if(-1 == level){
            level = MallUserNode.getLevel(application);
        }
        return instanceRef.get();
    }

    public void release(Application application){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.unregisterActivityLifecycleCallbacks(this);
            application.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {

        // A resume with neither flag set is navigation inside the app, not a return from the
        // background, so no ad is considered.
        if(!trimmedFlag && !stoppedFlag){
            appState = STATE_NORMAL;
            return;
        }
        trimmedFlag = false;
        stoppedFlag = false;
        appState = STATE_BACK_TO_FRONT;
        foregroundTime = System.currentTimeMillis();
        Log.e(TAG, "onResume: STATE_BACK_TO_FRONT");
        if(canShowAd()){
            LogoActivity.into(activity);
        }

    }



    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing while this app still owns the top task counts as moving between its own screens;
        // the app is treated as leaving only when another task is on top.
        boolean onTopStatus = isCurAppTop(activity);
        if(!onTopStatus){
            appState = STATE_FRONT_TO_BACK;
            backgroundTime = System.currentTimeMillis();
            stoppedFlag = true;
            Log.e(TAG, "onStop: STATE_FRONT_TO_BACK");
            return;
        }
        appState = STATE_NORMAL;
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    /**
     * The gap must exceed 60 000 ms for level 0 and 300 000 ms for any other level. For example, a
     * return 90 000 ms after leaving shows the ad at level 0 but not at other levels. The gap is
     * measured from the most recently recorded backgroundTime.
     */
    public static boolean canShowAd(){
        //判断是从程序后台切换到app，并且距离后台间隔大于N分钟：及app后台停留时间大于N分钟。
        return appState == STATE_BACK_TO_FRONT && (foregroundTime - backgroundTime) > (level == 0 ? 1 * 60 * 1000 : 5 * 60 * 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { }

    @Override
    public void onLowMemory() { }

    /**
     * 在这里不用区分前后台，只需要检测是否是当前app的界面（应用内）
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {

        boolean wasTrimmed = trimmedFlag;
        // 4.0, 应用UI不可见
        if(level == TRIM_MEMORY_UI_HIDDEN){
            trimmedFlag = true;
        } else if(level == TRIM_MEMORY_BACKGROUND){
            trimmedFlag = true;
        } else if(level == TRIM_MEMORY_COMPLETE){
            // At TRIM_MEMORY_COMPLETE the flag follows the top-task check. Any level not listed
            // here leaves the flag as it was, so a flag set earlier keeps appState at
            // STATE_FRONT_TO_BACK.
            trimmedFlag = !isCurAppTop(appContext);
        }

        // Only the first trim call that sets the flag records backgroundTime, so the gap is
        // measured from when the app left.
        if(trimmedFlag){
            if(!wasTrimmed){
                backgroundTime = System.currentTimeMillis();
            }
            appState = STATE_FRONT_TO_BACK;
            Log.e(TAG, "onTrimMemory: TRIM_MEMORY_UI_HIDDEN || TRIM_MEMORY_BACKGROUND");
        }else{
            appState = STATE_NORMAL;
        }

    }

    /**
     * True only when both the top and the base activity of the most recent running task belong to
     * this package; a null context or an empty task list gives false.
     */
    public static boolean isCurAppTop(Context context){
        if(context == null){
            return false;
        }
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);

        if (taskInfos != null && taskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo topTaskInfo = taskInfos.get(0);
            String topPackageName = topTaskInfo.topActivity.getPackageName();
            String basePackageName = topTaskInfo.baseActivity.getPackageName();
            if (topPackageName.equals(packageName) && basePackageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断主Activity是否在运行的任务栈中
     */
    public static boolean isExistMainActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // If cls does not resolve to an activity, the result stays false without checking tasks;
        // otherwise up to 10 running tasks are scanned for one whose base activity is cls.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am
                    .getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }





}
