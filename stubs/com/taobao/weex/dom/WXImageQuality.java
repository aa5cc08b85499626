// Stand-in for the Weex SDK (com.taobao.weex): image quality asked of the image adapter.
package com.taobao.weex.dom;

public enum WXImageQuality {
}
