/*
 * Reuses the city adapter's rows for provinces, and redraws the list whenever a new province list
 * is set.
 */
package com.alvovik.account.util.location;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists province names, one a row.
 */
public class ProviceAdapter extends CitysAdapter<Provice> {

    public ProviceAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(ArrayList<Provice> list) {
        super.setList(list);
        notifyDataSetChanged();
    }
}
