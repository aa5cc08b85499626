// Stand-in for the Weex SDK (com.taobao.weex): a callback into a Weex page's script.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);
}
