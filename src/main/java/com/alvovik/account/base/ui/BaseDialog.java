/*
 * Base for dialogs that fill the screen width and slide their content in and out. Subclasses
 * supply the layout, the view to animate and an optional outside area. onCreate sets the layout
 * and loads both animations. show hides the keyboard, stretches the window and plays the
 * in-animation. Closing through back, the outside area or closeDialog plays the out-animation, and
 * dismiss is called when it ends.
 */
package com.alvovik.account.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alvovik.account.R;
import com.alvovik.account.util.KeyBoardUtils;

/**
 * 自定义基础对话框
 */

public abstract class BaseDialog extends Dialog {

    /**
     * When false, show skips the in-animation, but closeDialog still animates out before
     * dismissing.
     */
    private boolean animEnabled = true;

    protected Activity context;

    public void setAnimalEnable(boolean enable) {
        this.animEnabled = enable;
    }

    protected Animation pushInAnim;
    protected Animation pushOutAnim;

    public BaseDialog(Activity context, int theme) {

        super(context, theme);
        this.context = context;

    }

    public BaseDialog(Activity context) {
        // Defaults to the transparent dialog style.
        this(context, R.style.dialog_transparent);
    }


    /**
     * 隐藏view组
     */
    public void gone(View... views) {
        for (View v : views) {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * 显示view组
     */
    public void visable(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());


        pushInAnim = AnimationUtils.loadAnimation(context,
                R.anim.selector_anim_push_in);
        pushOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.selector_anim_push_out);
        // Dismissal waits for the out-animation to end, so a closing dialog stays visible until
        // the slide finishes.
        pushOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });

        // The outside view is optional; when getEmptyView returns null, no outside-tap handler is
        // set here.
        if (getEmptyView() != null) {
            getEmptyView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    closeDialog();
                }
            });
        }
    }


    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which sets the layout and loads the
        // animations used below.
        super.show();

        //每当再次弹出时首先隐藏键盘
        KeyBoardUtils.closeKeyboard(context, context.getCurrentFocus());

        adjustWidth();
        if (animEnabled) {
            getDataView().startAnimation(pushInAnim);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the dialog closes through the out-animation instead of being
        // dismissed at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 宽度等于屏幕宽度
     */
    @SuppressWarnings("deprecation")
    private void adjustWidth() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window width to the display width in pixels and leaves the height unchanged.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    protected void closeDialog() {
        // Requires onCreate to have run, since pushOutAnim is loaded there.
        getDataView().startAnimation(pushOutAnim);
    }

    protected abstract int getLayoutResId();

    protected abstract View getDataView();

    protected abstract View getEmptyView();

}
