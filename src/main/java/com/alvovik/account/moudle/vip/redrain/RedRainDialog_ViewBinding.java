/*
 * Wires RedRainDialog's annotated fields and click handler to its views. The constructor looks up
 * each required id in the given root and casts it to the field's type. For the five clickable ids
 * it also installs a debouncing listener that forwards to onViewClicked, and unbind reverses all
 * of it.
 */
package com.alvovik.account.moudle.vip.redrain;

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

/**
 * Holds the target and each clickable view so unbind can detach their listeners.
 */
public class RedRainDialog_ViewBinding implements Unbinder {
  private RedRainDialog target;

  private View ivopenView;
  private View tv5View;
  private View iccloseView;
  private View rootView;
  private View ivalipayView;

  /**
   * Used when a dialog binds itself: it searches the dialog window's decor view, so the content
   * view must already be set, as onCreate does before binding.
   */
  @UiThread
  public RedRainDialog_ViewBinding(RedRainDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedRainDialog_ViewBinding(final RedRainDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent from the
    // layout, rather than leaving the field null.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    // A clickable view is found once, then cast and kept; the description names both the field and
    // the method so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.ivopen, "field 'ivopen' and method 'onViewClicked'");
    target.ivopen = Utils.castView(view, R.id.ivopen, "field 'ivopen'", ImageView.class);
    ivopenView = view;
    // Filters rapid repeat clicks before forwarding the tapped view to onViewClicked, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onViewClicked'");
    target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icclose, "field 'icclose' and method 'onViewClicked'");
    target.icclose = Utils.castView(view, R.id.icclose, "field 'icclose'", ImageView.class);
    iccloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivsmalllogo = Utils.findRequiredViewAsType(source, R.id.ivsmalllogo, "field 'ivsmalllogo'", ImageView.class);
    target.money_01 = Utils.findRequiredViewAsType(source, R.id.money_01, "field 'money_01'", LinearLayout.class);
    target.money_02 = Utils.findRequiredViewAsType(source, R.id.money_02, "field 'money_02'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivalipay, "field 'ivalipay' and method 'onViewClicked'");
    target.ivalipay = Utils.castView(view, R.id.ivalipay, "field 'ivalipay'", ImageView.class);
    ivalipayView = view;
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
    RedRainDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views, and clearing the listeners
    // below drops the views' references back to the dialog.
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.ivopen = null;
    target.tv4 = null;
    target.tv5 = null;
    target.icclose = null;
    target.ivsmalllogo = null;
    target.money_01 = null;
    target.money_02 = null;
    target.root = null;
    target.ivalipay = null;

    ivopenView.setOnClickListener(null);
    ivopenView = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    iccloseView.setOnClickListener(null);
    iccloseView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    ivalipayView.setOnClickListener(null);
    ivalipayView = null;
  }
}
