/*
 * Looks up each view of a TBStoreApecActivity layout by resource id and stores it in the
 * activity's matching field, then clears those fields again in unbind. The one-argument
 * constructor searches the window's decor view, so the activity's content view must already be
 * set. The two-argument constructor searches any root it is given. Every lookup is required, so a
 * missing id or a view of the wrong class throws during construction instead of leaving a null
 * field. No click listeners are attached here, so unbind only drops references.
 */
package com.alvovik.account.moudle.vip.activ;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TBStoreApecActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Once it is null, this binding object is spent.
   */
  private TBStoreApecActivity target;

  @UiThread
  public TBStoreApecActivity_ViewBinding(TBStoreApecActivity target) {
    // Delegates with the decor view as the search root, so every lookup covers the whole window.
    // Called before setContentView, the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TBStoreApecActivity_ViewBinding(TBStoreApecActivity target, View source) {
    this.target = target;

    // Each quoted string only names the field in the error message raised when a view is missing
    // or of the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    // vheight and vheight2 are bound as plain View with no cast, so any view type under these ids
    // is accepted.
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    target.vheight2 = Utils.findRequiredView(source, R.id.vheight2, "field 'vheight2'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.ivtopbg = Utils.findRequiredViewAsType(source, R.id.ivtopbg, "field 'ivtopbg'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.tvtime1 = Utils.findRequiredViewAsType(source, R.id.tvtime1, "field 'tvtime1'", TextView.class);
    target.tvtime2 = Utils.findRequiredViewAsType(source, R.id.tvtime2, "field 'tvtime2'", TextView.class);
    target.tvtime3 = Utils.findRequiredViewAsType(source, R.id.tvtime3, "field 'tvtime3'", TextView.class);
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_time3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tv_time3'", TextView.class);
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.rltbar1 = Utils.findRequiredViewAsType(source, R.id.rltbar1, "field 'rltbar1'", RelativeLayout.class);
    target.topbar2 = Utils.findRequiredViewAsType(source, R.id.topbar2, "field 'topbar2'", RelativeLayout.class);
    target.llxfcount = Utils.findRequiredViewAsType(source, R.id.llxfcount, "field 'llxfcount'", LinearLayout.class);
    target.rlcount = Utils.findRequiredViewAsType(source, R.id.rlcount, "field 'rlcount'", RelativeLayout.class);
    target.llcount = Utils.findRequiredViewAsType(source, R.id.llcount, "field 'llcount'", LinearLayout.class);
    target.tvruler = Utils.findRequiredViewAsType(source, R.id.tvruler, "field 'tvruler'", TextView.class);
    target.titlecenter = Utils.findRequiredViewAsType(source, R.id.titlecenter, "field 'titlecenter'", TextView.class);
    // Field and id names differ here: hor_line is filled from the id line, also as a plain View.
    target.hor_line = Utils.findRequiredView(source, R.id.line, "field 'hor_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TBStoreApecActivity target = this.target;
    // A second unbind throws rather than passing quietly, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even while the activity object lives on. Any
    // field added to the constructor needs a matching line here.
    target.recyclerView = null;
    target.emptyView = null;
    target.vheight = null;
    target.vheight2 = null;
    target.errorView = null;
    target.ivtopbg = null;
    target.scroll = null;
    target.tvtime1 = null;
    target.tvtime2 = null;
    target.tvtime3 = null;
    target.tv_time1 = null;
    target.tv_time2 = null;
    target.tv_time3 = null;
    target.top_bar = null;
    target.rltbar1 = null;
    target.topbar2 = null;
    target.llxfcount = null;
    target.rlcount = null;
    target.llcount = null;
    target.tvruler = null;
    target.titlecenter = null;
    target.hor_line = null;
  }
}
