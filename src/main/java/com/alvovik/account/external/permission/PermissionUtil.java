/*
 * Helpers for Android runtime permissions on API 23 and above. getAlertPermission shows a dialog.
 * If the window token is rejected, it sends the user to the overlay-permission screen instead. The
 * two check methods each test one permission; when it is missing, they request it through the
 * fragment if one is given, or else through the activity, and return false so the caller waits for
 * the asynchronous result. showPermissionSettingDialog builds a ToastDialog whose click opens the
 * app's settings page. The methods keep no state between calls.
 */
package com.alvovik.account.external.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.alvovik.account.R;
import com.alvovik.account.dialog.ToastDialog;

public class PermissionUtil {


    /**
     * Request code for the camera request. The read-storage check uses 2 instead, so a result
     * handler can tell the two requests apart.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_CAMERA_PERMISSION2 = 2;


    /**
     * On API 23 and above, a BadTokenException from show() leads to the overlay-permission check.
     * Below API 23 the dialog is shown with no guard, so any exception from show() reaches the
     * caller.
     */
    public static void getAlertPermission(Context context, Dialog dialog) {

        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                dialog.show();

            } catch (WindowManager.BadTokenException e) {

                e.printStackTrace();

                // 动态判断权限。(一般中国手机都有问题)

                // canDrawOverlays判断是否有SYSTEM_ALERT_WINDOW权限，true 就是有false 是没有

                if (!Settings.canDrawOverlays(context)) {

                    // The overlay permission is missing, so the system screen for this package is
                    // opened instead of the dialog. This method does not show the dialog again
                    // after that screen returns.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,

                            Uri.parse("package:" + context.getPackageName()));

                    try {

                        // startActivity is only called on an Activity context; with any other
                        // context the method returns without showing anything.
                        if (context instanceof Activity) {

                            ((Activity) context).startActivity(intent);

                        } else {

                            return;

                        }

                    } catch (ActivityNotFoundException e1) {

                        e1.printStackTrace();

                        // If no app handles the overlay settings intent, show is tried once more
                        // and a failure is only logged.
                        try {

                            dialog.show();

                        } catch (Exception e2) {

                            e2.printStackTrace();

                        }

                    }

                } else {

                    // The overlay permission is already held, so the token failure had another
                    // cause and show is tried once more. An exception here is not caught by the
                    // catch clause below, which only covers the try body.
                    dialog.show();

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

        } else {

            dialog.show();

        }

    }


    /**
     * Returns true when the camera permission is held or the system is below API 23. Otherwise it
     * starts an asynchronous request with code 1 and returns false, and the answer arrives in the
     * fragment's or the activity's onRequestPermissionsResult. A null fragment routes the request
     * through the activity.
     */
    public  static boolean checkCameraPermission(Fragment fragmrnt,Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        String title = activity.getString(R.string.camera_permission_title);
        String hint = activity.getString(R.string.camera_permission_hint);

        int cameraPermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (fragmrnt == null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}
                        , REQUEST_CAMERA_PERMISSION);
            } else {
                fragmrnt.requestPermissions(new String[]{Manifest.permission.CAMERA}
                        , REQUEST_CAMERA_PERMISSION);
            }
            return false;
        }

        return true;
    }

    /**
     * Same flow as the camera check, but for READ_EXTERNAL_STORAGE and with request code 2.
     */
    public  static boolean checkReadFilePermission(Fragment fragmrnt,Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int cameraPermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (fragmrnt == null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        , REQUEST_CAMERA_PERMISSION2);
            } else {
                fragmrnt.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                        , REQUEST_CAMERA_PERMISSION2);
            }
            return false;
        }
        return true;
    }


    /**
     * Shows a {@link ToastDialog} with the given title and hint whose click opens the app's settings page.
     */
    public static void showPermissionSettingDialog(final Activity activity, String title, String hint) {
        ToastDialog camaerDialog = new ToastDialog(activity);
        camaerDialog.setType(1);
        camaerDialog.setTitle(title);
        camaerDialog.setHintText(hint);
        camaerDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings page is opened for the package name written here as a literal, not
                // for the package of the running context.
                Uri uri = Uri.fromParts("package",
                        "com.alvovik.account", null);
                intent.setData(uri);
                activity.startActivity(intent);

            }
        });
        camaerDialog.show();
    }


}
