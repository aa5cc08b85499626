package com.alvovik.account.util;

public class MD5 {

    /**
     * Lower-case hex MD5 of text.
     */
    public static String hexdigest(String text) {
        return SecurityLib.EncryptToMD5(text);
    }
}
