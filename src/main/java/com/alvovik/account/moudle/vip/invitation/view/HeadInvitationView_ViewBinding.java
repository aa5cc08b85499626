/*
 * Connects a HeadInvitationView's fields to its own children. ll1, ll2 and ll3 each get a
 * debounced click listener that forwards to onViewClicked, while the text views and dividers are
 * plain lookups. The clickable views are kept here so unbind can clear their listeners. unbind may
 * run only once; a second call throws.
 */
package com.alvovik.account.moudle.vip.invitation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class HeadInvitationView_ViewBinding implements Unbinder {
  private HeadInvitationView target;

  private View ll1View;

  private View ll2View;

  private View ll3View;

  @UiThread
  public HeadInvitationView_ViewBinding(HeadInvitationView target) {
    // The header's children are its own, so the view serves as both target and search root.
    this(target, target);
  }

  @UiThread
  public HeadInvitationView_ViewBinding(final HeadInvitationView target, View source) {
    this.target = target;

    View view;
    // Each tab is found once as a View and then cast, so the field and the listener holder are the
    // same object.
    view = Utils.findRequiredView(source, R.id.ll1, "field 'll1' and method 'onViewClicked'");
    target.ll1 = Utils.castView(view, R.id.ll1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "field 'll2' and method 'onViewClicked'");
    target.ll2 = Utils.castView(view, R.id.ll2, "field 'll2'", LinearLayout.class);
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "field 'll3' and method 'onViewClicked'");
    target.ll3 = Utils.castView(view, R.id.ll3, "field 'll3'", LinearLayout.class);
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvway1 = Utils.findRequiredViewAsType(source, R.id.tvway_1, "field 'tvway1'", TextView.class);
    target.tvcontent1 = Utils.findRequiredViewAsType(source, R.id.tvcontent_1, "field 'tvcontent1'", TextView.class);
    target.tvway2 = Utils.findRequiredViewAsType(source, R.id.tvway_2, "field 'tvway2'", TextView.class);
    target.tvcontent2 = Utils.findRequiredViewAsType(source, R.id.tvcontent_2, "field 'tvcontent2'", TextView.class);
    target.tvway3 = Utils.findRequiredViewAsType(source, R.id.tvway_3, "field 'tvway3'", TextView.class);
    target.tvcontent3 = Utils.findRequiredViewAsType(source, R.id.tvcontent_3, "field 'tvcontent3'", TextView.class);
    // The dividers are stored as plain Views, so any view type with these ids is accepted.
    target.v01 = Utils.findRequiredView(source, R.id.v_01, "field 'v01'");
    target.v02 = Utils.findRequiredView(source, R.id.v_02, "field 'v02'");
    target.v03 = Utils.findRequiredView(source, R.id.v_03, "field 'v03'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadInvitationView target = this.target;
    // The null target marks an earlier unbind and turns a repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.tvway1 = null;
    target.tvcontent1 = null;
    target.tvway2 = null;
    target.tvcontent2 = null;
    target.tvway3 = null;
    target.tvcontent3 = null;
    target.v01 = null;
    target.v02 = null;
    target.v03 = null;

    // The listeners capture the header, so they are removed before the references are dropped.
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
  }
}
