/*
 * Binds PayDialog's two selection images and its root view. Clicks on the root, cancel, both
 * option rows and the pay button all go to the single onViewClicked, which tells them apart by id.
 * When built from the dialog alone, lookups search its decor view, and each throws with its
 * description if the id is missing or the view type does not match. All five clickable views are
 * kept so that unbind can null the fields, remove the listeners and drop the references. Calling
 * unbind a second time throws.
 */
package com.alvovik.account.moudle.vip.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class PayDialog_ViewBinding implements Unbinder {
  private PayDialog target;

  private View viewRoot;

  private View viewTvcancle;

  private View viewLlalp;

  private View viewLlwx;

  private View viewPay;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target) {
    // Content must already be set, which onCreate does by calling setContentView before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    target.ivzfb = Utils.findRequiredViewAsType(source, R.id.ivzfb, "field 'ivzfb'", ImageView.class);
    target.ivwx = Utils.findRequiredViewAsType(source, R.id.ivwx, "field 'ivwx'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", RelativeLayout.class);
    viewRoot = view;
    // DebouncingOnClickListener ignores a click dispatched before the previous debounced click has
    // been re-enabled by a post to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvcancle, llalp, llwx and pay have listeners but no fields, so the view fields below are the
    // only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.tvcancle, "method 'onViewClicked'");
    viewTvcancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llalp, "method 'onViewClicked'");
    viewLlalp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llwx, "method 'onViewClicked'");
    viewLlwx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'onViewClicked'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDialog target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivzfb = null;
    target.ivwx = null;
    target.root = null;

    // Each listener captures target, so the listeners are removed to stop the views keeping the
    // dialog reachable.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewTvcancle.setOnClickListener(null);
    viewTvcancle = null;
    viewLlalp.setOnClickListener(null);
    viewLlalp = null;
    viewLlwx.setOnClickListener(null);
    viewLlwx = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
