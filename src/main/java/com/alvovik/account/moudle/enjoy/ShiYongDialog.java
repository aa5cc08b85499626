/*
 * Shows a centered dialog built from the dialog_shiyong layout, with a content text, an optional
 * title and two buttons. Views are looked up in onCreate, so setContent and the setTitleView
 * overloads only change anything once the dialog has been created, usually by show(); before that
 * they do nothing. Pressing tvknow reports true to the DismissL callback and then closes the
 * dialog, while share only closes it.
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

public class ShiYongDialog extends BDialog implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private DismissL dismissListener;
    private TextView contentView;
    private TextView titleView;
    private View.OnClickListener onclickListener;
    private Activity ownerActivity;
    public ShiYongDialog(Activity activity) {
        super(activity);
        ownerActivity=activity;
        setOwnerActivity(activity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initOnShowListener runs, because every findViewById there
        // searches this content view.
        setContentView(getLayoutResId());
        initOnShowListener();
    }
    @Override
    public View getRootView() {
        return rootLayout;
    }
    /**
     * Registers this dialog as click handler for both buttons and caches the root, content and
     * title views; no show listener is set here.
     */
    private void initOnShowListener() {
        findViewById(R.id.tvknow).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        rootLayout = findViewById(R.id.root);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.tvtitle);
    }
    public void setOnclick(View.OnClickListener onClick){
        this.onclickListener = onClick;

    }
    public void setContent(String content){
        if (contentView != null){
            contentView.setText(content);
        }
    }
    /**
     * Makes the title visible with whatever text it already holds, as set in the layout or by an
     * earlier setTitleView(String).
     */
    public void setTitleView(){
        if (titleView != null){
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share:
                dismiss();
                break;
            // The callback runs before dismiss(), so the dialog is still showing when DismissL
            // hears of it.
            case    R.id.tvknow:
                if (dismissListener != null){
                    dismissListener.dissOk(true);
                }
                dismiss();
                break;
        }
    }

    public void setTitleView(String title){
        if (titleView != null){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    public void setDismiss(DismissL dismissListener){
        this.dismissListener = dismissListener;
    }
    public interface DismissL{
        void dissOk(boolean isDismiss);
    }
    protected int getLayoutResId() {
        return R.layout.dialog_shiyong;
    }
    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }
    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }
    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }
    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }
}
