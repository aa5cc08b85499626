package com.alvovik.account.base.net.net.up_yun;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 for the UpYun form upload: the policy goes out as the Base64 of its UTF-8 JSON, on one
 * line.
 */
public class Base64Coder {

    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
