// Stand-in for the Weex SDK (com.taobao.weex): a view that takes a gesture handler.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {

    void registerGestureListener(WXGesture wxGesture);

    WXGesture getGestureListener();
}
