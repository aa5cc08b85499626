/*
 * Binds SuccessActivity's view fields to views found by id under a source view, and routes clicks
 * from seven views to target.onViewClicked. Those seven are the share background, five share
 * entries and the close area. Every view is looked up eagerly in the constructor, so a missing id
 * or a wrong view type fails at bind time rather than on first use. The click views are kept in
 * fields here so that unbind can detach their listeners later. unbind then nulls the activity's
 * fields and these references, and it may be called only once.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private SuccessActivity target;

  private View sharebgView;

  /**
   * The share and close views are not stored on the activity, so these fields are the only handle
   * unbind has to remove their listeners.
   */
  private View shareWxZoneView;

  private View shareWxView;

  private View shareQqZoneView;

  private View shareQqView;

  private View shareSinaView;

  private View closeView;

  @UiThread
  public SuccessActivity_ViewBinding(SuccessActivity target) {
    // Uses the window's decor view as the search root, so the window must already hold the
    // inflated layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
    target.ivhead = Utils.findRequiredViewAsType(source, R.id.ivhead, "field 'ivhead'", ImageView.class);
    target.ivheadsmall = Utils.findRequiredViewAsType(source, R.id.ivheadsmall, "field 'ivheadsmall'", ImageView.class);
    target.ibquero = Utils.findRequiredViewAsType(source, R.id.ibquero, "field 'ibquero'", ImageView.class);
    target.tvmoney = Utils.findRequiredViewAsType(source, R.id.tvmoney, "field 'tvmoney'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.bottomShareRela = Utils.findRequiredViewAsType(source, R.id.bottomShareRela, "field 'bottomShareRela'", RelativeLayout.class);
    // sharebg is both a bound field and a click source. It is found once as a plain View, cast for
    // the field, and the same reference is reused for the listener.
    view = Utils.findRequiredView(source, R.id.sharebg, "field 'sharebg' and method 'onViewClicked'");
    target.sharebg = Utils.castView(view, R.id.sharebg, "field 'sharebg'", RelativeLayout.class);
    sharebgView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its reset runs, so a quick
    // double tap calls onViewClicked once. Every click view shares this one handler, so it must
    // tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivsharepic = Utils.findRequiredViewAsType(source, R.id.ivsharepic, "field 'ivsharepic'", ImageView.class);
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    // These views are looked up only for their listeners. The description string names the method,
    // so a missing id reports which handler needed it.
    view = Utils.findRequiredView(source, R.id.shareWxZoneTv, "method 'onViewClicked'");
    shareWxZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxTv, "method 'onViewClicked'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqZoneTv, "method 'onViewClicked'");
    shareQqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqTv, "method 'onViewClicked'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSinaTv, "method 'onViewClicked'");
    shareSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeRela, "method 'onViewClicked'");
    closeView = view;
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
    SuccessActivity target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.name = null;
    target.level = null;
    target.ivhead = null;
    target.ivheadsmall = null;
    target.ibquero = null;
    target.tvmoney = null;
    target.scroll = null;
    target.bottomShareRela = null;
    target.sharebg = null;
    target.ivsharepic = null;
    target.vheight = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    sharebgView.setOnClickListener(null);
    sharebgView = null;
    shareWxZoneView.setOnClickListener(null);
    shareWxZoneView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareQqZoneView.setOnClickListener(null);
    shareQqZoneView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareSinaView.setOnClickListener(null);
    shareSinaView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
