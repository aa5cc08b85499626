/*
 * Butter Knife binder that looks up the ad view and two bottom layouts of LogoActivity and stores
 * them in its fields. unbind nulls them and may run only once.
 */
package com.alvovik.account.moudle.ads.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class LogoActivity_ViewBinding implements Unbinder {
  private LogoActivity target;

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the layout or the view has another type.
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsview, "field 'adsView'", AdsView.class);
    target.logo_bottom = Utils.findRequiredViewAsType(source, R.id.logo_bottom, "field 'logo_bottom'", RelativeLayout.class);
    target.market_layout = Utils.findRequiredViewAsType(source, R.id.market_layout, "field 'market_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoActivity target = this.target;
    // Rejects a second unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsView = null;
    target.logo_bottom = null;
    target.market_layout = null;
  }
}
