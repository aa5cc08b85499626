/*
 * Splits an ARGB color int into channels returned as {a, r, g, b}.
 */
package com.alvovik.account.util;

public class ColorUtil {

    public static int[] getArgb(int srcColor) {
        int b = srcColor & 0xff;//获取低八位有效值
        // Unsigned shift keeps alpha within 0..255 even when the color int is negative.
        int a = srcColor >>> 24;//获取向高位的8位值
        int r = (srcColor >> 16) & 0xff;//获取次高八位值
        int g = (srcColor >> 8) & 0xff; //获取次低八位的值
        return new int[]{a, r, g, b};
    }

}
