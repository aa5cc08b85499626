/*
 * Binds TeachMedalActivity's seven image fields to their layout views and routes clicks on iv_02
 * through iv_07 to the activity's onViewClicked. unbind later detaches all of it. Each clickable
 * view is also kept in its own field, so unbind can remove its listener after the activity's
 * fields are nulled. Clicks pass through DebouncingOnClickListener, which ignores a click that
 * arrives while an earlier one is still being debounced. Lookups are required, so a missing id or
 * a wrong view type throws during construction.
 */
package com.alvovik.account.moudle.vip.activ;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class TeachMedalActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and its null check guards against unbinding twice.
   */
  private TeachMedalActivity activity;

  /**
   * Held only so unbind can clear this view's listener.
   */
  private View view2Binding;

  private View view3Binding;

  private View view4Binding;

  private View view5Binding;

  private View view6Binding;

  private View view7Binding;

  @UiThread
  public TeachMedalActivity_ViewBinding(TeachMedalActivity activity) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TeachMedalActivity_ViewBinding(final TeachMedalActivity activity, View source) {
    this.activity = activity;

    // iv_01 gets no listener, matching onViewClicked, which has no case for it.
    activity.iv01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv01'", ImageView.class);
    View view;
    // Found once as a View and then cast, so one object serves both the field and the listener.
    // The message names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.iv_02, "field 'iv02' and method 'onViewClicked'");
    activity.iv02 = Utils.castView(view, R.id.iv_02, "field 'iv02'", ImageView.class);
    view2Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onViewClicked can switch on its id.
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_03, "field 'iv03' and method 'onViewClicked'");
    activity.iv03 = Utils.castView(view, R.id.iv_03, "field 'iv03'", ImageView.class);
    view3Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_04, "field 'iv04' and method 'onViewClicked'");
    activity.iv04 = Utils.castView(view, R.id.iv_04, "field 'iv04'", ImageView.class);
    view4Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_05, "field 'iv05' and method 'onViewClicked'");
    activity.iv05 = Utils.castView(view, R.id.iv_05, "field 'iv05'", ImageView.class);
    view5Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_06, "field 'iv06' and method 'onViewClicked'");
    activity.iv06 = Utils.castView(view, R.id.iv_06, "field 'iv06'", ImageView.class);
    view6Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_07, "field 'iv07' and method 'onViewClicked'");
    activity.iv07 = Utils.castView(view, R.id.iv_07, "field 'iv07'", ImageView.class);
    view7Binding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachMedalActivity activity = this.activity;
    // Throws on a second call, since the first call nulled activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.iv01 = null;
    activity.iv02 = null;
    activity.iv03 = null;
    activity.iv04 = null;
    activity.iv05 = null;
    activity.iv06 = null;
    activity.iv07 = null;

    // Removing the listeners drops the anonymous classes that capture the activity; the view
    // fields are nulled after that.
    view2Binding.setOnClickListener(null);
    view2Binding = null;
    view3Binding.setOnClickListener(null);
    view3Binding = null;
    view4Binding.setOnClickListener(null);
    view4Binding = null;
    view5Binding.setOnClickListener(null);
    view5Binding = null;
    view6Binding.setOnClickListener(null);
    view6Binding = null;
    view7Binding.setOnClickListener(null);
    view7Binding = null;
  }
}
