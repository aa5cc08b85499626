/*
 * Connects AccessBeansActivity's annotated fields to their views and sends clicks on back and the
 * pager to onViewClicked. The constructor finds each view under the source root and fails, naming
 * the field, if one is missing. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once per binding.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class AccessBeansActivity_ViewBinding implements Unbinder {
  private AccessBeansActivity target;

  private View backView;

  private View viewPagerView;

  @UiThread
  public AccessBeansActivity_ViewBinding(AccessBeansActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccessBeansActivity_ViewBinding(final AccessBeansActivity target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so finish is
    // not called twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onViewClicked'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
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
    AccessBeansActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching views that
    // have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.back = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
    viewPagerView.setOnClickListener(null);
    viewPagerView = null;
  }
}
