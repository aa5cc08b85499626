/*
 * Prompts with the session_token_overdue text, and its click handler logs the user out through
 * LoginUserUtil. It returns early unless the context is an Activity that is not finishing.
 * Otherwise it builds a ToastDialog that neither the back key nor an outside touch can dismiss,
 * and passes it to PermissionUtil.getAlertPermission instead of showing it here.
 */
package com.alvovik.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.permission.PermissionUtil;

public class DialogUtil {

    public static void showLoginOutDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof FApplication) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        ToastDialog toastDialog = new ToastDialog(context);
        toastDialog.setHintText(R.string.session_token_overdue);
        toastDialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserUtil.loginOut(context);
            }
        });
        toastDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes that key, so the dialog stays up until
                // it is clicked; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        toastDialog.setCanceledOnTouchOutside(false);
        PermissionUtil.getAlertPermission(context, toastDialog);
    }
}
