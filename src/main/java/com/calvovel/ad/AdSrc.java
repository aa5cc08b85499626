/*
 * Provider identifiers with their string keys. getAdSrc scans the constants and returns UNKNOWN
 * when none matches, including for a null key.
 */
package com.calvovel.ad;

public enum AdSrc {

    UNKNOWN("unknown"),
    TOUTIAO("toutiao"),
    TENGXUN("tengxun");

    private String key;

    AdSrc(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static AdSrc getAdSrc(String key) {
        AdSrc[] values = AdSrc.values();
        AdSrc src = UNKNOWN;
        for (AdSrc value : values) {
            if (value.key.equals(key)) {
                src = value;
                break;
            }
        }

        return src;
    }
}
