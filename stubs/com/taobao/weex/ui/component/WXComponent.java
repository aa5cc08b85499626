// Stand-in for the Weex SDK (com.taobao.weex): base of native components of a Weex page. No
// engine creates them here.
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    }

    /**
     * Nothing waits for the component to be ready.
     */
    public void readyToRender() {
    }
}
