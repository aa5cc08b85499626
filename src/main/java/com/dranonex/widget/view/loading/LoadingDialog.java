/*
 * Builds and controls a full-width loading dialog that shows a message. createLoadingDialog
 * inflates the layout and keeps the message view and the dialog in fields. It must run before
 * setTipText, show or dismiss, which use those fields.
 */
package com.dranonex.widget.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.R;

public class LoadingDialog {
    TextView messageView;
    Dialog dialog;

    public Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_progress_layout, null);
        messageView = (TextView) v.findViewById(R.id.tvMsg);
        messageView.setText(msg);
        dialog = new Dialog(context, R.style.MyDialogStyle);
        // The back key can cancel the dialog, but touching outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and content height, centered on screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        return dialog;
    }

    public void setTipText(String msg) {
        // A null or empty message hides the text view instead of leaving blank space.
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }
    }

    public void show() {

        // Returns early when already showing, so repeated calls do not show it twice.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        // Dismisses only a showing dialog, so calling this twice does nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
