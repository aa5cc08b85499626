/*
 * Connects the six view fields of BuyCardListActivity to the views with matching ids, and clears
 * them again on unbind. Every lookup is required, so a missing id fails at bind time instead of
 * leaving a null field.
 */
package com.alvovik.account.moudle.enjoy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;

public class BuyCardListActivity_ViewBinding implements Unbinder {
    private BuyCardListActivity target;

    @UiThread
    public BuyCardListActivity_ViewBinding(BuyCardListActivity target) {
        // Without an explicit root, views are searched for under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyCardListActivity_ViewBinding(BuyCardListActivity target, View source) {
        this.target = target;

        target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
        target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
        // errorView is bound as a plain View because the activity only looks up a child inside it.
        target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyCardListActivity target = this.target;
        // A second unbind throws. target is cleared before the fields so the binding keeps no
        // reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlload = null;
        target.ivload = null;
        target.recyclerView = null;
        target.springView = null;
        target.errorView = null;
        target.emptyView = null;
    }
}
