/*
 * Connects TZLoadingDialog's root and iv_loading_bg fields to views found by id, by default in the
 * dialog's decor view, and clears them again on unbind.
 */
package com.alvovik.account.base.load;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class TZLoadingDialog_ViewBinding implements Unbinder {
  private TZLoadingDialog target;

  @UiThread
  public TZLoadingDialog_ViewBinding(TZLoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TZLoadingDialog_ViewBinding(TZLoadingDialog target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has another type, naming the field in
    // the message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.iv_loading_bg = Utils.findRequiredViewAsType(source, R.id.iv_loading_bg, "field 'iv_loading_bg'", LoadProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TZLoadingDialog target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.iv_loading_bg = null;
  }
}
