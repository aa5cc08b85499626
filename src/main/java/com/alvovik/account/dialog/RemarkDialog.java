/*
 * Shows a multi-line remark editor with a character counter and reports the text through
 * OnRemarkEditListener. setEditListener supplies both the listener and the prefill text, which
 * adjustWidth loads in onCreate, so it must be called before the first show. show opens the soft
 * keyboard. The OK button and a tap on the root view both close the keyboard and dismiss the
 * dialog, and the dismiss override passes the current text to the listener.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.util.KeyBoardUtils;

/**
 * 自定义：备注编辑对话框
 */

public class RemarkDialog extends BaseDialog {

    private EditText edittext;
    /**
     * Prefill text set by setEditListener; it is an empty string by default.
     */
    private String remark = "";
    private TextView tvnumber;

    public interface OnRemarkEditListener {
        void editOk(String remark);
    }

    private OnRemarkEditListener editListener;

    public RemarkDialog(Activity context) {
        super(context);
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.root);
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.footerview_remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWidth();
    }

    /**
     * Requests the keyboard for edittext after super.show, each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        KeyBoardUtils.autoOpenKeyboard(getContext(), edittext);
    }

    private void adjustWidth() {
        edittext = (EditText) findViewById(R.id.etmark);
        edittext.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
        tvnumber = (TextView) findViewById(R.id.tvNum);
        // A tap on the root view closes the keyboard and the dialog; the dismiss override still
        // reports the text.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(context, edittext);
                RemarkDialog.this.dismiss();
            }
        });
        // Reports the text first, then closes the keyboard and dismisses the dialog.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.editOk(edittext.getText().toString());
                }
                KeyBoardUtils.closeKeyboard(context, edittext);
                RemarkDialog.this.dismiss();
            }
        });

        // Together these two calls let the remark wrap over several lines instead of scrolling
        // sideways.
        edittext.setSingleLine(false);
        edittext.setHorizontallyScrolling(false);
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: 25 characters show "25/140", and 150 show "140/140". The counter caps
                // only the displayed number and does not trim the text.
                if (s.length() > 140) {
                    tvnumber.setText("140/140");
                } else {
                    tvnumber.setText(s.length() + "/140");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The prefill is set before the cursor is moved, so the selection lands at the end of the
        // text; an empty remark puts the cursor at 0.
        if (this.edittext != null) {
            edittext.setText(remark);
        }
        edittext.setSelection(edittext.getText().toString().length());
    }

    /**
     * Must be called before the first show for the prefill to appear, because adjustWidth reads
     * remark in onCreate.
     */
    public void setEditListener(OnRemarkEditListener listener, String remark) {
        this.editListener = listener;
        this.remark = remark;
    }

    @Override
    public void dismiss() {
        // Every dismissal reports the current text, including one started by a tap on the root
        // view.
        super.dismiss();
        if (editListener != null) {
            editListener.editOk(edittext.getText().toString());
        }
    }
}
