/*
 * Binds the views of a ShareProfitActivity layout into the activity's fields and sends taps on
 * fourteen of them to the activity's one onViewClicked method. The constructor looks up each id
 * under the source view and casts it where the field has a specific widget type. For each
 * clickable view it keeps a private reference and attaches a DebouncingOnClickListener. unbind
 * undoes all of this: it clears the activity's view fields, removes every listener and drops the
 * private references. It can run only once per binding instance.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.alvovik.account.moudle.vip.profit.view.CustomImageView;
import com.alvovik.account.widget.imgpage.BigImageViewPager;

/**
 * Implements butterknife's Unbinder, so whoever creates this binding must call unbind at most
 * once, when the activity's views are no longer needed.
 */
public class ShareProfitActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and a second unbind uses that null to detect
   * the repeat call.
   */
  private ShareProfitActivity target;

  /**
   * References to every view that gets a click listener, kept so unbind can detach the listeners
   * after the activity's fields are cleared.
   */
  private View iv01View;
  private View iv02View;
  private View sharebgView;
  private View llruleView;
  private View llnormalvipView;
  private View llseltypeView;
  /**
   * copy, share, closeRela and the five share buttons have no field on the activity, so these
   * private references are the only handles to them.
   */
  private View copyView;
  private View shareView;
  private View closeRelaView;
  private View shareWxZoneTvView;
  private View shareWxTvView;
  private View shareQqZoneTvView;
  private View shareQqTvView;
  private View shareSinaTvView;

  /**
   * Uses the window's decor view as the search root, so every id anywhere in the activity's
   * content can be found.
   */
  @UiThread
  public ShareProfitActivity_ViewBinding(ShareProfitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareProfitActivity_ViewBinding(final ShareProfitActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener, so one lookup
    // serves the cast, the stored reference and setOnClickListener.
    View view;
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_01, "field 'iv_01' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and throws, quoting the description, if
    // the layout used another type.
    target.iv_01 = Utils.castView(view, R.id.iv_01, "field 'iv_01'", ImageView.class);
    iv01View = view;
    // Every listener forwards to the same onViewClicked, so the activity must tell the views apart
    // by id. butterknife's debouncing listener drops a second click that arrives before the first
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_02, "field 'iv_02' and method 'onViewClicked'");
    target.iv_02 = Utils.castView(view, R.id.iv_02, "field 'iv_02'", ImageView.class);
    iv02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are found and cast in one step by findRequiredViewAsType.
    target.cb_01 = Utils.findRequiredViewAsType(source, R.id.cb_01, "field 'cb_01'", CheckBox.class);
    target.cb_02 = Utils.findRequiredViewAsType(source, R.id.cb_02, "field 'cb_02'", CheckBox.class);
    target.masterPicView = Utils.findRequiredViewAsType(source, R.id.cusimg, "field 'masterPicView'", CustomImageView.class);
    target.tvygyh = Utils.findRequiredViewAsType(source, R.id.tvygyh, "field 'tvygyh'", TextView.class);
    target.tvsuperygyh = Utils.findRequiredViewAsType(source, R.id.tvnormalygyh, "field 'tvsuperygyh'", TextView.class);
    target.tvtk = Utils.findRequiredViewAsType(source, R.id.tvtk, "field 'tvtk'", TextView.class);
    target.tvorigprice = Utils.findRequiredViewAsType(source, R.id.tvorigprice, "field 'tvorigprice'", TextView.class);
    target.tvgoodprice = Utils.findRequiredViewAsType(source, R.id.tvgoodprice, "field 'tvgoodprice'", TextView.class);
    target.storetitle = Utils.findRequiredViewAsType(source, R.id.storetitle, "field 'storetitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sharebg, "field 'sharebg' and method 'onViewClicked'");
    // sharebg is declared as a plain View on the activity, so no cast is needed and the found view
    // is stored as is.
    target.sharebg = view;
    sharebgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appendedPicView = Utils.findRequiredViewAsType(source, R.id.cusIv2, "field 'appendedPicView'", ImageView.class);
    target.lltopcoup = Utils.findRequiredViewAsType(source, R.id.lltopcoup, "field 'lltopcoup'", LinearLayout.class);
    target.custompage = Utils.findRequiredViewAsType(source, R.id.custompage, "field 'custompage'", BigImageViewPager.class);
    target.bottomShareRela = Utils.findRequiredViewAsType(source, R.id.bottomShareRela, "field 'bottomShareRela'", RelativeLayout.class);
    target.llpostage = Utils.findRequiredViewAsType(source, R.id.llpostage, "field 'llpostage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llrule, "field 'llrule' and method 'onViewClicked'");
    target.llrule = Utils.castView(view, R.id.llrule, "field 'llrule'", LinearLayout.class);
    llruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llnormalvip, "field 'llnormalvip' and method 'onViewClicked'");
    target.llnormalvip = Utils.castView(view, R.id.llnormalvip, "field 'llnormalvip'", LinearLayout.class);
    llnormalvipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.moneynotice = Utils.findRequiredViewAsType(source, R.id.moneynotice, "field 'moneynotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llseltype, "field 'llseltype' and method 'onViewClicked'");
    target.llseltype = Utils.castView(view, R.id.llseltype, "field 'llseltype'", LinearLayout.class);
    llseltypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivseltype = Utils.findRequiredViewAsType(source, R.id.ivseltype, "field 'ivseltype'", ImageView.class);
    target.tvlevelup = Utils.findRequiredViewAsType(source, R.id.tvlevelup, "field 'tvlevelup'", TextView.class);
    target.ivgo = Utils.findRequiredViewAsType(source, R.id.ivgo, "field 'ivgo'", ImageView.class);
    // Only the click method is bound here; the description mentions no field because the activity
    // keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeRela, "method 'onViewClicked'");
    closeRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxZoneTv, "method 'onViewClicked'");
    shareWxZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWxTv, "method 'onViewClicked'");
    shareWxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqZoneTv, "method 'onViewClicked'");
    shareQqZoneTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareQqTv, "method 'onViewClicked'");
    shareQqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSinaTv, "method 'onViewClicked'");
    shareSinaTvView = view;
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
    // Copies target into a local before clearing it, so the field reset below still reaches the
    // activity while the binding itself already reads as cleared.
    ShareProfitActivity target = this.target;
    // A repeated unbind fails loudly here rather than calling setOnClickListener on the private
    // view references that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields means the activity no longer holds the view tree through this
    // binding's assignments after unbinding.
    target.top_bar = null;
    target.iv_01 = null;
    target.iv_02 = null;
    target.cb_01 = null;
    target.cb_02 = null;
    target.masterPicView = null;
    target.tvygyh = null;
    target.tvsuperygyh = null;
    target.tvtk = null;
    target.tvorigprice = null;
    target.tvgoodprice = null;
    target.storetitle = null;
    target.sharebg = null;
    target.appendedPicView = null;
    target.lltopcoup = null;
    target.custompage = null;
    target.bottomShareRela = null;
    target.llpostage = null;
    target.llrule = null;
    target.llnormalvip = null;
    target.moneynotice = null;
    target.llseltype = null;
    target.ivseltype = null;
    target.tvlevelup = null;
    target.ivgo = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable from that view; each one is detached before its reference is dropped.
    iv01View.setOnClickListener(null);
    iv01View = null;
    iv02View.setOnClickListener(null);
    iv02View = null;
    sharebgView.setOnClickListener(null);
    sharebgView = null;
    llruleView.setOnClickListener(null);
    llruleView = null;
    llnormalvipView.setOnClickListener(null);
    llnormalvipView = null;
    llseltypeView.setOnClickListener(null);
    llseltypeView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    closeRelaView.setOnClickListener(null);
    closeRelaView = null;
    shareWxZoneTvView.setOnClickListener(null);
    shareWxZoneTvView = null;
    shareWxTvView.setOnClickListener(null);
    shareWxTvView = null;
    shareQqZoneTvView.setOnClickListener(null);
    shareQqZoneTvView = null;
    shareQqTvView.setOnClickListener(null);
    shareQqTvView = null;
    shareSinaTvView.setOnClickListener(null);
    shareSinaTvView = null;
  }
}
