// Stand-in for the Weex SDK (com.taobao.weex): a callback into a Weex page's script.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    // The script keeps the callback for further answers; with no engine here it is one more invoke.
    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
