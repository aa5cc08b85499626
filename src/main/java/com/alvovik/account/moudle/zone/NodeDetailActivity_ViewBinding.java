/*
 * Binds NodeDetailActivity's views and clicks for ButterKnife. The constructor looks up the four
 * view fields in the source view, failing fast if any is missing. It also attaches debouncing
 * click listeners to ivlike, ivshare and tvlisting, all routed to onViewClicked. unbind clears the
 * fields and detaches the three listeners, and it can run only once.
 */
package com.alvovik.account.moudle.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.widget.tbs.X5WebView;

public class NodeDetailActivity_ViewBinding implements Unbinder {
  private NodeDetailActivity target;

  /**
   * The click targets are kept so unbind can remove their listeners. ivshare and tvlisting have no
   * field on the activity.
   */
  private View viewIvlike;

  private View viewIvshare;

  private View viewTvlisting;

  @UiThread
  public NodeDetailActivity_ViewBinding(NodeDetailActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeDetailActivity_ViewBinding(final NodeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", X5WebView.class);
    target.tvsharenum = Utils.findRequiredViewAsType(source, R.id.tvsharenum, "field 'tvsharenum'", TextView.class);
    target.tvsubcrip = Utils.findRequiredViewAsType(source, R.id.tvsubcrip, "field 'tvsubcrip'", TextView.class);
    // ivlike is both a field and a click target, so it is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.ivlike, "field 'ivlike' and method 'onViewClicked'");
    target.ivlike = Utils.castView(view, R.id.ivlike, "field 'ivlike'", ImageView.class);
    viewIvlike = view;
    // The debouncing listener drops repeat clicks that arrive before the next main-thread frame,
    // so a double tap does not send two like requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivshare, "method 'onViewClicked'");
    viewIvshare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvlisting, "method 'onViewClicked'");
    viewTvlisting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.webview = null;
    target.tvsharenum = null;
    target.tvsubcrip = null;
    target.ivlike = null;

    viewIvlike.setOnClickListener(null);
    viewIvlike = null;
    viewIvshare.setOnClickListener(null);
    viewIvshare = null;
    viewTvlisting.setOnClickListener(null);
    viewTvlisting = null;
  }
}
