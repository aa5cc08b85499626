/*
 * Connects NotesFragment's @BindView fields to views found by id under a given root view, and
 * clears them again on unbind; ButterKnife.bind in NotesFragment creates it.
 */
package com.alvovik.account.moudle.zone;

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

public class NotesFragment_ViewBinding implements Unbinder {
  private NotesFragment target;

  @UiThread
  public NotesFragment_ViewBinding(NotesFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is not in the layout, so a
    // missing view fails at bind time rather than later.
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'empty'", RelativeLayout.class);
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesFragment target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivload = null;
    target.rlload = null;
    target.recyclerView = null;
    target.springView = null;
    target.empty = null;
    target.error = null;
    target.vheight = null;
  }
}
