/*
 * Connects ConKfDialog's annotated fields and its click handler to the views of its layout. The
 * one-argument constructor searches the dialog's decor view, so it works only after content has
 * been set. Each required lookup throws if its id is absent, and the message names the field or
 * method involved. The three clickable views all call onViewClicked through debouncing listeners,
 * and they are kept so that unbind can detach them.
 */
package com.alvovik.account.moudle.vip.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class ConKfDialog_ViewBinding implements Unbinder {
  private ConKfDialog target;

  private View viewTvknow;

  private View viewRoot;

  private View viewCancle;

  @UiThread
  public ConKfDialog_ViewBinding(ConKfDialog target) {
    // Delegates to the two-argument constructor with the decor view as the search root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConKfDialog_ViewBinding(final ConKfDialog target, View source) {
    this.target = target;

    View view;
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvknow, "field 'tvknow' and method 'onViewClicked'");
    // One view serves as both field and click source, so it is looked up once and then cast; a
    // view of the wrong type throws here.
    target.tvknow = Utils.castView(view, R.id.tvknow, "field 'tvknow'", TextView.class);
    viewTvknow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", RelativeLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cancle has a listener but no field, so viewCancle is the only reference unbind can use to
    // detach it.
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onViewClicked'");
    viewCancle = view;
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
    ConKfDialog target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvtitle = null;
    target.tvknow = null;
    target.content = null;
    target.root = null;

    // Listeners are cleared because each anonymous listener captures target, which would otherwise
    // stay reachable from the views.
    viewTvknow.setOnClickListener(null);
    viewTvknow = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewCancle.setOnClickListener(null);
    viewCancle = null;
  }
}
