/*
 * Wires ZoneActivity's fields and click handling to views found by id under a source view, which
 * defaults to the window's decor view. Four fields are assigned directly. Eight clickable views
 * each get a DebouncingOnClickListener that forwards to onViewClicked, and a reference to each is
 * kept here. unbind uses those references to clear the listeners and nulls the activity's fields,
 * and a second unbind call throws.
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

public class ZoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private ZoneActivity target;

  private View sharebgView;

  private View closeRelaView;

  private View shareWxZoneTvView;

  private View shareWxTvView;

  private View shareQqZoneTvView;

  private View shareQqTvView;

  private View shareSinaTvView;

  private View titleLeftView;

  @UiThread
  public ZoneActivity_ViewBinding(ZoneActivity target) {
    // Uses the decor view as the search root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneActivity_ViewBinding(final ZoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here at bind time, and the description string
    // names the field in the error.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.bottomShareRela = Utils.findRequiredViewAsType(source, R.id.bottomShareRela, "field 'bottomShareRela'", RelativeLayout.class);
    // sharebg is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.sharebg, "field 'sharebg' and method 'onViewClicked'");
    target.sharebg = view;
    sharebgView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views have only click handling and no field, so the reference here is the only one
    // unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.closeRela, "method 'onViewClicked'");
    closeRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxZoneTv, "method 'onViewClicked'");
    shareWxZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxTv, "method 'onViewClicked'");
    shareWxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqZoneTv, "method 'onViewClicked'");
    shareQqZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqTv, "method 'onViewClicked'");
    shareQqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSinaTv, "method 'onViewClicked'");
    shareSinaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    titleLeftView = view;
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
    ZoneActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewpager = null;
    target.bottomShareRela = null;
    target.sharebg = null;

    // Removing each listener drops the views' references to the listeners that call back into the
    // activity.
    sharebgView.setOnClickListener(null);
    sharebgView = null;
    closeRelaView.setOnClickListener(null);
    closeRelaView = null;
    shareWxZoneTvView.setOnClickListener(null);
    shareWxZoneTvView = null;
    shareWxTvView.setOnClickListener(null);
    shareWxTvView = null;
    shareQqZoneTvView.setOnClickListener(null);
    shareQqZoneTvView = null;
    shareQqTvView.setOnClickListener(null);
    shareQqTvView = null;
    shareSinaTvView.setOnClickListener(null);
    shareSinaTvView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
