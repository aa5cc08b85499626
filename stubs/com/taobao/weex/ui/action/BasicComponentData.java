// Stand-in for the Weex SDK (com.taobao.weex): data a component is created from.
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
