/*
 * Connects RewardActivity's annotated fields to views found by id under a root view, and forwards
 * clicks on submitt to onViewClicked through a debouncing listener. The one-argument constructor
 * uses the window's decor view as that root. unbind clears the fields and the listener and may run
 * only once.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class RewardActivity_ViewBinding implements Unbinder {
  private RewardActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewSubmitt;

  @UiThread
  public RewardActivity_ViewBinding(RewardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardActivity_ViewBinding(final RewardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field or method that needed it.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.etyqm = Utils.findRequiredViewAsType(source, R.id.etyqm, "field 'etyqm'", EditText.class);
    target.vheig = Utils.findRequiredView(source, R.id.vheig, "field 'vheig'");
    view = Utils.findRequiredView(source, R.id.submitt, "method 'onViewClicked'");
    viewSubmitt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.etyqm = null;
    target.vheig = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are already
    // null.
    viewSubmitt.setOnClickListener(null);
    viewSubmitt = null;
  }
}
