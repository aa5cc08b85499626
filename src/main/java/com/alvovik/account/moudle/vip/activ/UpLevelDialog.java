/*
 * Shows a transparent-styled dialog built from the dialog_level_notice layout, with a close
 * control and a copy control. Copy puts the text shown in tvwx onto the system clipboard as plain
 * text and shows a toast. The views are wired in onCreate, so they exist only after show() has
 * created the dialog. The dialog itself is the click listener and chooses the action by view id.
 */
package com.alvovik.account.moudle.vip.activ;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.ToastUtil;

public class UpLevelDialog extends Dialog implements View.OnClickListener{
    private View.OnClickListener clickListener;
    private TextView tvWx;
    private TextView tvCopy;

    public UpLevelDialog(Activity activity) {
        super(activity, R.style.dialog_transparent);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resLayoutId = getLayoutResId();
        setContentView(resLayoutId);
        initViews();

    }

    /**
     * The close view is used without being stored; only tvcopy and tvwx are kept in fields for
     * onClick.
     */
    private void initViews() {
        findViewById(R.id.close).setOnClickListener(this);
        tvCopy = (TextView) findViewById(R.id.tvcopy);
        tvWx = (TextView) findViewById(R.id.tvwx);
        tvCopy.setOnClickListener(this);
    }

    public void setOnclick(View.OnClickListener onclick) {
        clickListener = onclick;
    }

    /**
     * Replaces the current primary clip. The label "text" is only metadata on the clip.
     */
    public void copyToClipboard(Context context ,String text) {
        ClipboardManager myclipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", text);
        myclipboard.setPrimaryClip(myClip);
        ToastUtil.makeToast(context, "已成功复制微信号到粘贴板");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tvcopy:
                // Copies whatever tvwx currently displays, so a change to that text in the layout
                // changes what gets copied.
                copyToClipboard(getContext(), tvWx.getText().toString());
                break;
        }
    }

    /**
     * Any layout returned here must contain views with the ids close, tvcopy and tvwx, because
     * initViews uses them without null checks.
     */
    protected int getLayoutResId() {
        return R.layout.dialog_level_notice;
    }
}
