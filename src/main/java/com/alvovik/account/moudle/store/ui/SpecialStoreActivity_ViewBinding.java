/*
 * Connects SpecialStoreActivity's annotated view fields to views found under a root view and
 * routes the back-to-top button's clicks to onViewClicked. unbind reverses this and can run only
 * once.
 */
package com.alvovik.account.moudle.store.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.RepeatedView;
import com.alvovik.account.view.springview.SpringView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SpecialStoreActivity_ViewBinding implements Unbinder {
  private SpecialStoreActivity target;

  private View ivtopView;

  @UiThread
  public SpecialStoreActivity_ViewBinding(SpecialStoreActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialStoreActivity_ViewBinding(final SpecialStoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.reptview = Utils.findRequiredViewAsType(source, R.id.reptview, "field 'reptview'", RepeatedView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    view = Utils.findRequiredView(source, R.id.ivtop, "field 'ivtop' and method 'onViewClicked'");
    target.ivtop = Utils.castView(view, R.id.ivtop, "field 'ivtop'", ImageView.class);
    ivtopView = view;
    // Rapid repeated clicks are debounced, so they do not trigger several scrolls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialStoreActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reptview = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.springView = null;
    target.ivtop = null;

    // The listener is removed so the view no longer references the activity through the callback.
    ivtopView.setOnClickListener(null);
    ivtopView = null;
  }
}
