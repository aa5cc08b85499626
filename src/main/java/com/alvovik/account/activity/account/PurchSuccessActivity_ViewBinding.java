/*
 * Binds PurchSuccessActivity's view fields, and the click handlers for ivclose and tvok, to the
 * views under a given root, which defaults to the window's decor view. Both buttons route through
 * DebouncingOnClickListener to the single onViewClicked, which switches on the view id. unbind
 * clears the fields and listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class PurchSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there detects a repeated unbind.
   */
  private PurchSuccessActivity target;

  /**
   * Kept so unbind can detach this view's listener.
   */
  private View ivcloseView;

  private View tvokView;

  @UiThread
  public PurchSuccessActivity_ViewBinding(PurchSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchSuccessActivity_ViewBinding(final PurchSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvnotice = Utils.findRequiredViewAsType(source, R.id.tvnotice, "field 'tvnotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivclose, "method 'onViewClicked'");
    ivcloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvok, "method 'onViewClicked'");
    tvokView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchSuccessActivity target = this.target;
    // The target is cleared before any fields are reset, so a later call fails fast instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vheight = null;
    target.recycler = null;
    target.tvnotice = null;

    ivcloseView.setOnClickListener(null);
    ivcloseView = null;
    tvokView.setOnClickListener(null);
    tvokView = null;
  }
}
