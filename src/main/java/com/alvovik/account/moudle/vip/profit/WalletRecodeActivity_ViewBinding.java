/*
 * Fills WalletRecodeActivity's seven view fields by looking up each id under a source view, and
 * fails at bind time if an id is missing or has the wrong type. No listeners are attached, so
 * unbind only nulls the fields. unbind clears target first, so a second call throws.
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

public class WalletRecodeActivity_ViewBinding implements Unbinder {
  private WalletRecodeActivity target;

  @UiThread
  public WalletRecodeActivity_ViewBinding(WalletRecodeActivity target) {
    // Searches from the window's decor view, which must already contain the activity's inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRecodeActivity_ViewBinding(WalletRecodeActivity target, View source) {
    this.target = target;

    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    // The refresh id fills the springView field. As with emptyview and error, the field name
    // differs from the id.
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.rlload = null;
    target.ivload = null;
    target.springView = null;
  }
}
