// Stand-in for the expandable-list part of BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener.expand.AbstractAdapterItem):
// one row of a BaseExpandableAdapter, which inflates its layout, finds its views and binds each model.
package com.chad.library.adapter.base.listener.expand;

import android.view.View;

public abstract class AbstractAdapterItem<T> {

    public abstract int getLayoutResId();

    /** Called once, after the row's layout is inflated. */
    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    /** Called each time the row shows the model at this position. */
    public abstract void onUpdateViews(T model, int position);
}
