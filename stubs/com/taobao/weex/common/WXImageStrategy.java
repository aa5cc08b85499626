// Stand-in for the Weex SDK (com.taobao.weex): image loading options passed to the image adapter.
package com.taobao.weex.common;

public class WXImageStrategy {
}
