/*
 * ButterKnife binder that assigns UIHomeFragment's recycler view from the R.id.recy lookup and
 * clears it on unbind. The lookup throws if the id is missing or is not a RefreashRecyclerView.
 * Calling unbind a second time throws.
 */
package com.alvovik.account.moudle.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.view.RefreashRecyclerView;

public class UIHomeFragment_ViewBinding implements Unbinder {
  private UIHomeFragment target;

  @UiThread
  public UIHomeFragment_ViewBinding(UIHomeFragment target, View source) {
    this.target = target;

    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recyView'", RefreashRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIHomeFragment target = this.target;
    // Detects a repeated unbind, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyView = null;
  }
}
