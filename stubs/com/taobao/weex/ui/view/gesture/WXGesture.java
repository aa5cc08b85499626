// Stand-in for the Weex SDK (com.taobao.weex): gesture handler of a component's view.
package com.taobao.weex.ui.view.gesture;

import android.view.View;

public interface WXGesture extends View.OnTouchListener {
}
