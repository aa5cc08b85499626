/*
 * Sets and clears BeansStoreActivity's bound view fields in the ButterKnife way. The constructor
 * finds each view by id under the given root and casts it to the field's type, and unbind sets the
 * same fields back to null. ButterKnife.bind in the activity's onCreate leads here, with the
 * window's decor view as the root.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BeansStoreActivity_ViewBinding implements Unbinder {
  private BeansStoreActivity target;

  @UiThread
  public BeansStoreActivity_ViewBinding(BeansStoreActivity target) {
    // Using the decor view as the search root means ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeansStoreActivity_ViewBinding(BeansStoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.beansNumText = Utils.findRequiredViewAsType(source, R.id.beans_num, "field 'beansNumText'", TextView.class);
    target.orderBill = Utils.findRequiredViewAsType(source, R.id.ivorderchart, "field 'orderBill'", ImageView.class);
    target.ivAccess = Utils.findRequiredViewAsType(source, R.id.ivaccess, "field 'ivAccess'", ImageView.class);
    target.rlluck = Utils.findRequiredViewAsType(source, R.id.rlluck, "field 'rlluck'", RelativeLayout.class);
    target.rlchangepf = Utils.findRequiredViewAsType(source, R.id.rlchangepf, "field 'rlchangepf'", RelativeLayout.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", ImageView.class);
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeansStoreActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.beansNumText = null;
    target.orderBill = null;
    target.ivAccess = null;
    target.rlluck = null;
    target.rlchangepf = null;
    target.help = null;
    target.top_bar = null;
    target.magicIndicator = null;
  }
}
