/*
 * Binds RecomFansActivity's package-visible view fields; ButterKnife.bind(this) in the activity
 * finds this class by its name. The constructor looks up six views by id under a root view and
 * assigns them to the activity. unbind sets them all back to null and may be called only once.
 */
package com.alvovik.account.moudle.vip.fans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class RecomFansActivity_ViewBinding implements Unbinder {

  private RecomFansActivity activity;


  @UiThread
  public RecomFansActivity_ViewBinding(RecomFansActivity activity) {
    // With only the activity given, its window's decor view is the root searched for the ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RecomFansActivity_ViewBinding(RecomFansActivity requestInfoActivity, View view) {
    this.activity = requestInfoActivity;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type, so a layout change surfaces at bind time.
    requestInfoActivity.top_bar = Utils
        .findRequiredViewAsType(view, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    requestInfoActivity.count_level0 = Utils
        .findRequiredViewAsType(view, R.id.count_level0, "field 'count_level0'", TextView.class);
    requestInfoActivity.count_level1 = Utils
        .findRequiredViewAsType(view, R.id.count_level1, "field 'count_level1'", TextView.class);
    requestInfoActivity.rlbtpt = Utils
        .findRequiredViewAsType(view, R.id.rlbtpt, "field 'rlbtpt'", RelativeLayout.class);
    requestInfoActivity.rlptbt = Utils
        .findRequiredViewAsType(view, R.id.rlptbt, "field 'rlptbt'", RelativeLayout.class);
    requestInfoActivity.lldown = Utils
        .findRequiredViewAsType(view, R.id.lldown, "field 'lldown'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The binding's own activity reference is cleared first, so a second unbind throws instead of
    // silently doing nothing.
    RecomFansActivity requestInfoActivity = activity;
    if (requestInfoActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;
    requestInfoActivity.top_bar = null;
    requestInfoActivity.count_level0 = null;
    requestInfoActivity.count_level1 = null;
    requestInfoActivity.rlbtpt = null;
    requestInfoActivity.rlptbt = null;
    requestInfoActivity.lldown = null;
  }
}
