/*
 * A centered, cancelable notice dialog with a title, a content text and one acknowledge button;
 * pressing the button dismisses it and then runs the optional click callback. Its views are looked
 * up in onCreate, which Android runs on the first show(). Until then setContent and both
 * setTitleView methods do nothing, so callers show the dialog before setting text.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;

public class NoticeDialog extends BDialog implements View.OnClickListener{

    private RelativeLayout rootLayout;
    private OnClickListener clickListener;
    private TextView contentView,titleView;

    public NoticeDialog(Activity ownerActivity) {
        super(ownerActivity);
        setOwnerActivity(ownerActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutResId());
        // Despite its name, this only looks up views and attaches the button listener. It must
        // follow setContentView, or findViewById returns null.
        initOnShowListener();
    }

    @Override
    public View getRootView() {
        // Null until onCreate has run.
        return rootLayout;
    }

    private void initOnShowListener() {
        findViewById(R.id.tvknow).setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.tvtitle);
    }

    public void setOnclick(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setContent(String content){
        if (contentView != null){
            contentView.setText(content);
        }
    }

    /**
     * Reveals the title without changing it, so the text from the layout is shown.
     */
    public void setTitleView(){
        if (titleView != null){
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the callback runs, so the callback sees an already closing dialog.
        if (view.getId() == R.id.tvknow){
            dismiss();
            if (clickListener != null){
                clickListener.click();
            }
        }

    }

    public void setTitleView(String title){
        if (titleView != null){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    protected int getLayoutResId() {
        return R.layout.dialog_red_notice;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        // Returns true whatever argument is passed.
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

    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    public interface OnClickListener{
        void click();
    }

}
