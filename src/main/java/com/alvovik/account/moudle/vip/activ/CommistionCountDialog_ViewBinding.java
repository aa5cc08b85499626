/*
 * Binds a CommistionCountDialog's root and ivimg fields from a source view by id, throwing if
 * either is missing or of the wrong class; unbind nulls both fields once and throws if called
 * again.
 */
package com.alvovik.account.moudle.vip.activ;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class CommistionCountDialog_ViewBinding implements Unbinder {
  private CommistionCountDialog target;

  @UiThread
  public CommistionCountDialog_ViewBinding(CommistionCountDialog target) {
    // The one-argument form searches the dialog window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommistionCountDialog_ViewBinding(CommistionCountDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.ivimg = Utils.findRequiredViewAsType(source, R.id.ivimg, "field 'ivimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommistionCountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivimg = null;
  }
}
