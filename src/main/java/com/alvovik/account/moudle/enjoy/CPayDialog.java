/*
 * A small centred dialog with a content text, an optional title and two buttons, which
 * EnjoyBuyActivity shows after a cancelled payment. Its views are looked up in onCreate, which
 * runs on the first show(), so setContent and setTitleView only take effect once the dialog has
 * been shown; before that they do nothing. The confirm button reports to the DismissL listener and
 * closes the dialog, while the other button only closes it.
 */
package com.alvovik.account.moudle.enjoy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;

public class CPayDialog extends BDialog implements View.OnClickListener {

    private Activity                       activity;
    private View.OnClickListener           clickListener;
    private TextView                       contentView;
    private RelativeLayout                 rootView;
    /**
     * Set through setDismiss and may stay null, in which case the confirm button just closes the
     * dialog.
     */
    private DismissL                       dismissListener;
    private TextView  titleView;

    public CPayDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initOnShowListener();
    }

    protected int getLayoutResId() {
        return R.layout.dialog_jixupay;
    }

    @Override
    public View getRootView() {
        // Null until onCreate has run.
        return rootView;
    }

    private void initOnShowListener() {
        // Both buttons go to onClick below, which tells them apart by id.
        findViewById(R.id.tvknow).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.root);
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.tvtitle);
    }

    public void setOnclick(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setContent(String content) {
        if (contentView != null)
            contentView.setText(content);
    }

    public void setTitleView() {
        if (titleView != null){
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvknow:
                if (dismissListener != null) {
                    // Always reports true, and the listener runs before the dialog is dismissed.
                    dismissListener.dissOk(true);
                }
                dismiss();
                break;
            case R.id.share:
                // Closes the dialog without notifying the listener.
                dismiss();
                break;
        }
    }

    /**
     * Sets the text and reveals the title; the no-argument overload only reveals whatever text the
     * layout already holds.
     */
    public void setTitleView(String error) {
        if (titleView != null){
            titleView.setText(error);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public interface DismissL {
        void dissOk(boolean isDismiss);
    }

    /**
     * These hooks return fixed answers whatever the argument: centred, zero padding and
     * cancelable.
     */
    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }

    public void setDismiss(DismissL dismissL) {
        this.dismissListener = dismissL;
    }
}
