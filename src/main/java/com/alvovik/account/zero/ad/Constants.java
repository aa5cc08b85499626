/*
 * Holds shared ad error codes and a load timeout in milliseconds.
 */
package com.alvovik.account.zero.ad;

public interface Constants {
    int ERROR_AD_CONFIG_MISSING = 4000;
    int ERROR_AD_SPLASH_MISSING = 4001;

    /**
     * 广告加载超时时间，毫秒
     */
    int AD_TT_TIME_OUT = 5000;
}
