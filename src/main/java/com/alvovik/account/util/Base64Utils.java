package com.alvovik.account.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

    /**
     * Base64 of the UTF-8 bytes of text, on one line with no wrapping.
     */
    public static String getBase64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
