/*
 * Keeps a footer row's AccountLimitView, found by its altv id when the holder is made; the class
 * is marked deprecated.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.view.AccountLimitView;

@Deprecated
public class FootViewHolder extends RecyclerView.ViewHolder {

    public AccountLimitView altv;

    public FootViewHolder(View itemView, Context context) {
        super(itemView);
        altv = itemView.findViewById(R.id.altv);
    }
}
