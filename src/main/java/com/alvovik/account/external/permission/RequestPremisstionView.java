/*
 * Runs the same permission flow for any Activity through static methods and reports through a
 * PermisstionCallback instead of overridable hooks. requestPermission stores the callback, the
 * request code and a weak reference to the activity in static fields. It then either reports
 * success at once or asks the system for the missing permissions. The activity has to pass its own
 * onRequestPermissionsResult arguments to the static method of the same name, which reports
 * success or failure, or shows a settings dialog and then calls dialogShow. Because all state is
 * static, only one request is tracked at a time, and a new call replaces the callback and code of
 * the previous one.
 */
package com.alvovik.account.external.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过静态方法为指定Activity动态获取单个权限或者多个权限
 */
public class RequestPremisstionView{

    private static String logTag = "RequestPremisstionActivity";

    /**
     * It is -1 until the first request. Results carrying any code other than the latest one are
     * ignored.
     */
    private static int requestCode = -1;

    private static AlertDialog dialog;

    /**
     * A strong static reference to the latest callback. It is not cleared after a result, so it
     * stays set until the next requestPermission call.
     */
    private static PermisstionCallback callback;

    /**
     * Weak, so keeping the activity in a static field does not by itself keep the activity alive.
     * get() returns null once the activity has been collected, and the dialog and settings code
     * use whatever get() returns.
     */
    private static WeakReference<Activity> activityRef;
    public static void requestPermission(@NonNull Activity activity, String[] premissions, int requestCode,@NonNull PermisstionCallback callback) {
        //请求权限
        RequestPremisstionView.callback = callback;
        RequestPremisstionView.requestCode = requestCode;
        // A new weak reference is made only when none is held or the held activity is not the
        // caller. Otherwise the held reference already points to the caller.
        if(activityRef == null || activityRef.get() != activity)
            activityRef = new WeakReference<>(activity);
            // The permission check below runs on every call, whether or not the reference above
            // was replaced.
            if (hasAllPermissions(premissions,activity)) {
                //hasAllPermissions返回true,说明该权限已经授权
                notifySuccess(RequestPremisstionView.requestCode);
            } else {
                // Reached only on API 23 and above with at least one permission missing, so the
                // array passed on is never empty.
                List<String> deniedPermissions = getDeniedPermissions(premissions,activity);
                ActivityCompat
                        .requestPermissions(activity,
                                deniedPermissions.toArray(new String[deniedPermissions.size()]),
                                RequestPremisstionView.requestCode);
            }
    }

    /**
     * 判断是否已经获取到权限
     *
     * @param premissions
     * @return
     */
    private static boolean hasAllPermissions(String[] premissions,@NonNull Activity activity){

        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : premissions) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(activity, permission);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                return false;
            }
        }

        return true;
    }

    /**
     * 获取请求权限中需要授权的权限
     */
    private  static List<String> getDeniedPermissions(String[] premissions,@NonNull Activity activity) {
        List<String> mDeniedList = new ArrayList<>();
        // A permission is listed when it is not granted, or when the system would show a rationale
        // for it.
        for (String permission : premissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {//再次申请权限 ，一般是拒绝的情况
                mDeniedList.add(permission);
            }
        }
        return mDeniedList;
    }

    /**
     * 权限请求回调
     */
    public  static void onRequestPermissionsResult(int requestCode,
                                                   @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
        // A result with another code leaves every callback method uncalled.
        if(requestCode == RequestPremisstionView.requestCode){
            // An empty grantResults array also passes allGranted and reports success.
            if (allGranted(grantResults)) {
                notifySuccess(RequestPremisstionView.requestCode);
            } else {
                // The activity comes from the weak reference set by requestPermission, so it is
                // needed for the rationale check below.
                Activity activity = activityRef.get();
                // The first denied entry decides the outcome. If a rationale is available, failed
                // is reported. If not, the storage settings dialog is shown and dialogShow is
                // reported. For example, with [DENIED, DENIED] and no rationale for the first
                // entry, the dialog and dialogShow happen once and then the loop stops.
                for (int i = 0; i < grantResults.length; i++) {
                    // 没有权限
                    boolean showRequestPermission = ActivityCompat.
                            shouldShowRequestPermissionRationale(activity, permissions[i]);

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //退出循环条件之一
                        if (showRequestPermission) {
                            //仍允许再次询问时，通知权限获取失败
                            permissionFail(RequestPremisstionView.requestCode);
                        } else {
                            // Uses the method's own parameter, which equals the stored code in
                            // this branch.
                            showDeniedDialog(requestCode);
                            if(callback != null)
                                callback.dialogShow();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断所有权限是否都授权
     */
    private static boolean allGranted(int[] grantResults) {
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The message names only the storage permission, whichever permissions were requested.
     */
    private static void showStorageDialog() {
        // A new dialog is built on each call, tied to the activity held at that time.
        dialog = new AlertDialog.Builder(activityRef.get())
                .setTitle("提示信息")
                .setMessage("当前应用缺少读取手机存储权限,请单击【确定】按钮前往设置中心->应用管理->可萌记账->权限管理: 进行授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Confirming goes on to the app's settings page.
                        openAppSettings();
                    }
                })
                .show();
    }

    private void dismissDialog(){
        if(dialog != null)
            dialog.dismiss();
    }

    /**
     * 申请权限页面
     */
    private static void openAppSettings() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Opens this app's details page in system settings; it needs the activity held by the
        // weak reference to still be usable.
        Activity activity = activityRef.get();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Logs the code, then calls success on the current callback, if one is set.
     */
    private static void notifySuccess(int requestCode) {
        Log.d(logTag, "获取权限成功=" + requestCode);
        if(callback != null){
            callback.success();
        }
    }

    /**
     * Public, so it can also be called directly to report failed to the current callback.
     */
    public static void permissionFail(int requestCode) {
        Log.d(logTag, "获取权限失败=" + requestCode);
        if(callback != null){
            callback.failed();
        }
    }

    /**
     * The code is used only for the log line, before the storage dialog is shown.
     */
    private static void showDeniedDialog(int requestCode) {
        Log.d(logTag, "获取权限失败=" + requestCode);
        showStorageDialog();
    }

    /**
     * Callback for a requestPermission call. success comes when all permissions are held or
     * granted, failed when a denied permission can still be asked for, and dialogShow after the
     * settings dialog is shown for a denial with no rationale.
     */
    public interface PermisstionCallback{
        void success();//成功
        void failed();//失败
        void dialogShow();
    }


}
