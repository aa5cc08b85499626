/*
 * Declares a Weex component whose host view is an ImageView, registered with lazy loading off,
 * plus the Measurable contract a host view implements to report an image's natural pixel size.
 */
package com.alvovik.account.weex.component;

import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Image component for WEEX
 */
@Component(lazyload = false)
public class VImage extends WXComponent<ImageView> {

    /**
     * WXImageView returns -1 from both methods when its current drawable isn't an ImageDrawable.
     */
    public interface Measurable {
        int getNaturalWidth();
        int getNaturalHeight();
    }

    public VImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Both constructors only forward to WXComponent; this one also passes the type.
     */
    public VImage(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

}
