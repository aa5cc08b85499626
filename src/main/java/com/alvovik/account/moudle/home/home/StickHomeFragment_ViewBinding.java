/*
 * ButterKnife binder for StickHomeFragment. The constructor looks up each view by id in the source
 * view and assigns it to the fragment's field of the same name. unbind clears those fields and the
 * stored target. findRequiredViewAsType fails when a view is missing or has the wrong type, so the
 * layout has to contain every listed id with a matching class.
 */
package com.alvovik.account.moudle.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.adapter.HeadBannerHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadBrandHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadHotSaleHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadSpecHolderView;
import com.alvovik.account.moudle.home.home.adapter.HeadTopHolderView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StickHomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind is detected through this field.
   */
  private StickHomeFragment target;

  /**
   * Must run on the UI thread with a view that holds every id below; a missing id makes the lookup
   * throw and no fragment field set after it gets a value.
   */
  @UiThread
  public StickHomeFragment_ViewBinding(StickHomeFragment target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The untyped lookup is used because the field is a plain View, so no class check is needed.
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.iclue = Utils.findRequiredViewAsType(source, R.id.iclue, "field 'iclue'", RelativeLayout.class);
    target.headTopView = Utils.findRequiredViewAsType(source, R.id.head_top, "field 'headTopView'", HeadTopHolderView.class);
    target.headSpecView = Utils.findRequiredViewAsType(source, R.id.head_spec, "field 'headSpecView'", HeadSpecHolderView.class);
    target.head_banner = Utils.findRequiredViewAsType(source, R.id.head_banner, "field 'head_banner'", HeadBannerHolderView.class);
    target.head_band = Utils.findRequiredViewAsType(source, R.id.head_brand, "field 'head_band'", HeadBrandHolderView.class);
    target.head_hotsel = Utils.findRequiredViewAsType(source, R.id.head_hotsel, "field 'head_hotsel'", HeadHotSaleHolderView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.main_input_edittext = Utils.findRequiredViewAsType(source, R.id.main_input_edittext, "field 'main_input_edittext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickHomeFragment target = this.target;
    // A second unbind throws here instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so even a failure below leaves the binder marked as cleared.
    this.target = null;

    target.collapsingToolbar = null;
    target.appBar = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.vheight = null;
    target.iclue = null;
    target.headTopView = null;
    target.headSpecView = null;
    target.head_banner = null;
    target.head_band = null;
    target.head_hotsel = null;
    target.toolbar = null;
    target.main_input_edittext = null;
  }
}
