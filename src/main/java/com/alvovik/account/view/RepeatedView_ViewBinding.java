/*
 * ButterKnife binding for RepeatedView. The constructor finds each annotated view in source, casts
 * it, stores it in the target's fields, and attaches a debouncing click listener to the seven
 * clickable views; every listener forwards to onViewClicked. Those seven views are kept in private
 * fields so that unbind can detach their listeners and null every reference. The lookups are
 * required ones, so a missing id or wrong view type fails during construction, and unbind may run
 * only once.
 */
package com.alvovik.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class RepeatedView_ViewBinding implements Unbinder {
  private RepeatedView target;

  private View ll1View;

  private View ll2View;

  private View ll3View;

  private View llbacView;

  private View zhll1View;

  private View zhll2View;

  private View zhll3View;

  @UiThread
  public RepeatedView_ViewBinding(RepeatedView target) {
    // Uses the target itself as the view tree to search, which fits RepeatedView because it
    // inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public RepeatedView_ViewBinding(final RepeatedView target, View source) {
    this.target = target;

    View view;
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.iv1Img = Utils.findRequiredViewAsType(source, R.id.iv_1_img, "field 'iv1Img'", ImageView.class);
    // The description string names both the field and the click method; it is only used in the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onViewClicked'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its posted re-enable has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.iv2Img = Utils.findRequiredViewAsType(source, R.id.iv_2_img, "field 'iv2Img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'onViewClicked'");
    target.ll2 = Utils.castView(view, R.id.ll2, "field 'll2'", LinearLayout.class);
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.iv3Img = Utils.findRequiredViewAsType(source, R.id.iv_3_img, "field 'iv3Img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll3, "field 'll3' and method 'onViewClicked'");
    target.ll3 = Utils.castView(view, R.id.ll3, "field 'll3'", LinearLayout.class);
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvzhtext = Utils.findRequiredViewAsType(source, R.id.tvzhtext, "field 'tvzhtext'", TextView.class);
    target.ivzhimg = Utils.findRequiredViewAsType(source, R.id.ivzhimg, "field 'ivzhimg'", ImageView.class);
    target.tvudtext = Utils.findRequiredViewAsType(source, R.id.tvudtext, "field 'tvudtext'", TextView.class);
    target.ivudimg = Utils.findRequiredViewAsType(source, R.id.ivudimg, "field 'ivudimg'", ImageView.class);
    target.tvdutext = Utils.findRequiredViewAsType(source, R.id.tvdutext, "field 'tvdutext'", TextView.class);
    target.ivduimg = Utils.findRequiredViewAsType(source, R.id.ivduimg, "field 'ivduimg'", ImageView.class);
    target.llZhContain = Utils.findRequiredViewAsType(source, R.id.ll_zh_contain, "field 'llZhContain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llbac, "field 'llbac' and method 'onViewClicked'");
    target.llbac = Utils.castView(view, R.id.llbac, "field 'llbac'", LinearLayout.class);
    llbacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // zhll1 to zhll3 have no field on the target; they are looked up only to attach the click
    // handler and are kept here solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.zhll1, "method 'onViewClicked'");
    zhll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhll2, "method 'onViewClicked'");
    zhll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhll3, "method 'onViewClicked'");
    zhll3View = view;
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
    RepeatedView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call hit the check above.
    this.target = null;

    target.tv1 = null;
    target.iv1Img = null;
    target.ll1 = null;
    target.tv2 = null;
    target.iv2Img = null;
    target.ll2 = null;
    target.tv3 = null;
    target.iv3Img = null;
    target.ll3 = null;
    target.tvzhtext = null;
    target.ivzhimg = null;
    target.tvudtext = null;
    target.ivudimg = null;
    target.tvdutext = null;
    target.ivduimg = null;
    target.llZhContain = null;
    target.llbac = null;

    // Removing the listeners stops the views from holding listeners that reference the old target.
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    llbacView.setOnClickListener(null);
    llbacView = null;
    zhll1View.setOnClickListener(null);
    zhll1View = null;
    zhll2View.setOnClickListener(null);
    zhll2View = null;
    zhll3View.setOnClickListener(null);
    zhll3View = null;
  }
}
