/*
 * Binds the views of a PutForwardActivity layout to the activity's fields, routes clicks on three
 * of them to the activity's onViewClicked handler, and undoes all of it on unbind. The
 * one-argument constructor uses the window's decor view as the lookup root and delegates to the
 * two-argument one, which does the work. Each required lookup fails with the quoted field
 * description if the id is absent or has the wrong type. Binding happens once per instance, and
 * unbind may run only once because it nulls target before clearing anything.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class PutForwardActivity_ViewBinding implements Unbinder {
  private PutForwardActivity target;

  /**
   * Kept, like submittView and txallView below, only so unbind can remove the click listener from
   * the exact view it was set on.
   */
  private View llbangdingView;

  private View submittView;

  private View txallView;

  @UiThread
  public PutForwardActivity_ViewBinding(PutForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PutForwardActivity_ViewBinding(final PutForwardActivity target, View source) {
    this.target = target;

    View view;
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    // Uses findRequiredView plus castView instead of findRequiredViewAsType because the raw View
    // is also needed for the listener and for llbangdingView.
    view = Utils.findRequiredView(source, R.id.llbangding, "field 'llbangding' and method 'onViewClicked'");
    target.llbangding = Utils.castView(view, R.id.llbangding, "field 'llbangding'", LinearLayout.class);
    llbangdingView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled. All three clickable views call the same onViewClicked, so the activity has
    // to tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitt, "field 'submitt' and method 'onViewClicked'");
    target.submitt = Utils.castView(view, R.id.submitt, "field 'submitt'", Button.class);
    submittView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvmoney = Utils.findRequiredViewAsType(source, R.id.tvmoney, "field 'tvmoney'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.tvalipay = Utils.findRequiredViewAsType(source, R.id.tvalipay, "field 'tvalipay'", TextView.class);
    target.bindtv = Utils.findRequiredViewAsType(source, R.id.bindtv, "field 'bindtv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txall, "field 'txall' and method 'onViewClicked'");
    target.txall = Utils.castView(view, R.id.txall, "field 'txall'", TextView.class);
    txallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llnoalicon = Utils.findRequiredViewAsType(source, R.id.llnoalicon, "field 'llnoalicon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PutForwardActivity target = this.target;
    // A second unbind finds target already null and fails loudly instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.llbangding = null;
    target.submitt = null;
    target.tvmoney = null;
    target.edittext = null;
    target.tvalipay = null;
    target.bindtv = null;
    target.txall = null;
    target.llnoalicon = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity as
    // target, from views that may outlive this binding.
    llbangdingView.setOnClickListener(null);
    llbangdingView = null;
    submittView.setOnClickListener(null);
    submittView = null;
    txallView.setOnClickListener(null);
    txallView = null;
  }
}
