/*
 * UMShareListener callback bound to one Activity. Success shows a toast and reports a medal event
 * through MedalPresent.createMedalCount with the string "6," and 0. Cancel shows a toast, and
 * onStart does nothing. Failure asks for storage and phone permissions on Android 6.0 or later,
 * then shows the Throwable's message.
 */
package com.alvovik.account.listener;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.alvovik.account.R;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.toast.ToastPanel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享回调接口
 */
public class MUMShareListener implements UMShareListener {

    private Activity activity;

    public MUMShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // 开始分享
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // 分享成功
        ToastUtil.makeToast(activity, R.string.share_success);
        // toString gives the fixed string "6,", passed along with count 0.
        StringBuffer eventStr = new StringBuffer("6,");
        MedalPresent.createMedalCount(activity, eventStr.toString(), 0);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // 分享失败
        //6.0  检查读写外部存储的权限  拨打电话权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests apply only from API 23 (M); on older versions this step
            // is skipped.
            String[] mPermissionListSDK6 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};
            // 123 is the request code the activity gets back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, mPermissionListSDK6, 123);
        }

        ToastPanel.showMessage(activity, t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // 分享取消
        ToastUtil.makeToast(activity, R.string.share_cancel);
    }

}
