/*
 * Wraps the header row view with no lookups or behavior of its own.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeadViewHolder extends RecyclerView.ViewHolder {
    public HeadViewHolder(View view) {
        super(view);
    }
}
