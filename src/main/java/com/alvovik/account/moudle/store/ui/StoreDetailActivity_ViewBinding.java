/*
 * Binds the views of a store detail screen's layout onto fields of StoreDetailActivity, wires
 * eight of them to one click handler, and undoes all of it on unbind. The constructor looks up
 * each view by resource id under a root view, casts it to the field's declared type and assigns it
 * straight onto the activity, so those fields must be reachable from this package. The clickable
 * views are also kept here. unbind clears the activity's fields first and still needs these
 * references to detach the listeners. The layout must be inflated before construction, and unbind
 * works only once per instance.
 */
package com.alvovik.account.moudle.store.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.view.ATListenedScrollView;
import com.alvovik.account.view.LoadRecyclerView;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.springview.SpringView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private StoreDetailActivity target;

  /**
   * Raw references to the eight views that get click listeners. unbind uses them to remove each
   * listener after the matching activity fields have already been nulled.
   */
  private View ivcloseWhiteView;
  private View ivshareWhiteView;
  private View shareorignView;
  private View tvBuyView;
  private View collectView;
  private View ivtopView;
  private View levelupView;
  private View tvClickView;

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target) {
    // Uses the window's decor view as the search root, so a matching id anywhere in the window is
    // found. Call this only after setContentView, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreDetailActivity_ViewBinding(final StoreDetailActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view. That view is looked up once, cast into the activity field,
    // stored in a binding field and given a listener.
    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
    // is absent under source or the view is of another type. A layout edit therefore fails here at
    // construction rather than later with a null field.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    target.obscroll = Utils.findRequiredViewAsType(source, R.id.obscroll, "field 'obscroll'", ATListenedScrollView.class);
    target.ivclose_black = Utils.findRequiredViewAsType(source, R.id.ivclose_black, "field 'ivclose_black'", ImageView.class);
    // The description names both the field and onViewClicked, so a missing view is reported as
    // breaking the click binding too.
    view = Utils.findRequiredView(source, R.id.ivclose_white, "field 'ivclose_white' and method 'onViewClicked'");
    target.ivclose_white = Utils.castView(view, R.id.ivclose_white, "field 'ivclose_white'", ImageView.class);
    ivcloseWhiteView = view;
    // Butter Knife's debouncing listener drops a tap that arrives while an earlier one is still
    // pending. Its enabled flag is shared by all such listeners, so two quick taps on different
    // views here produce a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight click views call the same handler with the tapped view, so the handler has to
        // tell them apart itself, for instance by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivshare_white, "field 'ivshare_white' and method 'onViewClicked'");
    target.ivshare_white = Utils.castView(view, R.id.ivshare_white, "field 'ivshare_white'", ImageView.class);
    ivshareWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivshare_black = Utils.findRequiredViewAsType(source, R.id.ivshare_black, "field 'ivshare_black'", ImageView.class);
    target.rltitlebar = Utils.findRequiredViewAsType(source, R.id.rltitlebar, "field 'rltitlebar'", RelativeLayout.class);
    // Field names need not match ids. R.id.banner feeds bannerView, R.id.rlv feeds sellTypeIcon,
    // R.id.tv1 and R.id.tv2 feed price_text and price_type, and R.id.ivtype feeds icon_tianmao_wx.
    // Error text quotes the field name, not the id.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", Banner.class);
    target.rlmag = Utils.findRequiredViewAsType(source, R.id.rlmag, "field 'rlmag'", RelativeLayout.class);
    target.rcyRejest = Utils.findRequiredViewAsType(source, R.id.rcyrejest, "field 'rcyRejest'", LoadRecyclerView.class);
    target.rcyDetail = Utils.findRequiredViewAsType(source, R.id.rcydetail, "field 'rcyDetail'", RecyclerView.class);
    target.lldetail = Utils.findRequiredViewAsType(source, R.id.lldetail, "field 'lldetail'", LinearLayout.class);
    target.llrejest = Utils.findRequiredViewAsType(source, R.id.llrejest, "field 'llrejest'", LinearLayout.class);
    target.sellTypeIcon = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'sellTypeIcon'", RoundCornerImageView.class);
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvGoodTitle'", TextView.class);
    target.postage = Utils.findRequiredViewAsType(source, R.id.postage, "field 'postage'", TextView.class);
    target.tvearn = Utils.findRequiredViewAsType(source, R.id.tvearn, "field 'tvearn'", TextView.class);
    target.tvcoupprice = Utils.findRequiredViewAsType(source, R.id.tvcoupprice, "field 'tvcoupprice'", TextView.class);
    target.price_text = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'price_text'", TextView.class);
    target.price_type = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'price_type'", TextView.class);
    target.tvtaobaoprice = Utils.findRequiredViewAsType(source, R.id.tvtaobaoprice, "field 'tvtaobaoprice'", TextView.class);
    target.tvendtime = Utils.findRequiredViewAsType(source, R.id.tvendtime, "field 'tvendtime'", TextView.class);
    target.llshopcontainer = Utils.findRequiredViewAsType(source, R.id.llshopcontainer, "field 'llshopcontainer'", LinearLayout.class);
    // shareorign is bound as a LinearLayout, so the whole row is the tap target, not a single
    // child view.
    view = Utils.findRequiredView(source, R.id.shareorign, "field 'shareorign' and method 'onViewClicked'");
    target.shareorign = Utils.castView(view, R.id.shareorign, "field 'shareorign'", LinearLayout.class);
    shareorignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rivshopicon = Utils.findRequiredViewAsType(source, R.id.rivshopicon, "field 'rivshopicon'", RoundCornerImageView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    // tvBuy and collect follow the same four steps as the views above: find, cast, keep, attach a
    // listener. A view added later needs all four, plus the matching two lines in unbind.
    view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onViewClicked'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", RelativeLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.icon_tianmao_wx = Utils.findRequiredViewAsType(source, R.id.ivtype, "field 'icon_tianmao_wx'", ImageView.class);
    target.numindictor = Utils.findRequiredViewAsType(source, R.id.numindictor, "field 'numindictor'", TextView.class);
    target.llshoptag = Utils.findRequiredViewAsType(source, R.id.llshoptag, "field 'llshoptag'", LinearLayout.class);
    target.lltagcontain = Utils.findRequiredViewAsType(source, R.id.lltagcontain, "field 'lltagcontain'", LinearLayout.class);
    target.rlbancontain = Utils.findRequiredViewAsType(source, R.id.rlbancontain, "field 'rlbancontain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivtop, "field 'ivtop' and method 'onViewClicked'");
    target.ivtop = Utils.castView(view, R.id.ivtop, "field 'ivtop'", ImageView.class);
    ivtopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlload = Utils.findRequiredViewAsType(source, R.id.rlload, "field 'rlload'", RelativeLayout.class);
    target.ivload = Utils.findRequiredViewAsType(source, R.id.ivload, "field 'ivload'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error, "field 'errorView'", RelativeLayout.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'springView'", SpringView.class);
    target.icrecomen = Utils.findRequiredViewAsType(source, R.id.icrecomen, "field 'icrecomen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.levelup, "field 'levelup' and method 'onViewClicked'");
    target.levelup = Utils.castView(view, R.id.levelup, "field 'levelup'", RelativeLayout.class);
    levelupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lastmoney = Utils.findRequiredViewAsType(source, R.id.lastmoney, "field 'lastmoney'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // R.id.tv is a click target bound to the field tv. The binding's own reference to it is
    // tvClickView, which is the one unbind detaches.
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", TextView.class);
    tvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nullrecy = Utils.findRequiredViewAsType(source, R.id.nullrecy, "field 'nullrecy'", XRecyclerView.class);
    target.llnull = Utils.findRequiredViewAsType(source, R.id.llnull, "field 'llnull'", LinearLayout.class);
    // vheight uses findRequiredView with no type, so the field receives a plain View and no cast
    // check runs.
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // reach the activity.
    StoreDetailActivity target = this.target;
    // A second call finds null here and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the activity from holding views of a torn-down layout. Any
    // use of these fields after unbind throws NullPointerException.
    target.top_bar = null;
    target.obscroll = null;
    target.ivclose_black = null;
    target.ivclose_white = null;
    target.ivshare_white = null;
    target.ivshare_black = null;
    target.rltitlebar = null;
    target.bannerView = null;
    target.rlmag = null;
    target.rcyRejest = null;
    target.rcyDetail = null;
    target.lldetail = null;
    target.llrejest = null;
    target.sellTypeIcon = null;
    target.tvGoodTitle = null;
    target.postage = null;
    target.tvearn = null;
    target.tvcoupprice = null;
    target.price_text = null;
    target.price_type = null;
    target.tvtaobaoprice = null;
    target.tvendtime = null;
    target.llshopcontainer = null;
    target.shareorign = null;
    target.rivshopicon = null;
    target.shopname = null;
    target.tvBuy = null;
    target.collect = null;
    target.icon_tianmao_wx = null;
    target.numindictor = null;
    target.llshoptag = null;
    target.lltagcontain = null;
    target.rlbancontain = null;
    target.ivtop = null;
    target.rlload = null;
    target.ivload = null;
    target.magicIndicator = null;
    target.errorView = null;
    target.springView = null;
    target.icrecomen = null;
    target.levelup = null;
    target.lastmoney = null;
    target.content = null;
    target.tv = null;
    target.nullrecy = null;
    target.llnull = null;
    target.vheight = null;

    // Listeners are detached through the binding's own copies because the activity fields were
    // cleared just above. Each anonymous listener captures target, so leaving it on a view would
    // keep the activity reachable from that view.
    ivcloseWhiteView.setOnClickListener(null);
    ivcloseWhiteView = null;
    ivshareWhiteView.setOnClickListener(null);
    ivshareWhiteView = null;
    shareorignView.setOnClickListener(null);
    shareorignView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    ivtopView.setOnClickListener(null);
    ivtopView = null;
    levelupView.setOnClickListener(null);
    levelupView = null;
    // tvClickView is the last of the eight kept views. After this line the binding holds no view
    // or activity reference.
    tvClickView.setOnClickListener(null);
    tvClickView = null;
  }
}
