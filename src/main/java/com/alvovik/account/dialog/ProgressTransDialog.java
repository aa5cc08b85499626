/*
 * A dialog with the dialog_transparent style that shows the dialog_progress_trans layout, plus
 * static helpers that show and hide an instance for an Activity.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.alvovik.account.R;
import com.alvovik.account.external.permission.PermissionUtil;

public class ProgressTransDialog extends Dialog {
    public ProgressTransDialog(Context context) {
        // Uses the dialog_transparent style by default.
        this(context, R.style.dialog_transparent);
    }

    public ProgressTransDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_trans);
    }

    public static void showProgress(Activity context,
                                    ProgressTransDialog progressDialog) {

        // Does nothing for a null dialog or one that is already showing. Otherwise it passes the
        // activity and the dialog to PermissionUtil.getAlertPermission.
        if (progressDialog != null && !progressDialog.isShowing()) {
            PermissionUtil.getAlertPermission(context, progressDialog);
        }
    }

    public static void dismissProgress(Activity context,
                                       ProgressTransDialog progressDialog) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // A dialog that is showing is left as it is when the activity is null or
                // finishing.
                if (context == null || context.isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        }
    }
}
