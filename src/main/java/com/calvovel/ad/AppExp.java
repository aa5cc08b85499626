/*
 * Unchecked exception passed to onFail as an error value with a code and a message. The Tengxun
 * source fills these from the SDK's AdError, and the no-arg form leaves the code at 0.
 */
package com.calvovel.ad;

public class AppExp extends RuntimeException {

    public static final int CODE_SUCCESS = 1;
    public static final int ERROR_UNKNOWN = -4000;
    public static final int ERROR_AD_SRC_MISSING = 4000;

    private int errorCode;
    private String errorMsg;

    public AppExp() {
    }

    public AppExp(int code, String msg) {
        super(msg);
        errorCode = code;
        errorMsg = msg;
    }

    public int code() {
        return errorCode;
    }

    public String msg() {
        return errorMsg;
    }

}
