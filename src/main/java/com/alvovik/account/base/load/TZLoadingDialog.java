/*
 * Centered, non-cancelable loading dialog that inflates a progress layout and binds its views. It
 * starts the loading bar's animation on show and calls the bar's detach handler on dismiss. The UI
 * agent creates and caches one per activity.
 */
package com.alvovik.account.base.load;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;

class TZLoadingDialog extends BDialog {

    private int layoutRes = R.layout.tz_dialog_base_progress;

    @BindView(R.id.root)
    RelativeLayout root;

    @BindView(R.id.iv_loading_bg)
    LoadProgressBar iv_loading_bg;

    public View progressView;

    private Activity activity;


    public TZLoadingDialog(Activity activity) {
        super(activity, R.style.load_dialog_transparent);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view; root and iv_loading_bg stay null until then.
        ButterKnife.bind(this);

    }


    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        iv_loading_bg.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first so the window and bar exist before the animation starts.
        iv_loading_bg.startAnimator();
    }

    /**
     * These hooks ignore their arguments: always centered, no padding, never cancelable.
     */
    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        return false;
    }
}
