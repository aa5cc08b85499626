/*
 * Binds the activity's required container frame and empty-state layout into its fields on
 * construction, and unbind clears them; a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class WatterBillActivity_ViewBinding implements Unbinder {
  private WatterBillActivity target;

  @UiThread
  public WatterBillActivity_ViewBinding(WatterBillActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // inflated when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatterBillActivity_ViewBinding(WatterBillActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.flcontainer, "field 'mContainer'", FrameLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatterBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.empty = null;
  }
}
