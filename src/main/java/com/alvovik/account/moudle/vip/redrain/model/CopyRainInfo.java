/*
 * Plain mutable holder for one red-rain entry. It has three static int codes, 0, 1 and 2, plus
 * per-entry fields that callers fill in and read directly.
 */
package com.alvovik.account.moudle.vip.redrain.model;

public class CopyRainInfo {
    public static int REDRAIN = 0;
    public static int REDRAIN_GOT = 1;
    public static int REDRAIN_OUT = 2;
    public String username;
    public String title;
    public long created_time;
    public int last_money;
    public int type;
    public int packType;
    public int id;
    public int status;
    //  是否已经过期的红包
    public boolean isOutTimeRed = false;
}
