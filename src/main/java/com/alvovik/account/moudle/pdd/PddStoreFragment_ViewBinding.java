/*
 * Binds PddStoreFragment's recyclerView and springView to the views with ids recyclerView and
 * refresh inside the given root, and clears them again in unbind. findRequiredViewAsType fails if
 * either view is missing or has another type.
 */
package com.alvovik.account.moudle.pdd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;

public class PddStoreFragment_ViewBinding implements Unbinder {
  private PddStoreFragment target;

  @UiThread
  public PddStoreFragment_ViewBinding(PddStoreFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PddStoreFragment target = this.target;
    // The target is set to null on the first unbind, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
  }
}
