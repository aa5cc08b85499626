/*
 * A dialog that shows a hint text, with an optional title, in one of three button layouts. Callers
 * set its fields through the setters before it is first shown, because onCreate reads them once:
 * initViews finds the views and applies the gravity, then bindViews fills them in. The two confirm
 * buttons pass the click to the caller's listener and then dismiss. The copy button puts copyText
 * on the clipboard and shows a toast, but leaves the dialog open.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.ToastUtil;

public class ToastDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Any value other than 0, 1 or 2 leaves both button layouts at the visibility set in the
     * layout file.
     */
    private int type = 0;  // 0只弹框 1两个按钮 2复制内容提示框
    private String hintText;
    /**
     * The gravity is applied only in initViews, so setHintTextGravity has an effect only if it is
     * called before the dialog is created.
     */
    private int hintGravity = Gravity.CENTER;
    private String copyText;
    private String title;
    private String rightButtonText;
    private View.OnClickListener clickListener;

    private LinearLayout doubleLayout;
    private TextView contentText;
    private RelativeLayout singleLayout;
    private TextView titleText;
    private TextView copyButton;

    public ToastDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ToastDialog(Context context) {
        // Without a theme argument, the dialog uses the dialog_transparent style.
        this(context, R.style.dialog_transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
        // initViews must run before bindViews, because bindViews writes to the view fields that
        // initViews assigns.
        initViews();
        bindViews();
    }

    /**
     * toast类型,0、只弹框 1、两个按钮 2、复制提示框
     */
    public void setType(int type) {
        this.type = type;
    }


    public void setHintText(String hint) {
        hintText = hint;
    }

    public void setHintText(int hint) {
        // The string is resolved at once through the stored context, so a resource id with no
        // string fails here rather than at show time.
        hintText = context.getResources().getString(hint);
    }

    /**
     * This replaces Dialog's window-title behaviour: the string is only stored, and bindViews
     * later shows it in titleTv.
     */
    @Override
    public void setTitle(int title) {
        this.title = context.getResources().getString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRightBtnString(String text) {
        this.rightButtonText = text;
    }

    public void setCopyType(String HintText, String copyText) {
        // This forces copy mode, but a later setType call still overrides it.
        type = 2;
        this.hintText = HintText;
        this.copyText = copyText;
    }

    public void setOnclick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHintTextGravity(int gravity) {
        this.hintGravity = gravity;
    }

    /**
     * 绑定子控件
     */
    private void initViews() {
        contentText = (TextView) findViewById(R.id.contentTv);
        contentText.setGravity(hintGravity);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_ok2).setOnClickListener(this);
        // dialog_ok, dialog_ok2 and dialog_cancel get their listener here; the copy button is
        // wired in bindViews only for type 2.
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        singleLayout = (RelativeLayout) findViewById(R.id.single_rela);
        doubleLayout = (LinearLayout) findViewById(R.id.double_rela);
        titleText = (TextView) findViewById(R.id.titleTv);
        copyButton = (TextView) findViewById(R.id.copy_btn);
    }

    /**
     * 绑定数据
     */
    private void bindViews() {
        // An empty or null title leaves titleTv at the visibility set in the layout file.
        if (!TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        // Only the text of dialog_ok2 can be replaced; dialog_ok keeps the label from the layout.
        if (!TextUtils.isEmpty(rightButtonText)) {
            TextView okBtn = (TextView) findViewById(R.id.dialog_ok2);
            okBtn.setText(rightButtonText);
        }
        contentText.setText(hintText);
        if (type == 0) {
            singleLayout.setVisibility(View.VISIBLE);
            doubleLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            singleLayout.setVisibility(View.GONE);
            doubleLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            singleLayout.setVisibility(View.VISIBLE);
            doubleLayout.setVisibility(View.GONE);
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_btn:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", copyText);
                clipboard.setPrimaryClip(clip);
                ToastUtil.makeToast(context, R.string.copy_success);
                break;
            case R.id.dialog_ok:
                // The listener receives the clicked view, so one listener can tell dialog_ok from
                // dialog_ok2 by its id; the dialog is dismissed only after the listener returns.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.dialog_ok2:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            // Cancel dismisses without calling the listener.
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }
}
