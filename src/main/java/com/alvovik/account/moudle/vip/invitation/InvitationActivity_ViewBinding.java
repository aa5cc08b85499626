/*
 * Connects an InvitationActivity to its layout. The two-argument constructor looks up each
 * required view by id under the source view and stores it in the matching activity field. It also
 * gives ten views a debounced click listener, and every one of those listeners forwards to the
 * activity's single onViewClicked(View), which must tell the views apart itself. References to
 * those ten clickable views stay in this object so that unbind can detach their listeners. unbind
 * clears every activity field it set and may run only once per binding.
 */
package com.alvovik.account.moudle.vip.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.moudle.vip.invitation.view.HeadInvitationView;

public class InvitationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is held until unbind sets it to null, and unbind uses that null
   * to detect a second call.
   */
  private InvitationActivity target;

  /**
   * This field and the nine like it below hold the clickable views found in the constructor. They
   * exist only so unbind can remove the listeners, including from views that have no field in the
   * activity.
   */
  private View sharebgView;

  private View closeRelaView;

  private View tvCopyshareView;

  private View submittView;

  private View shareWxZoneTvView;

  private View shareWxTvView;

  private View shareQqZoneTvView;

  private View shareQqTvView;

  private View shareSinaTvView;

  private View way2shareView;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has a different
    // type, and the quoted text names the field in that error.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", HeadInvitationView.class);
    target.way_1 = Utils.findRequiredViewAsType(source, R.id.way_1, "field 'way_1'", RelativeLayout.class);
    target.way_2 = Utils.findRequiredViewAsType(source, R.id.way_2, "field 'way_2'", RelativeLayout.class);
    target.way_3 = Utils.findRequiredViewAsType(source, R.id.way_3, "field 'way_3'", RelativeLayout.class);
    // sharebg is stored as a plain View with no cast and also receives a click listener, so the
    // same object is both the field and the click source.
    view = Utils.findRequiredView(source, R.id.sharebg, "field 'sharebg' and method 'onViewClicked'");
    target.sharebg = view;
    sharebgView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread
    // re-enables them after this click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner_main_ZoomOut = Utils.findRequiredViewAsType(source, R.id.banner_main_ZoomOut, "field 'banner_main_ZoomOut'", ViewPager.class);
    target.bottomShareRela = Utils.findRequiredViewAsType(source, R.id.bottomShareRela, "field 'bottomShareRela'", RelativeLayout.class);
    target.ivshareone = Utils.findRequiredViewAsType(source, R.id.ivshareone, "field 'ivshareone'", ImageView.class);
    target.TVwaythreetext = Utils.findRequiredViewAsType(source, R.id.TVwaythreetext, "field 'TVwaythreetext'", TextView.class);
    // The view is looked up once and then cast, so the TextView field and the listener holder are
    // the same object.
    view = Utils.findRequiredView(source, R.id.tvCopyshare, "field 'tvCopyshare' and method 'onViewClicked'");
    target.tvCopyshare = Utils.castView(view, R.id.tvCopyshare, "field 'tvCopyshare'", TextView.class);
    tvCopyshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNoseeImg = Utils.findRequiredViewAsType(source, R.id.ivNoseeImg, "field 'ivNoseeImg'", ImageView.class);
    target.ivNoseeEqor = Utils.findRequiredViewAsType(source, R.id.ivNoseeEqor, "field 'ivNoseeEqor'", ImageView.class);
    target.ivNoseeicon = Utils.findRequiredViewAsType(source, R.id.ivNoseeicon, "field 'ivNoseeicon'", ImageView.class);
    target.lleqcotain = Utils.findRequiredViewAsType(source, R.id.lleqcotain, "field 'lleqcotain'", LinearLayout.class);
    target.rlNoseeContain = Utils.findRequiredViewAsType(source, R.id.rlNoseeContain, "field 'rlNoseeContain'", RelativeLayout.class);
    // submitt has no activity field; the only reference to it is submittView, used later to clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.submitt, "method 'onViewClicked'");
    submittView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeRela, "method 'onViewClicked'");
    closeRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxZoneTv, "method 'onViewClicked'");
    shareWxZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxTv, "method 'onViewClicked'");
    shareWxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqZoneTv, "method 'onViewClicked'");
    shareQqZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqTv, "method 'onViewClicked'");
    shareQqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSinaTv, "method 'onViewClicked'");
    shareSinaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.way_2share, "method 'onViewClicked'");
    way2shareView = view;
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
    // The target is copied to a local first; the null check makes a second unbind throw an
    // IllegalStateException instead of failing partway through.
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.head = null;
    target.way_1 = null;
    target.way_2 = null;
    target.way_3 = null;
    target.sharebg = null;
    target.banner_main_ZoomOut = null;
    target.bottomShareRela = null;
    target.ivshareone = null;
    target.TVwaythreetext = null;
    target.tvCopyshare = null;
    target.ivNoseeImg = null;
    target.ivNoseeEqor = null;
    target.ivNoseeicon = null;
    target.lleqcotain = null;
    target.rlNoseeContain = null;

    // Each anonymous listener captures the activity, so clearing them stops the views from keeping
    // the activity reachable.
    sharebgView.setOnClickListener(null);
    sharebgView = null;
    tvCopyshareView.setOnClickListener(null);
    tvCopyshareView = null;
    submittView.setOnClickListener(null);
    submittView = null;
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
    way2shareView.setOnClickListener(null);
    way2shareView = null;
  }
}
