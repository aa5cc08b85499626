// Stand-in for the Weex SDK (com.taobao.weex): error thrown by engine registration.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
