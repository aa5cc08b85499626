/*
 * Puts text on the system clipboard as plain text after trimming it and removing carriage returns.
 * It also records the same cleaned text under the "COPY" preference and can show a toast.
 * clearCopy overwrites the clip with an empty one rather than removing it.
 */
package com.alvovik.account.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class SystemCopy {

    public static void copy(Context ctx, String str, String toast) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", str.trim().replace("\r", "")));
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.makeToast(ctx, toast);
        }
        // The preference is written only for a non-empty str, so copying an empty string leaves
        // the previous "COPY" value in place.
        if(!TextUtils.isEmpty(str)){
            SPUtils.put(ctx,"COPY",str.trim().replace("\r", ""));

        }
    }

    /**
     * Leaves the "COPY" preference unchanged.
     */
    public static void clearCopy(Context ctx){
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text",""));
    }

}
