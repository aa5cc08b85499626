/*
 * Connects NotesSpecDetailActivity's @BindView fields to views looked up by id, and clears them on
 * unbind. The one-argument constructor searches from the decor view of the activity's window.
 */
package com.alvovik.account.moudle.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.AnimalRecyclerView;

public class NotesSpecDetailActivity_ViewBinding implements Unbinder {
  private NotesSpecDetailActivity target;

  @UiThread
  public NotesSpecDetailActivity_ViewBinding(NotesSpecDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotesSpecDetailActivity_ViewBinding(NotesSpecDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, so a mismatch shows up at bind
    // time.
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", AnimalRecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'empty'", RelativeLayout.class);
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesSpecDetailActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivload = null;
    target.rlload = null;
    target.recyclerView = null;
    target.empty = null;
    target.error = null;
  }
}
