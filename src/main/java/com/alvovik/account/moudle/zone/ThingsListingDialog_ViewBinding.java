/*
 * Binds ThingsListingDialog's recycler and empty fields to views found under a source view, and
 * unbind clears them once.
 */
package com.alvovik.account.moudle.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class ThingsListingDialog_ViewBinding implements Unbinder {
  private ThingsListingDialog target;

  @UiThread
  public ThingsListingDialog_ViewBinding(ThingsListingDialog target) {
    // Uses the window's decor view as the source, so it must run after setContentView or the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThingsListingDialog_ViewBinding(ThingsListingDialog target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThingsListingDialog target = this.target;
    // Throws on a second unbind because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.empty = null;
  }
}
