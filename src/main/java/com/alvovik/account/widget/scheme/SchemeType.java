/*
 * Holds the scheme URL prefixes that mark how a link is handled (H5 page, Safari, native method or
 * third-party app), plus http.
 */
package com.alvovik.account.widget.scheme;

public class SchemeType {
    /**H5处理*/
    public static String H5_TYPE = "pinkwalletsns://app/H5";
    /**safari打开*/
    public static String SAFARI_TYPE = "pinkwalletsns://app/safari";
    /**原生跳转*/
    public static String NATIVE_TYPE = "pinkwalletsns://app/nativeMethod";
    /**其他App跳转*/
    public static String THIRD_TYPE = "pinkwalletsns://app/ThirdpartyApp";
    /** 协议*/
    public static String HTTP = "http";

    /**
     * Bare scheme name that the four app prefixes above all start with.
     */
    public static String OTHER_TYPE = "pinkwalletsns";

}
