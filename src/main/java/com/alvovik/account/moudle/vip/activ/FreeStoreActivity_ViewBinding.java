/*
 * Binds the annotated view fields of FreeStoreActivity to the views in its layout, and clears them
 * again on unbind. ButterKnife.bind(this) in FreeStoreActivity.onCreate creates it with the
 * activity, and the window's decor view is the root for every lookup.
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

public class FreeStoreActivity_ViewBinding implements Unbinder {
  private FreeStoreActivity target;

  @UiThread
  public FreeStoreActivity_ViewBinding(FreeStoreActivity target) {
    // Using the decor view as the root lets ids anywhere in the window's hierarchy be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeStoreActivity_ViewBinding(FreeStoreActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type throws
    // IllegalStateException naming the field. loadingLayout and loadingImage are not bound here;
    // initViews looks them up.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.ivtopbg = Utils.findRequiredViewAsType(source, R.id.ivtopbg, "field 'ivtopbg'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.tvtime1 = Utils.findRequiredViewAsType(source, R.id.tvtime1, "field 'tvtime1'", TextView.class);
    target.tvtime2 = Utils.findRequiredViewAsType(source, R.id.tvtime2, "field 'tvtime2'", TextView.class);
    target.tvtime3 = Utils.findRequiredViewAsType(source, R.id.tvtime3, "field 'tvtime3'", TextView.class);
    target.llcount = Utils.findRequiredViewAsType(source, R.id.llcount, "field 'llcount'", LinearLayout.class);
    target.tvpagenum = Utils.findRequiredViewAsType(source, R.id.tvpagenum, "field 'tvpagenum'", TextView.class);
    target.tvruler = Utils.findRequiredViewAsType(source, R.id.tvruler, "field 'tvruler'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeStoreActivity target = this.target;
    // A second call to unbind throws instead of running again, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above, so the activity no longer refers to those views after
    // unbinding.
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.ivtopbg = null;
    target.scroll = null;
    target.tvtime1 = null;
    target.tvtime2 = null;
    target.tvtime3 = null;
    target.llcount = null;
    target.tvpagenum = null;
    target.tvruler = null;
  }
}
