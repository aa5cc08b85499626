/*
 * Connects BrandDetailActivity's @BindView fields to views found under a root view and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view. Each lookup is
 * required, so a missing id or a view of the wrong type fails the binding at once, with the field
 * name in the message. unbind sets every field to null and may run only once.
 */
package com.alvovik.account.moudle.home.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class BrandDetailActivity_ViewBinding implements Unbinder {
  private BrandDetailActivity target;

  @UiThread
  public BrandDetailActivity_ViewBinding(BrandDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandDetailActivity_ViewBinding(BrandDetailActivity target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.headrecy = Utils.findRequiredViewAsType(source, R.id.headrecy, "field 'headrecy'", RecyclerView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.rlbg = Utils.findRequiredViewAsType(source, R.id.rlbg, "field 'rlbg'", RelativeLayout.class);
    // vheight is used only as a plain View, so it is looked up without a type check.
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.ivback, "field 'ivback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandDetailActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingToolbar = null;
    target.headrecy = null;
    target.recycleview = null;
    target.back = null;
    target.rlbg = null;
    target.vheight = null;
    target.appBar = null;
    target.ivback = null;
  }
}
