/*
 * Finds the top bar, tab indicator and pager in the fragment's root view and stores them in its
 * fields, throwing if any is missing or of the wrong class.
 */
package com.alvovik.account.moudle.vip.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PddOrderContainFragment_ViewBinding implements Unbinder {
  private PddOrderContainFragment target;

  @UiThread
  public PddOrderContainFragment_ViewBinding(PddOrderContainFragment target, View source) {
    this.target = target;

    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  /**
   * Nulls the fields so the fragment stops holding views that are being torn down; target is
   * cleared first so a repeated call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PddOrderContainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.magicIndicator = null;
    target.viewpager = null;
  }
}
