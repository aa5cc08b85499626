/*
 * Binds the three ButterKnife views of OrderListActivity by resource id and clears them on unbind.
 * The one-argument constructor searches from the window's decor view.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class OrderListActivity_ViewBinding implements Unbinder
{
    private OrderListActivity activity;

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity activity)
    {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity activity,View view)
    {
        this.activity = activity;
        // Each lookup is required: if the id is missing or the view has a different type, binding
        // throws instead of leaving the field null.
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.emptyView = Utils.findRequiredViewAsType(view, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
        activity.errorView = Utils.findRequiredViewAsType(view,R.id.error,"field 'errorView'",RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        OrderListActivity temp;
         temp=activity;
        // The activity reference is cleared right after this check, so a second unbind throws.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");
        activity=null;
        temp.recyclerView=null;
        temp.emptyView=null;
        temp.errorView=null;
    }
}
