/*
 * Shows a short toast from either a literal message or a string resource id.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void makeToast(Context ctx,String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context ctx, int res) {
        Toast.makeText(ctx, res, Toast.LENGTH_SHORT).show();
    }

}
