/*
 * Binds ZoneFragment's annotated view fields: the constructor looks up each required view by ID in
 * the given root, and unbind clears them again.
 */
package com.alvovik.account.moudle.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;

public class ZoneFragment_ViewBinding implements Unbinder {
  private ZoneFragment target;

  /**
   * Looks up each view by ID and assigns it to the fragment field of the same name; the ID names
   * appear in the lookup error message when a view is missing.
   */
  @UiThread
  public ZoneFragment_ViewBinding(ZoneFragment target, View source) {
    this.target = target;

    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'empty'", RelativeLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.llbit = Utils.findRequiredViewAsType(source, R.id.llbit, "field 'llbit'", LinearLayout.class);
    target.errTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'errTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlload = null;
    target.recyclerView = null;
    target.springView = null;
    target.empty = null;
    target.ivload = null;
    target.error = null;
    target.llbit = null;
    target.errTv = null;
  }
}
