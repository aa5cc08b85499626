/*
 * Wires a ChargeActivity to its views: the constructor finds each required view by id in a source
 * view, casts it and stores it in the activity's fields, and attaches a debouncing click listener
 * to nine clickable views that all forward to the activity's single onViewClicked method. unbind
 * reverses that once, nulling the activity's fields and detaching every listener it set. The
 * constructor must run after the activity's layout is set, because a missing id throws; unbind
 * comes after it, and only once.
 */
package com.alvovik.account.moudle.vip.activ;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

/**
 * Holds the target only between binding and unbind; a null target marks the bindings as cleared.
 */
public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  /**
   * References to the clickable views, including the tabs, title button, buy and pay views that
   * have no activity field, are kept so unbind can remove the listeners set on them.
   */
  private View rb01View;
  private View rb02View;
  private View rb03View;
  private View tab01View;
  private View tab02View;
  private View tab03View;
  private View titleLeftView;
  private View buyView;
  private View payView;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's content are
    // found; the window must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the given field text if the id is absent
    // or the view is not of the requested class, so a layout change that drops one of these ids
    // fails here rather than later.
    target.tvphone = Utils.findRequiredViewAsType(source, R.id.tvphone, "field 'tvphone'", TextView.class);
    target.tvline01 = Utils.findRequiredViewAsType(source, R.id.tvline01, "field 'tvline01'", TextView.class);
    target.ivphone = Utils.findRequiredViewAsType(source, R.id.ivphone, "field 'ivphone'", ImageView.class);
    target.tvvideo = Utils.findRequiredViewAsType(source, R.id.tvvideo, "field 'tvvideo'", TextView.class);
    target.tvline02 = Utils.findRequiredViewAsType(source, R.id.tvline02, "field 'tvline02'", TextView.class);
    target.ivvideo = Utils.findRequiredViewAsType(source, R.id.ivvideo, "field 'ivvideo'", ImageView.class);
    target.tvcoin = Utils.findRequiredViewAsType(source, R.id.tvcoin, "field 'tvcoin'", TextView.class);
    target.tvline03 = Utils.findRequiredViewAsType(source, R.id.tvline03, "field 'tvline03'", TextView.class);
    target.ivcoin = Utils.findRequiredViewAsType(source, R.id.ivcoin, "field 'ivcoin'", ImageView.class);
    // Radio buttons need both a field and a listener, so the view is found once, cast for the
    // field, and kept in rb01View for unbind.
    view = Utils.findRequiredView(source, R.id.rb01, "field 'rb01' and method 'onViewClicked'");
    target.rb01 = Utils.castView(view, R.id.rb01, "field 'rb01'", RadioButton.class);
    rb01View = view;
    // DebouncingOnClickListener ignores clicks that arrive before a reset posted to the main
    // thread after the previous click, so a quick double tap reaches onViewClicked once, with the
    // clicked view passed as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb02, "field 'rb02' and method 'onViewClicked'");
    target.rb02 = Utils.castView(view, R.id.rb02, "field 'rb02'", RadioButton.class);
    rb02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb03, "field 'rb03' and method 'onViewClicked'");
    target.rb03 = Utils.castView(view, R.id.rb03, "field 'rb03'", RadioButton.class);
    rb03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll views are bound to ids ll01 and ll02, and recyclerPhone to recycler; field names
    // and ids differ, so renaming either side needs the other checked.
    target.sc01 = Utils.findRequiredViewAsType(source, R.id.ll01, "field 'sc01'", ScrollView.class);
    target.sc02 = Utils.findRequiredViewAsType(source, R.id.ll02, "field 'sc02'", ScrollView.class);
    target.recyclerPhone = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerPhone'", RecyclerView.class);
    target.recyclerFlaw = Utils.findRequiredViewAsType(source, R.id.recyclerFlaw, "field 'recyclerFlaw'", RecyclerView.class);
    target.recyclerVideo = Utils.findRequiredViewAsType(source, R.id.recyclerVideo, "field 'recyclerVideo'", RecyclerView.class);
    target.recyclerMonth = Utils.findRequiredViewAsType(source, R.id.recyclerMonth, "field 'recyclerMonth'", RecyclerView.class);
    // The tabs, title button, buy and pay views are only click sources: the activity has no field
    // for them, and they share the radio buttons' onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tab01, "method 'onViewClicked'");
    tab01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab02, "method 'onViewClicked'");
    tab02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab03, "method 'onViewClicked'");
    tab03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onViewClicked'");
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPay, "method 'onViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind fails here with a clear message instead of dereferencing view fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call hits the check above, even if a step below
    // throws.
    this.target = null;

    target.tvphone = null;
    target.tvline01 = null;
    target.ivphone = null;
    target.tvvideo = null;
    target.tvline02 = null;
    target.ivvideo = null;
    target.tvcoin = null;
    target.tvline03 = null;
    target.ivcoin = null;
    target.rb01 = null;
    target.rb02 = null;
    target.rb03 = null;
    target.sc01 = null;
    target.sc02 = null;
    target.recyclerPhone = null;
    target.recyclerFlaw = null;
    target.recyclerVideo = null;
    target.recyclerMonth = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep it reachable through their click handlers.
    rb01View.setOnClickListener(null);
    rb01View = null;
    rb02View.setOnClickListener(null);
    rb02View = null;
    rb03View.setOnClickListener(null);
    rb03View = null;
    tab01View.setOnClickListener(null);
    tab01View = null;
    tab02View.setOnClickListener(null);
    tab02View = null;
    tab03View.setOnClickListener(null);
    tab03View = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
