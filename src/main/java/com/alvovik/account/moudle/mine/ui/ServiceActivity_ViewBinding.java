/*
 * Binds four views into ServiceActivity's fields and wires the save and copy buttons to its single
 * onViewClicked handler. It keeps references to both buttons so unbind can detach their listeners.
 * Unbind clears the fields and listeners, and throws if called a second time.
 */
package com.alvovik.account.moudle.mine.ui;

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

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View btsaveView;
  private View tcopyView;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.ivequcode = Utils.findRequiredViewAsType(source, R.id.ivequcode, "field 'ivequcode'", ImageView.class);
    target.tvcode = Utils.findRequiredViewAsType(source, R.id.tvcode, "field 'tvcode'", TextView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'tvtitle'", TextView.class);
    // Stored in btsaveView so unbind can remove this listener; the local variable is then reused
    // for the copy button.
    view = Utils.findRequiredView(source, R.id.btsave, "method 'onViewClicked'");
    btsaveView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely on an earlier one.
    // Each accepted click goes to the shared handler, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tcopy, "method 'onViewClicked'");
    tcopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar = null;
    target.ivequcode = null;
    target.tvcode = null;
    target.tvtitle = null;

    // Removing the listeners drops their anonymous classes' hold on the activity once the fields
    // above are cleared.
    btsaveView.setOnClickListener(null);
    btsaveView = null;
    tcopyView.setOnClickListener(null);
    tcopyView = null;
  }
}
