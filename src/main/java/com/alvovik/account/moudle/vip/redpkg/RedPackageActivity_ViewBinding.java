/*
 * Assigns RedPackageActivity's three bound view fields by id from a source view and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the source, so the content
 * view must already be set. findRequiredViewAsType throws, naming the field, when a view is
 * missing or has another type.
 */
package com.alvovik.account.moudle.vip.redpkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RedPackageActivity_ViewBinding implements Unbinder {
  private RedPackageActivity target;

  @UiThread
  public RedPackageActivity_ViewBinding(RedPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackageActivity_ViewBinding(RedPackageActivity target, View source) {
    this.target = target;

    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackageActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.magicIndicator = null;
    target.viewpager = null;
  }
}
