/*
 * Saves and restores two account and password pairs in SPUtils under separate keys. The account is
 * stored as given, and the password is passed through DesUtils.encode with DES_KEY. The getters
 * decode with the same key and return a two-element array of account and password.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.text.TextUtils;

public class SPKeyUtil {

    // 密码加密用的DES密钥
    private static final String DES_KEY = "YOUR_DES_KEY";

    /************************************** 手机帐号密码 ******************************************/

    public static void savePhonePwd(Context ctx, String account, String pwd) {
        SPUtils.put(ctx, "user_account", account);

        SPUtils.put(ctx, "user_pwd", DesUtils.encode(DES_KEY, pwd));
    }

    public static String[] getPhonePwd(Context ctx) {
        String[] phonePwdArr = new String[2];
        phonePwdArr[0] = SPUtils.getString(ctx, "user_account", "");

        String pwd = SPUtils.getString(ctx, "user_pwd", "");
        // Missing entries come back as empty strings, and decoding is skipped for an empty stored
        // password, so it stays empty.
        if (!TextUtils.isEmpty(pwd)) {
            pwd = DesUtils.decode(DES_KEY, pwd);
        }
        phonePwdArr[1] = pwd;
        return phonePwdArr;
    }

    /************************************** 分享帐号密码 ******************************************/
    public static void savePinkPwd(Context ctx, String account, String pwd) {
        SPUtils.put(ctx, "pink_account", account);

        SPUtils.put(ctx, "pink_pwd", DesUtils.encode(DES_KEY, pwd));
    }

    public static String[] getPinkPwd(Context ctx) {
        // Same layout as getPhonePwd: index 0 is the account and index 1 the decoded password,
        // both read from the pink_* keys.
        String[] phonePwdArr = new String[2];
        phonePwdArr[0] = SPUtils.getString(ctx, "pink_account", "");

        String pwd = SPUtils.getString(ctx, "pink_pwd", "");
        if (!TextUtils.isEmpty(pwd)) {
            pwd = DesUtils.decode(DES_KEY, pwd);
        }
        phonePwdArr[1] = pwd;
        return phonePwdArr;
    }
}
