/*
 * Binds the activity's top bar and RecyclerView fields to views found under a given root, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. Unbind works only once: a second call finds the stored activity already null and throws.
 */
package com.alvovik.account.moudle.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class NecesToolsActivity_ViewBinding implements Unbinder {
  private NecesToolsActivity activity;

  @UiThread
  public NecesToolsActivity_ViewBinding(NecesToolsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NecesToolsActivity_ViewBinding(NecesToolsActivity activity, View source) {
    this.activity = activity;

    activity.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    activity.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NecesToolsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind fails at the check
    // above.
    this.activity = null;

    activity.top_bar = null;
    activity.recycleview = null;
  }
}
