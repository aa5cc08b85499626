/*
 * Wraps the error row view for the adapter, with no view lookups or click handling of its own.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;

public class ErrorViewHolder extends BaseViewHolder {

    protected RelativeLayout more;

    public ErrorViewHolder(View view, Context context) {
        super(view);
    }
}
