/*
 * Binds six views from a SettlementFragment layout to the fragment's fields, then clears them
 * again. The constructor looks up each id under the given source view. unbind may run only once
 * after construction.
 */
package com.alvovik.account.moudle.vip.profit;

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

public class SettlementFragment_ViewBinding implements Unbinder {
  private SettlementFragment target;

  @UiThread
  public SettlementFragment_ViewBinding(SettlementFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementFragment target = this.target;
    // A second unbind call finds target already null and throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent.
    this.target = null;

    // Nulling each field keeps the fragment from holding views of a discarded layout.
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.rlload = null;
    target.ivload = null;
    target.springView = null;
  }
}
