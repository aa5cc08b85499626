/*
 * Binds the views of a MedalActivity layout to the activity's fields and connects two clickable
 * views to its submit method. The constructor looks up each required view by id in the source view
 * and casts it where the field has a specific type. It keeps the two clickable views so their
 * listeners can be removed later. unbind can run only once: it clears the activity reference
 * first, so a second call throws, and then nulls every bound field and detaches both listeners.
 */
package com.alvovik.account.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.ATListenedScrollView;
import com.alvovik.account.view.MedalTypeItemView;

public class MedalActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private MedalActivity activity;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View ivCloseView;
  private View submitTvView;

  @UiThread
  public MedalActivity_ViewBinding(MedalActivity activity) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MedalActivity_ViewBinding(final MedalActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredView fails with an error quoting this description if the id is missing, so the
    // layout must contain every id bound below.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'submit'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // A debouncing listener is used so a burst of taps does not call submit repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ATListenedScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.newMedalNum = Utils.findRequiredViewAsType(source, R.id.tvnewmedalnum, "field 'newMedalNum'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.rltop = Utils.findRequiredViewAsType(source, R.id.rltop, "field 'rltop'", RelativeLayout.class);
    target.allCount = Utils.findRequiredViewAsType(source, R.id.ic_allcount, "field 'allCount'", MedalTypeItemView.class);
    target.numCount = Utils.findRequiredViewAsType(source, R.id.ic_numcount, "field 'numCount'", MedalTypeItemView.class);
    target.beanCount = Utils.findRequiredViewAsType(source, R.id.ic_beancount, "field 'beanCount'", MedalTypeItemView.class);
    target.setCount = Utils.findRequiredViewAsType(source, R.id.ic_setcount, "field 'setCount'", MedalTypeItemView.class);
    target.geosCount = Utils.findRequiredViewAsType(source, R.id.ic_addresscount, "field 'geosCount'", MedalTypeItemView.class);
    target.shareCount = Utils.findRequiredViewAsType(source, R.id.ic_sharecount, "field 'shareCount'", MedalTypeItemView.class);
    target.vtop = Utils.findRequiredView(source, R.id.vtop, "field 'vtop'");
    target.icclude = Utils.findRequiredViewAsType(source, R.id.icclude, "field 'icclude'", RelativeLayout.class);
    // The view with id tv has no field and only sends clicks to the same submit method as ivClose;
    // submit receives the clicked view.
    view = Utils.findRequiredView(source, R.id.tv, "method 'submit'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind throws instead of repeating the work.
    this.activity = null;

    target.ivClose = null;
    target.scrollView = null;
    target.title = null;
    target.newMedalNum = null;
    target.errorView = null;
    target.rltop = null;
    target.allCount = null;
    target.numCount = null;
    target.beanCount = null;
    target.setCount = null;
    target.geosCount = null;
    target.shareCount = null;
    target.vtop = null;
    target.icclude = null;

    // Removing the listeners drops the anonymous classes that still reference the activity through
    // target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
