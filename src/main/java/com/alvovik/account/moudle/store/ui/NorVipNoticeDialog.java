/*
 * Shows a centered, cancelable notice dialog with a content text, an optional title and two
 * buttons. Its views are looked up in onCreate, so setContent and setTitleView only take effect
 * once the dialog has been created, for example after show; before that they do nothing. Every
 * click first goes to the optional listener from setOnclick. Then the tvknow button opens
 * TUpAcyivity, and the share button reports dissOk(true) to the DismissL listener; both buttons
 * close the dialog.
 */
package com.alvovik.account.moudle.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;

public class NorVipNoticeDialog extends BDialog implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView contentView,titleView;
    private View.OnClickListener clickListener;
    private DismissL dismissListener;
    private Activity activity;

    public NorVipNoticeDialog(Activity activity) {
        super(activity);
        this.activity=activity;
        // Records the activity as owner. The field copy is used to start TUpAcyivity from the
        // click handler.
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initOnShowListener();
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    private void initOnShowListener() {
        findViewById(R.id.tvknow).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        contentView = (TextView) findViewById(R.id.content);
        titleView =  findViewById(R.id.tvtitle);
    }

    public void setOnclick(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setTitleView() {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before the built-in action, and it runs for either button.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        switch (v.getId()) {
            case R.id.tvknow:
                activity.startActivity(new Intent(activity, TUpAcyivity.class));
                dismiss();
                break;
            case R.id.share:
                // Only the share button notifies DismissL, passing true; the tvknow path never
                // calls it.
                if (dismissListener != null) {
                    dismissListener.dissOk(true);
                }
                dismiss();
                break;
        }
    }

    public void setTitleView(String content) {
        if (titleView != null) {
            titleView.setText(content);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    public interface DismissL {
        void dissOk(boolean back);
    }

    public void setDismiss(DismissL dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected int getLayoutResId() {
        return R.layout.dialog_normalvip_red_notice;
    }

    /**
     * Ignores its argument and always centers the dialog. The next three overrides likewise return
     * fixed values whatever is passed.
     */
    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public int setPadHeight(float mHeight) {
        return 0;
    }

    @Override
    public int setPadWidth(float mWidth) {
        return 0;
    }

    @Override
    public boolean isCancelable(boolean cancel) {
        return true;
    }
}
