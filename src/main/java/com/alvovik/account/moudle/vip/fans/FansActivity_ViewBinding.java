/*
 * Connects FansActivity's annotated view fields to the views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each id in source, checks its type and assigns it to the matching field. unbind drops
 * the target and nulls every field.
 */
package com.alvovik.account.moudle.vip.fans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FansActivity_ViewBinding implements Unbinder {
  private FansActivity target;

  @UiThread
  public FansActivity_ViewBinding(FansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansActivity_ViewBinding(FansActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type, so the layout must contain all eight views.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.count_level0 = Utils.findRequiredViewAsType(source, R.id.count_level0, "field 'count_level0'", TextView.class);
    target.count_level1 = Utils.findRequiredViewAsType(source, R.id.count_level1, "field 'count_level1'", TextView.class);
    target.rlbtpt = Utils.findRequiredViewAsType(source, R.id.rlbtpt, "field 'rlbtpt'", RelativeLayout.class);
    target.lldown = Utils.findRequiredViewAsType(source, R.id.lldown, "field 'lldown'", LinearLayout.class);
    target.rlptbt = Utils.findRequiredViewAsType(source, R.id.rlptbt, "field 'rlptbt'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansActivity target = this.target;
    // A second unbind call is rejected because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.count_level0 = null;
    target.count_level1 = null;
    target.rlbtpt = null;
    target.lldown = null;
    target.rlptbt = null;
  }
}
