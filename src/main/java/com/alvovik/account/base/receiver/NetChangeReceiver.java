/*
 * Starts a sync through the shared SyncClient when a broadcast arrives and the application context
 * reports a network connection; otherwise it does nothing.
 */
package com.alvovik.account.base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.util.NetUtils;

import java.lang.ref.WeakReference;

/**
 * 网络变化广播接收类
 */

public class NetChangeReceiver extends BroadcastReceiver {

    public static final String ACTION_VIDEO_COME = "com.zd.yuyi.intent.action.VideoCome";// 有视频请求进来
    public static final String ACTION_VIDEO_CANCEL = "com.zd.yuyi.intent.action.VideoCancel";// 有视频请求取消

    /**
     * A weak reference, so holding the receiver does not stop the activity from being garbage
     * collected.
     */
    private final WeakReference<Activity> activityRef;

    public NetChangeReceiver(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity is checked through the application context, not the context passed to
        // onReceive.
        if(NetUtils.isConnected(FApplication.appContext)){
            SyncClient.getInstance().startSync();
        }else{
            return;
        }
    }

}
