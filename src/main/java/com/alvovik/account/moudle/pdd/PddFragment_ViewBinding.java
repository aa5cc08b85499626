/*
 * ButterKnife binding for PddFragment. The constructor looks up seven views and assigns them to
 * the fragment's fields. It also gives seven clickable views debounced listeners that all forward
 * to onViewClicked. Each clickable view is kept in a field so that unbind can detach its listener.
 * unbind clears everything, and it may run only once per binding.
 */
package com.alvovik.account.moudle.pdd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PddFragment_ViewBinding implements Unbinder {
  private PddFragment target;

  /**
   * Each of these fields holds a clicked view only so that unbind can remove its listener.
   */
  private View viewTitleLeft;

  private View viewRlsearch;

  private View viewRlteach;

  private View viewIvjdorder;

  private View viewIvjdprofit;

  private View viewRlclick;

  private View viewTitleLeftBt;

  @UiThread
  public PddFragment_ViewBinding(final PddFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or of the wrong type instead of returning
    // null. The quoted text names the field in the error message.
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.vheight1 = Utils.findRequiredView(source, R.id.vheight1, "field 'vheight1'");
    target.iclue = Utils.findRequiredViewAsType(source, R.id.iclue, "field 'iclue'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    viewTitleLeft = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, and this applies
    // across all debounced listeners. So one quick double tap cannot start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlsearch, "method 'onViewClicked'");
    viewRlsearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlteach, "method 'onViewClicked'");
    viewRlteach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivjdorder, "method 'onViewClicked'");
    viewIvjdorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivjdprofit, "method 'onViewClicked'");
    viewIvjdprofit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlclick, "method 'onViewClicked'");
    viewRlclick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left_bt, "method 'onViewClicked'");
    viewTitleLeftBt = view;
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
    PddFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call throws instead of repeating the cleanup.
    this.target = null;

    target.collapsingToolbar = null;
    target.appBar = null;
    target.magicIndicator = null;
    target.viewpager = null;
    target.vheight = null;
    target.vheight1 = null;
    target.iclue = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the fragment.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewRlsearch.setOnClickListener(null);
    viewRlsearch = null;
    viewRlteach.setOnClickListener(null);
    viewRlteach = null;
    viewIvjdorder.setOnClickListener(null);
    viewIvjdorder = null;
    viewIvjdprofit.setOnClickListener(null);
    viewIvjdprofit = null;
    viewRlclick.setOnClickListener(null);
    viewRlclick = null;
    viewTitleLeftBt.setOnClickListener(null);
    viewTitleLeftBt = null;
  }
}
