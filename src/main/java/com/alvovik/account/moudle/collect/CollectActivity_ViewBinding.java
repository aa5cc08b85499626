/*
 * Binds CollectActivity's view fields to views in its layout and later clears them again. Each
 * constructor looks up every field by its resource id in the source view and casts it to the
 * declared type. Most fields share their id's name, but springView comes from R.id.refresh,
 * errorView from R.id.error and empty from R.id.emptyview. unbind nulls the same fields and may be
 * called only once per binding.
 */
package com.alvovik.account.moudle.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.springview.SpringView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // With no source given, lookups run against the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, so
    // every view listed here must exist in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'empty'", RelativeLayout.class);
    target.tvclear = Utils.findRequiredViewAsType(source, R.id.tvclear, "field 'tvclear'", TextView.class);
    target.selectall = Utils.findRequiredViewAsType(source, R.id.selectall, "field 'selectall'", ImageView.class);
    target.tvall = Utils.findRequiredViewAsType(source, R.id.tvall, "field 'tvall'", TextView.class);
    target.lljiliang = Utils.findRequiredViewAsType(source, R.id.lljiliang, "field 'lljiliang'", LinearLayout.class);
    target.lldelcontain = Utils.findRequiredViewAsType(source, R.id.lldelcontain, "field 'lldelcontain'", LinearLayout.class);
    target.ivup = Utils.findRequiredViewAsType(source, R.id.ivup, "field 'ivup'", ImageView.class);
    target.ivinvit = Utils.findRequiredViewAsType(source, R.id.ivinvit, "field 'ivinvit'", ImageView.class);
    target.tvsmoney = Utils.findRequiredViewAsType(source, R.id.tvsmoney, "field 'tvsmoney'", TextView.class);
    target.tvsupersmoney = Utils.findRequiredViewAsType(source, R.id.tvsupersmoney, "field 'tvsupersmoney'", TextView.class);
    target.storenum = Utils.findRequiredViewAsType(source, R.id.storenum, "field 'storenum'", TextView.class);
    target.tvcoupmonet = Utils.findRequiredViewAsType(source, R.id.tvcoupmonet, "field 'tvcoupmonet'", TextView.class);
    target.tvmore = Utils.findRequiredViewAsType(source, R.id.tvmore, "field 'tvmore'", TextView.class);
    target.tvnoclaear = Utils.findRequiredViewAsType(source, R.id.tvnoclaear, "field 'tvnoclaear'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so the activity's fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // A second call finds target already null and throws, which makes repeated unbinding visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding stops holding the
    // activity.
    this.target = null;

    target.recyclerView = null;
    target.springView = null;
    target.rlload = null;
    target.errorView = null;
    target.empty = null;
    target.tvclear = null;
    target.selectall = null;
    target.tvall = null;
    target.lljiliang = null;
    target.lldelcontain = null;
    target.ivup = null;
    target.ivinvit = null;
    target.tvsmoney = null;
    target.tvsupersmoney = null;
    target.storenum = null;
    target.tvcoupmonet = null;
    target.tvmore = null;
    target.tvnoclaear = null;
    target.play = null;
  }
}
