/*
 * Binds six view fields of an EnjoyBuyActivity to views found by ID under a root view, and clears
 * them again on unbind. The constructor must run before the activity uses those fields, and unbind
 * may be called only once.
 */
package com.alvovik.account.moudle.enjoy;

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

public class EnjoyBuyActivity_ViewBinding implements Unbinder {
  private EnjoyBuyActivity target;

  @UiThread
  public EnjoyBuyActivity_ViewBinding(EnjoyBuyActivity target) {
    // With no root given, lookups start at the window's decor view, so the activity's content view
    // must already be set or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnjoyBuyActivity_ViewBinding(EnjoyBuyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.ivregular = Utils.findRequiredViewAsType(source, R.id.ivregular, "field 'ivregular'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvselprice = Utils.findRequiredViewAsType(source, R.id.tvselprice, "field 'tvselprice'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", RelativeLayout.class);
    target.llrule = Utils.findRequiredViewAsType(source, R.id.llrule, "field 'llrule'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnjoyBuyActivity target = this.target;
    // A null target marks bindings as already cleared, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.ivregular = null;
    target.recycler = null;
    target.tvselprice = null;
    target.pay = null;
    target.llrule = null;
  }
}
