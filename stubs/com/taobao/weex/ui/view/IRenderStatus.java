// Stand-in for the Weex SDK (com.taobao.weex): a view that holds the component it renders.
package com.taobao.weex.ui.view;

import com.taobao.weex.ui.component.WXComponent;

public interface IRenderStatus<T extends WXComponent> {

    void holdComponent(T component);
}
