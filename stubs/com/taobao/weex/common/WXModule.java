// Stand-in for the Weex SDK (com.taobao.weex): base of native modules a Weex page calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
