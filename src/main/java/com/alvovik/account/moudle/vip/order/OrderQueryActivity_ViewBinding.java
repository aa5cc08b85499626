/*
 * Attaches OrderQueryActivity's bound fields and its click handler to the views. The constructor
 * looks up each id under the given root and throws if a view is missing or of the wrong class. It
 * routes ivclose, ivquery, ivclear and ivclose2 to onViewClicked through debounced listeners.
 * unbind reverses this and can run only once: it nulls the activity's fields and detaches the
 * listeners.
 */
package com.alvovik.account.moudle.vip.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.google.android.flexbox.FlexboxLayout;

public class OrderQueryActivity_ViewBinding implements Unbinder {
  private OrderQueryActivity target;

  /**
   * The click views are kept so that unbind can detach their listeners later.
   */
  private View viewClose;

  private View viewQuery;

  private View viewClear;

  private View viewClose2;

  @UiThread
  public OrderQueryActivity_ViewBinding(OrderQueryActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderQueryActivity_ViewBinding(final OrderQueryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlcxf = Utils.findRequiredViewAsType(source, R.id.rlcxf, "field 'rlcxf'", RelativeLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.xcf, "field 'flowLayout'", FlexboxLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.rlresult = Utils.findRequiredViewAsType(source, R.id.rlresult, "field 'rlresult'", RelativeLayout.class);
    target.llstart = Utils.findRequiredViewAsType(source, R.id.llstart, "field 'llstart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivclose, "method 'onViewClicked'");
    viewClose = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivquery, "method 'onViewClicked'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivclear, "method 'onViewClicked'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivclose2, "method 'onViewClicked'");
    viewClose2 = view;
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
    OrderQueryActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.recyclerView = null;
    target.rlcxf = null;
    target.flowLayout = null;
    target.errorView = null;
    target.emptyView = null;
    target.rlresult = null;
    target.llstart = null;

    // Listeners are removed so the views no longer hold the activity through them.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewClose2.setOnClickListener(null);
    viewClose2 = null;
  }
}
