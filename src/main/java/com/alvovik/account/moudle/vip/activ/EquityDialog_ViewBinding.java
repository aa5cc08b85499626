/*
 * Binds an EquityDialog's root and ivimg fields from a source view by id, throwing if either is
 * absent or of the wrong class; unbind nulls both once and throws on a second call.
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

public class EquityDialog_ViewBinding implements Unbinder {
  private EquityDialog target;

  @UiThread
  public EquityDialog_ViewBinding(EquityDialog target) {
    // Searches from the window's decor view, so the dialog's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquityDialog_ViewBinding(EquityDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.ivimg = Utils.findRequiredViewAsType(source, R.id.ivimg, "field 'ivimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivimg = null;
  }
}
