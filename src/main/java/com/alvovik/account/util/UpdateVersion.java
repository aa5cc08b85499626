/*
 * Compares the app's installed version with the one in a launch record cached in SPUtils, and
 * shows a CommonProgressDialog when the cached one is higher. Separately, downApp downloads a file
 * and, on success, calls install. install resolves the name under external storage and starts an
 * ACTION_VIEW intent for the APK. install records the resolved path in apkPath so a failure inside
 * it can delete the file.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.version.CommonProgressDialog;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.VersionNode;

import java.io.File;

public class UpdateVersion {

    /**
     * Used for prefs, package info, the dialog, the FileProvider lookup and starting the
     * installer.
     */
    private Context context;

    /**
     * Built once with the launch record of the first check; later checks reuse it.
     */
    private CommonProgressDialog progressDialog;
    private LaunchNode launchNode;
    private String apkPath;

    public UpdateVersion(Context context) {
        this.context = context;
    }

    public void updateVersion() {
        // With nothing cached under "launch", the method does nothing.
        String version = SPUtils.getString(context, "launch", "launch", "");
        if (!TextUtils.isEmpty(version)) {
            launchNode = PinkJSON.parseObject(version, LaunchNode.class);
            // Needs a version object in the parsed record; a missing one throws
            // NullPointerException here.
            String newVersion = launchNode.getVersion().getVersion();
            // Versions are compared as doubles against the installed versionName (1.0 if it cannot
            // be read), so a newer "1.2" shows the dialog and "1.10" parses as 1.1. A non-numeric
            // version makes Double.valueOf throw NumberFormatException.
            Double nowVersion;
            try {
                nowVersion = Double.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                nowVersion = Double.valueOf("1.0");
            }
            Double newVersionDouble = Double.valueOf(newVersion);
            // Equal versions show nothing; only a strictly higher cached value opens the dialog.
            if (nowVersion < newVersionDouble) {
                if (progressDialog == null) {
                    progressDialog = new CommonProgressDialog(context, launchNode);
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * 下载
     *
     * @param context    上下文
     * @param url        下载地址
     * @param targetFile 目标路径
     */
    public void downApp(Context context, String url, String targetFile) {
        // The context parameter shadows the field; install uses the field.
        HttpRequest request = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .build();
        HttpClient.getInstance().download(request, new BaseResponseHandler<VersionNode>(context, null) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // targetFile goes to install unchanged, which reads it relative to the external
                // storage root.
                install(targetFile);
            }

            @Override
            public void onFailure(int tag, ErrorNode node) {
                // On failure only the base handler runs: install is not called and nothing is
                // deleted.
                super.onFailure(tag, node);
            }
        });

    }


    /**
     * Returns true only when the installer activity was started.
     */
    public boolean install(String name) {
        try {

            Intent intent = new Intent(
                    Intent.ACTION_VIEW);
            File file = new File(Environment
                    .getExternalStorageDirectory(), name);
            // Set before the checks so the catch block can delete the file.
            apkPath = file.getAbsolutePath();
            // A missing or zero-length file returns false without deleting anything.
            if (file.length() > 0 && file.exists() && file.isFile()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FileProvider throws when the file lies outside its configured paths. The
                    // catch then deletes the file and the method returns false.
                    Uri uri = FileProvider.getUriForFile(context, "com.alvovik.account.fileprovider", file);
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Before Android N a plain file URI is passed, with no read grant.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.deleteFile(apkPath);
        }
        return false;
    }

}
