/*
 * Connects TZoneFragment's annotated fields and click handler to views in the given layout. The
 * constructor looks up each required view, stores five of them on the fragment, and gives seven
 * views a debouncing listener that forwards the clicked view to onViewClicked. unbind reverses
 * this once: it clears the fragment's fields and removes every listener it added.
 */
package com.alvovik.account.moudle.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TZoneFragment_ViewBinding implements Unbinder {
  private TZoneFragment target;

  /**
   * Each listener-bearing view is kept here so unbind can remove the listener even after the
   * fragment's own field is cleared; closeRela and the platform buttons have no fragment field at
   * all.
   */
  private View viewSharebg;

  private View viewCloseRela;

  private View viewShareWxZoneTv;

  private View viewShareWxTv;

  private View viewShareQqZoneTv;

  private View viewShareQqTv;

  private View viewShareSinaTv;

  @UiThread
  public TZoneFragment_ViewBinding(final TZoneFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method in its description string if
    // the view is missing or has the wrong type, so the layout must contain every one of these
    // ids.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.bottomShareRela = Utils.findRequiredViewAsType(source, R.id.bottomShareRela, "field 'bottomShareRela'", RelativeLayout.class);
    // sharebg is both a bound field and a click source, so one lookup serves both roles.
    view = Utils.findRequiredView(source, R.id.sharebg, "field 'sharebg' and method 'onViewClicked'");
    target.sharebg = view;
    viewSharebg = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has
    // finished being handled, so a double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    view = Utils.findRequiredView(source, R.id.closeRela, "method 'onViewClicked'");
    viewCloseRela = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxZoneTv, "method 'onViewClicked'");
    viewShareWxZoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxTv, "method 'onViewClicked'");
    viewShareWxTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqZoneTv, "method 'onViewClicked'");
    viewShareQqZoneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqTv, "method 'onViewClicked'");
    viewShareQqTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSinaTv, "method 'onViewClicked'");
    viewShareSinaTv = view;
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
    TZoneFragment target = this.target;
    // A second unbind call throws because the target was cleared on the first; clearing it before
    // the other fields enforces this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewpager = null;
    target.bottomShareRela = null;
    target.sharebg = null;
    target.vheight = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // fragment.
    viewSharebg.setOnClickListener(null);
    viewSharebg = null;
    viewCloseRela.setOnClickListener(null);
    viewCloseRela = null;
    viewShareWxZoneTv.setOnClickListener(null);
    viewShareWxZoneTv = null;
    viewShareWxTv.setOnClickListener(null);
    viewShareWxTv = null;
    viewShareQqZoneTv.setOnClickListener(null);
    viewShareQqZoneTv = null;
    viewShareQqTv.setOnClickListener(null);
    viewShareQqTv = null;
    viewShareSinaTv.setOnClickListener(null);
    viewShareSinaTv = null;
  }
}
