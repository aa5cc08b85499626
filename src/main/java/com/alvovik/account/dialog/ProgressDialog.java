package com.alvovik.account.dialog;

import android.content.Context;

/**
 * The busy dialog of network requests. It is the progress dialog of ProgressTransDialog,
 * including its static showProgress/dismissProgress.
 */
public class ProgressDialog extends ProgressTransDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
