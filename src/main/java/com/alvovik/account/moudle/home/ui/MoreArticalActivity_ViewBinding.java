/*
 * Fills the activity's view fields by looking each id up in a source view, and sets them back to
 * null on unbind. The one-argument constructor uses the window's decor view as the source. Each
 * lookup goes through findRequiredViewAsType, which throws if an id is missing or has the wrong
 * type, so a layout without one of these ids fails at bind time. unbind may run only once.
 */
package com.alvovik.account.moudle.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;

public class MoreArticalActivity_ViewBinding implements Unbinder {
  private MoreArticalActivity target;

  @UiThread
  public MoreArticalActivity_ViewBinding(MoreArticalActivity target) {
    // It delegates with the decor view, so ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreArticalActivity_ViewBinding(MoreArticalActivity target, View source) {
    this.target = target;

    // Each field is assigned from a lookup that fails fast and names the field in its error
    // message.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyView'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreArticalActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's view references after unbind.
    target.top_bar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.errorView = null;
    target.rlload = null;
    target.ivload = null;
    target.springView = null;
  }
}
