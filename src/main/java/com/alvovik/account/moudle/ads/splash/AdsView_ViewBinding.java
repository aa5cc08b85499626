/*
 * Butter Knife binder that finds an AdsView's child views by resource id, stores them in the
 * view's fields and sends clicks on the logo and the countdown view to its onViewClicked handler.
 * unbind undoes all of this. It may run only once, after the constructor, because it clears target
 * and throws on a second call.
 */
package com.alvovik.account.moudle.ads.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.CountDownProgressView;

import pl.droidsonroids.gif.GifImageView;

public class AdsView_ViewBinding implements Unbinder {
  private AdsView target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been nulled.
   */
  private View logoNetView;

  private View countDownClickView;

  @UiThread
  public AdsView_ViewBinding(AdsView target) {
    // The AdsView is also the search root, so every bound id must be inside its own view tree.
    this(target, target);
  }

  @UiThread
  public AdsView_ViewBinding(final AdsView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.wview = Utils.findRequiredViewAsType(source, R.id.wview, "field 'wview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.logo_net, "field 'logoNet' and method 'onViewClicked'");
    target.logoNet = Utils.castView(view, R.id.logo_net, "field 'logoNet'", GifImageView.class);
    logoNetView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvsourcemark = Utils.findRequiredViewAsType(source, R.id.tvsourcemark, "field 'tvsourcemark'", TextView.class);
    target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.countDownView, "field 'countDownView' and method 'onViewClicked'");
    target.countDownView = Utils.castView(view, R.id.countDownView, "field 'countDownView'", CountDownProgressView.class);
    countDownClickView = view;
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
    AdsView target = this.target;
    // A second unbind is rejected here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wview = null;
    target.logoNet = null;
    target.tvsourcemark = null;
    target.skipView = null;
    target.container = null;
    target.countDownView = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which in turn
    // hold the AdsView.
    logoNetView.setOnClickListener(null);
    logoNetView = null;
    countDownClickView.setOnClickListener(null);
    countDownClickView = null;
  }
}
