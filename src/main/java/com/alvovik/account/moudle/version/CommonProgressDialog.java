package com.alvovik.account.moudle.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alvovik.account.node.LaunchNode;

/**
 * Offers the new version named in the launch data; updating downloads its APK with DownloadTask,
 * which then opens the installer. Needs an Activity context to download.
 */
public class CommonProgressDialog extends AlertDialog {

    public CommonProgressDialog(final Context context, final LaunchNode launchNode) {
        super(context);
        setTitle("发现新版本 " + launchNode.getVersion().getVersion());
        setButton(BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context instanceof Activity) {
                    new DownloadTask((Activity) context, "kemeng", null, null).execute(launchNode.getVersion().getDown_url());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }
}
