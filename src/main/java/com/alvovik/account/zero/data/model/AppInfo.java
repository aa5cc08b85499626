/*
 * Plain holder of client environment strings such as device, OS version, product version and
 * channel.
 */
package com.alvovik.account.zero.data.model;

public class AppInfo {
    public String screen;
    public String product_version;
    public String product;
    public String device;
    public String os_version;
    public String os;
    public String channel;
}
