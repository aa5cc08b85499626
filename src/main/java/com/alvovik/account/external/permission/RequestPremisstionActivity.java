/*
 * Base activity for runtime permission requests. A subclass calls requestPermission with
 * permissions and a code. If all are held, permissionSuccess runs at once. Otherwise only the
 * missing ones are requested, and the system result comes back through onRequestPermissionsResult,
 * which calls permissionSuccess, permissionFail or permissionDialog. By default those three hooks
 * only log, and a subclass can override them. showTipsDialog gives the user a path to the app's
 * settings page.
 */
package com.alvovik.account.external.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承此Activity，类可以动态获取单个权限或者多个权限
 */
public class RequestPremisstionActivity extends FragmentActivity {

    private static String logTag = "RequestPremisstionActivity";

    /**
     * Static, so one value is shared by every instance of this class and its subclasses. Each
     * requestPermission call overwrites it, and results that carry any other code are ignored. It
     * is -1 until the first request.
     */
    private static int requestCode = -1;

    /**
     * Created on the first showTipsDialog call and then reused, so the message keeps the notice
     * text from that first call.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * The dialog shown most recently, kept so it can be dismissed later.
     */
    private AlertDialog dialog;

    /**
     * 获取权限时，提示信息中要显示的权限名称
     */
    public String notice = "读取手机存储,相机";

    public void requestPermission(String[] premissions, int requestCode) {
        //请求权限
        this.requestCode = requestCode;
        if (hasAllPermissions(premissions)) {
            //hasAllPermissions返回true,说明该权限已经授权
            //@Override的做法是提示开发人员数据初始化工作
            permissionSuccess(this.requestCode);
        } else {
            // Below API 23 hasAllPermissions always returns true, so this branch runs only on API
            // 23 and above with at least one permission missing. That keeps the requested array
            // non-empty.
            List<String> deniedPermissions = getDeniedPermissions(premissions);
            ActivityCompat
                    .requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), this.requestCode);
        }
    }

    /**
     * 判断是否已经获取到权限
     *
     * @param premissions
     * @return
     */
    private boolean hasAllPermissions(String[] premissions) {

        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : premissions) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, permission);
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
    private List<String> getDeniedPermissions(String[] premissions) {
        // A permission is listed when it is not granted, or when
        // shouldShowRequestPermissionRationale is true for it, so one the user denied before is
        // asked for again.
        List<String> mDeniedList = new ArrayList<>();
        for (String permission : premissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {//再次申请权限 ，一般是拒绝的情况
                mDeniedList.add(permission);
            }
        }
        return mDeniedList;
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // An empty grantResults array passes allGranted, so it also leads to
            // permissionSuccess.
            if (allGranted(grantResults)) {
                permissionSuccess(this.requestCode);
            } else {
                // Only the first denied permission decides the outcome. If the system would still
                // show a rationale, permissionFail runs; otherwise permissionDialog runs. For
                // example, with results [GRANTED, DENIED], index 1 decides and the loop stops
                // there.
                for (int i = 0; i < grantResults.length; i++) {
                    // 没有权限
                    boolean showRequestPermission = ActivityCompat.
                            shouldShowRequestPermissionRationale(this, permissions[i]);

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //退出循环条件之一
                        if (showRequestPermission) {
                            //仍允许再次询问时，通知权限获取失败
                            permissionFail(this.requestCode);
                        } else {
                            // Uses the callback's own requestCode parameter, which equals the
                            // stored code inside this branch.
                            permissionDialog(requestCode);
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
    private boolean allGranted(int[] grantResults) {
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showTipsDialog(){
        showTipsDialog("");
    }

    /**
     * An empty notice falls back to the notice field. Each call shows a new dialog from the shared
     * builder and replaces the dialog field.
     */
    public void showTipsDialog(String notice) {
        if("".equals(notice)){
            notice = this.notice;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少" + notice + "权限,请单击【确定】按钮前往设置中心->应用管理->可萌记账->权限管理: 进行授权。")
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
                    });
        }
        dialog = dialogBuilder.show();
    }

    public void dissSettingDialog(){
        if(dialog != null)
            dialog.dismiss();
    }

    /**
     * 申请权限页面
     */
    private void openAppSettings() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Opens this app's details page in system settings, where permissions can be granted by
        // hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The default only logs the code; a subclass overrides it to react to the grant.
     */
    public void permissionSuccess(int requestCode) {
        Log.d(logTag, "获取权限成功=" + requestCode);
    }

    public void permissionFail(int requestCode) {
        Log.d(logTag, "获取权限失败=" + requestCode);
    }

    /**
     * Reached when a denied permission has no rationale to show. The default only logs.
     */
    public void permissionDialog(int requestCode) {
        Log.d(logTag, "获取权限失败=" + requestCode);
    }

}
