/*
 * Connects the activity's layout to its fields and click handler. Three label TextViews and three
 * FrameLayouts are looked up by id and assigned to fields. Six views, the three labels among them,
 * get listeners that forward to onViewClicked. The clickable views are kept in fields so that
 * unbind can later remove their listeners.
 */
package com.alvovik.account.moudle.vip.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class TjOrderActivity_ViewBinding implements Unbinder {
  private TjOrderActivity target;

  private View tvleftView;

  private View tvrightView;

  private View tvcenterView;

  private View ivfinishView;

  private View ivcalendView;

  private View rlqueryView;

  @UiThread
  public TjOrderActivity_ViewBinding(TjOrderActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TjOrderActivity_ViewBinding(final TjOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; castView then checks the type before the field
    // is assigned.
    view = Utils.findRequiredView(source, R.id.tvleft, "field 'tvleft' and method 'onViewClicked'");
    target.tvleft = Utils.castView(view, R.id.tvleft, "field 'tvleft'", TextView.class);
    tvleftView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
    // onViewClicked, which chooses its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvright, "field 'tvright' and method 'onViewClicked'");
    target.tvright = Utils.castView(view, R.id.tvright, "field 'tvright'", TextView.class);
    tvrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvcenter, "field 'tvcenter' and method 'onViewClicked'");
    target.tvcenter = Utils.castView(view, R.id.tvcenter, "field 'tvcenter'", TextView.class);
    tvcenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cintain = Utils.findRequiredViewAsType(source, R.id.cintain, "field 'cintain'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.listvs = Utils.findRequiredViewAsType(source, R.id.listvs, "field 'listvs'", FrameLayout.class);
    // ivfinish, ivcalend and rlquery have no field in the activity; they only get a listener.
    view = Utils.findRequiredView(source, R.id.ivfinish, "method 'onViewClicked'");
    ivfinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivcalend, "method 'onViewClicked'");
    ivcalendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlquery, "method 'onViewClicked'");
    rlqueryView = view;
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
    TjOrderActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvleft = null;
    target.tvright = null;
    target.tvcenter = null;
    target.cintain = null;
    target.content = null;
    target.listvs = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    tvleftView.setOnClickListener(null);
    tvleftView = null;
    tvrightView.setOnClickListener(null);
    tvrightView = null;
    tvcenterView.setOnClickListener(null);
    tvcenterView = null;
    ivfinishView.setOnClickListener(null);
    ivfinishView = null;
    ivcalendView.setOnClickListener(null);
    ivcalendView = null;
    rlqueryView.setOnClickListener(null);
    rlqueryView = null;
  }
}
