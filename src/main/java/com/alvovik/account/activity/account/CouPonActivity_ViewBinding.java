/*
 * Connects CouPonActivity's annotated fields to views in its layout and routes clicks on two of
 * them to onViewClicked. The one-argument constructor binds against the window's decor view, and
 * the two-argument one looks up each required view by id, casting it to the field's type. The
 * right half and the web row get debouncing click listeners, and their views are kept so unbind
 * can remove those listeners. unbind nulls every bound field and the kept views, and throws if
 * called a second time.
 */
package com.alvovik.account.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.RoundCornerImageView;

public class CouPonActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  private CouPonActivity target;

  /**
   * Kept so unbind can remove the click listeners from these two views.
   */
  private View rlRightBacView;
  private View llCouponWebView;

  @UiThread
  public CouPonActivity_ViewBinding(CouPonActivity target) {
    // Searching from the decor view means the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouPonActivity_ViewBinding(final CouPonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is absent or the view
    // has another type, so a layout change that drops one of these ids fails at bind time.
    target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", RelativeLayout.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'closeImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", RelativeLayout.class);
    target.topBarLine = Utils.findRequiredView(source, R.id.top_bar_line, "field 'topBarLine'");
    target.tvCo = Utils.findRequiredViewAsType(source, R.id.tv_co, "field 'tvCo'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvOktime = Utils.findRequiredViewAsType(source, R.id.tv_oktime, "field 'tvOktime'", TextView.class);
    target.tvusertime = Utils.findRequiredViewAsType(source, R.id.tvusertime, "field 'tvusertime'", TextView.class);
    target.rlLeftBac = Utils.findRequiredViewAsType(source, R.id.rl_left_bac, "field 'rlLeftBac'", RelativeLayout.class);
    target.tvbeans = Utils.findRequiredViewAsType(source, R.id.tvbeans, "field 'tvbeans'", TextView.class);
    // The description names both the field and the click method, so a missing view is reported for
    // both uses.
    view = Utils.findRequiredView(source, R.id.rl_right_bac, "field 'rlRightBac' and method 'onViewClicked'");
    target.rlRightBac = Utils.castView(view, R.id.rl_right_bac, "field 'rlRightBac'", RelativeLayout.class);
    rlRightBacView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on, so a
    // fast double tap on the right half reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundCornerImageView.class);
    target.tvcouponname = Utils.findRequiredViewAsType(source, R.id.tvcouponname, "field 'tvcouponname'", TextView.class);
    target.tvnowprice = Utils.findRequiredViewAsType(source, R.id.tvnowprice, "field 'tvnowprice'", TextView.class);
    target.tvcountprice = Utils.findRequiredViewAsType(source, R.id.tvcountprice, "field 'tvcountprice'", TextView.class);
    target.tvgot = Utils.findRequiredViewAsType(source, R.id.tv_got, "field 'tvgot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llcouponweb, "field 'llcouponweb' and method 'onViewClicked'");
    target.llcouponweb = Utils.castView(view, R.id.llcouponweb, "field 'llcouponweb'", LinearLayout.class);
    llCouponWebView = view;
    // Same wiring for the web row; onViewClicked tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lp = Utils.findRequiredView(source, R.id.lp, "field 'lp'");
    target.tvl = Utils.findRequiredViewAsType(source, R.id.tvl, "field 'tvl'", TextView.class);
    target.tvsm1 = Utils.findRequiredViewAsType(source, R.id.tvsm1, "field 'tvsm1'", TextView.class);
    target.tvsm2 = Utils.findRequiredViewAsType(source, R.id.tvsm2, "field 'tvsm2'", TextView.class);
    target.tvsm3 = Utils.findRequiredViewAsType(source, R.id.tvsm3, "field 'tvsm3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouPonActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.titleLeftImage = null;
    target.titleLeftText = null;
    target.titleLeft = null;
    target.closeImg = null;
    target.title = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.titleRight = null;
    target.topBarLine = null;
    target.tvCo = null;
    target.price = null;
    target.llTop = null;
    target.tvOktime = null;
    target.tvusertime = null;
    target.rlLeftBac = null;
    target.tvbeans = null;
    target.rlRightBac = null;
    target.icon = null;
    target.tvcouponname = null;
    target.tvnowprice = null;
    target.tvcountprice = null;
    target.tvgot = null;
    target.llcouponweb = null;
    target.lp = null;
    target.tvl = null;
    target.tvsm1 = null;
    target.tvsm2 = null;
    target.tvsm3 = null;

    // Removing the listeners stops later taps from calling into the released activity.
    rlRightBacView.setOnClickListener(null);
    rlRightBacView = null;
    llCouponWebView.setOnClickListener(null);
    llCouponWebView = null;
  }
}
