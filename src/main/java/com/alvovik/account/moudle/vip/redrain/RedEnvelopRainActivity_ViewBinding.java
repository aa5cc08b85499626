/*
 * Binds the four annotated views by id onto the activity's fields and clears them on unbind. The
 * one-argument constructor searches the window's decor view; the two-argument one searches the
 * view it is given.
 */
package com.alvovik.account.moudle.vip.redrain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;

public class RedEnvelopRainActivity_ViewBinding implements Unbinder {
  private RedEnvelopRainActivity target;


  @UiThread
  public RedEnvelopRainActivity_ViewBinding(RedEnvelopRainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedEnvelopRainActivity_ViewBinding(RedEnvelopRainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.tvnum = Utils.findRequiredViewAsType(source, R.id.tvnum, "field 'tvnum'", TextView.class);
    target.llrule = Utils.findRequiredViewAsType(source, R.id.llrule, "field 'llrule'", LinearLayout.class);
    target.vt = Utils.findRequiredView(source, R.id.vt, "field 'vt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvelopRainActivity target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.tvnum = null;
    target.llrule = null;
    target.vt = null;
  }
}
