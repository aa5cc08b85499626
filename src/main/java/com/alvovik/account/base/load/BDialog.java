/*
 * Base dialog that fixes the font scale when created. On each show, it sizes the window to the
 * display width minus a padding, applies a gravity and a cancelable flag, and plays a spring scale
 * animation on the root view. Subclasses supply those values through the abstract hooks and must
 * return a root view that exists once their content is set.
 */
package com.alvovik.account.base.load;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alvovik.account.R;
import com.alvovik.account.util.AnimatorUtil;

public abstract class BDialog extends Dialog {

    private Context context;
    private int gravity = Gravity.CENTER;
    private int padWidth = 0;
    private int padHeight = 0;
    private boolean cancelable = false;

    public BDialog(Context context, @StyleRes int styleRes) {
        super(context, styleRes);
        this.context = context;
    }

    public BDialog(Context context) {
        this(context, R.style.dialog_transparent);
        // This constructor casts context to Activity, so it needs an Activity; the show listener
        // makes the same cast.
        this.setOwnerActivity((Activity) context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces font scale 1.0 before content is laid out, so dialog text ignores the system
        // font-size setting.
        TZUIAgent.fixFontScale(context);
        initOnShowListener();
    }

    private void initOnShowListener() {
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs after the window appears; width is the display width minus the padding
                // hook's result, e.g. 1080 − 0 = 1080 pixels.
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
                windowLayoutParams.width = display.getWidth() - setPadWidth(padWidth);
                getWindow().setAttributes(windowLayoutParams);
                getWindow().setGravity(setGravity(gravity));
                setCancelable(isCancelable(cancelable));
            }
        });
    }


    public abstract int setGravity(int gravity);
    public abstract int setPadHeight(float padHeight);
    public abstract int setPadWidth(float padWidth);
    public abstract boolean isCancelable(boolean cancelable);


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    
    @Override
    public void show() {
        super.show();
        try {
            // The animation starts after super.show() so the root view exists; a null view is
            // caught and logged instead of crashing.
            AnimatorUtil.onScaleAnimationBySpringWayOne(getRootView());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    public abstract View getRootView();
}
