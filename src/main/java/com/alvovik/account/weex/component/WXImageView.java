/*
 * Image view behind VImage that wraps each drawable it gets into a Weex ImageDrawable, sized to
 * its layout params minus padding and given the stored corner radii. Every setter funnels into
 * setImageDrawable(Drawable, boolean), and a changed layout reruns it with the current drawable so
 * the wrapper matches the new size. Once a drawable is set it tells the held VImage, through a
 * weak reference, that it is ready to render. Touch events go through normal view handling and
 * then to any registered Weex gesture listener.
 */
package com.alvovik.account.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.view.RoundCornerImageView;
import com.taobao.weex.ui.view.IRenderStatus;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.utils.ImageDrawable;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class WXImageView extends RoundCornerImageView implements VImage.Measurable, IRenderStatus<VImage>, WXGestureObservable {

    /**
     * Set by setBorderRadius and null until then; passed into every wrapper built.
     */
    private float[] cornerRadii;
    private WeakReference<VImage> componentRef;
    /**
     * Kept so onLayout can rebuild the wrapper with the same crop choice.
     */
    private boolean cropToFit;
    private WXGesture gestureListener;

    public WXImageView(Context context) {
        super(context);
    }


    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getResources().getDrawable(resId));
    }

    public void setImageDrawable(@Nullable Drawable drawable, boolean cropToFit) {
        this.cropToFit = cropToFit;

        // Without layout params the drawable is neither wrapped nor handed to the superclass, and
        // no readiness callback fires.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Target size is layout size less padding, e.g. width 200 with 10 px left and right
            // padding gives 180.
            Drawable result = ImageDrawable.createImageDrawable(drawable, getScaleType(), this.cornerRadii,
                    layoutParams.width - getPaddingLeft() - getPaddingRight(),
                    layoutParams.height - getPaddingTop() - getPaddingBottom(), cropToFit);
            if(result instanceof ImageDrawable){
                ImageDrawable imageDrawable = (ImageDrawable) result;
                float[] refCornerRadii = imageDrawable.getCornerRadii();
                // Pushes this view's radii onto the wrapper whenever the wrapper holds different
                // ones.
                if(!Arrays.equals(refCornerRadii, this.cornerRadii)){
                    imageDrawable.setCornerRadii(this.cornerRadii);
                }
            }
            super.setImageDrawable(result);
            // The weak reference keeps the view from holding the component alive; a collected
            // component just gets no callback.
            if (componentRef != null) {
                VImage component = componentRef.get();
                if (component != null)
                    component.readyToRender();
            }
        }

    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Plain drawable sets default to no cropping.
        setImageDrawable(drawable, false);
    }

    @Override
    public void setImageBitmap(@Nullable Bitmap bitmap) {
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        this.gestureListener = wxGesture;
    }

    @Override
    public WXGesture getGestureListener() {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        // The non-short-circuit | makes the listener see every event even when the superclass
        // already consumed it.
        return gestureListener != null? ret | gestureListener.onTouch(this, event): ret;
    }

    /**
     * Expects at least one radius: the first one, doubled and passed through DensityUtils.px2dp,
     * drives setRadius, while the whole array goes to ImageDrawable.
     */
    public void setBorderRadius(@NonNull float[] borderRadii) {
        cornerRadii = borderRadii;
        setRadius(DensityUtils.px2dp(getContext(),borderRadii[0] * 2));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // getDrawable() returns the current wrapper, which is passed back in and rebuilt for
            // the new bounds.
            setImageDrawable(getDrawable(), cropToFit);
        }
    }

    @Override
    public void holdComponent(VImage vImage) {
        componentRef = new WeakReference<>(vImage);
    }

    @Override
    public int getNaturalWidth() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof ImageDrawable) {
            return ((ImageDrawable) drawable).getBitmapWidth();
        }

        return -1;
    }

    @Override
    public int getNaturalHeight() {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof ImageDrawable) {
            return ((ImageDrawable) drawable).getBitmapHeight();
        }
        return -1;
    }
}
