/*
 * Binds the ProfitActivity layout to that activity: the constructor looks up each view by id,
 * stores most of them in the activity's fields and attaches click listeners that all forward to
 * the activity's onViewClicked. Views that take clicks are also kept in this object's own fields,
 * so unbind can later clear the activity's fields and detach every listener. Binding has to happen
 * after the activity's content is in place, and unbind may be called only once.
 */
package com.alvovik.account.moudle.vip.profit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProfitActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as cleared, which
   * is how a second unbind call is detected.
   */
  private ProfitActivity target;

  /**
   * Each viewXxx field keeps a clickable view only so unbind can detach its listener, including
   * views such as noti_01 to noti_07 that have no field on the activity.
   */
  private View viewTvmoneypackage;

  private View viewLlygmx;

  private View viewTxjl;

  private View viewNoti01;

  private View viewNoti02;

  private View viewNoti03;

  private View viewNoti04;

  private View viewNoti05;

  private View viewNoti06;

  private View viewNoti07;

  private View viewTvtixian;

  @UiThread
  public ProfitActivity_ViewBinding(ProfitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitActivity_ViewBinding(final ProfitActivity target, View source) {
    this.target = target;

    // Each findRequired call throws IllegalStateException, naming the quoted field, when the id is
    // absent from the layout, and the typed lookups also fail when the view is of another class,
    // so dropping or retyping one of these ids breaks the screen as soon as it is constructed.
    target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", RelativeLayout.class);
    View view;
    // tvmoneypackage, llygmx and txjl are both stored on the activity and wired for clicks, so one
    // view object goes into the activity field, the listener field and setOnClickListener.
    view = Utils.findRequiredView(source, R.id.tvmoneypackage, "field 'tvmoneypackage' and method 'onViewClicked'");
    target.tvmoneypackage = Utils.castView(view, R.id.tvmoneypackage, "field 'tvmoneypackage'", TextView.class);
    viewTvmoneypackage = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread has
    // handled the current one, so a quick double tap reaches onViewClicked once. All eleven
    // listeners forward the clicked view, so onViewClicked has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llygmx, "field 'llygmx' and method 'onViewClicked'");
    target.llygmx = Utils.castView(view, R.id.llygmx, "field 'llygmx'", LinearLayout.class);
    viewLlygmx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txjl, "field 'txjl' and method 'onViewClicked'");
    target.txjl = Utils.castView(view, R.id.txjl, "field 'txjl'", LinearLayout.class);
    viewTxjl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", RelativeLayout.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'closeImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", RelativeLayout.class);
    // topBarLine and vheight are kept as plain View with no cast, so any view class in the layout
    // is accepted for them.
    target.topBarLine = Utils.findRequiredView(source, R.id.top_bar_line, "field 'topBarLine'");
    target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv02'", TextView.class);
    target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", TextView.class);
    target.tv04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv04'", TextView.class);
    target.tv05 = Utils.findRequiredViewAsType(source, R.id.tv_05, "field 'tv05'", TextView.class);
    target.tv06 = Utils.findRequiredViewAsType(source, R.id.tv_06, "field 'tv06'", TextView.class);
    target.tv07 = Utils.findRequiredViewAsType(source, R.id.tv_07, "field 'tv07'", TextView.class);
    target.tv08 = Utils.findRequiredViewAsType(source, R.id.tv_08, "field 'tv08'", TextView.class);
    target.tv09 = Utils.findRequiredViewAsType(source, R.id.tv_09, "field 'tv09'", TextView.class);
    target.tbmonban = Utils.findRequiredViewAsType(source, R.id.tbmonban, "field 'tbmonban'", TextView.class);
    target.tvbalance = Utils.findRequiredViewAsType(source, R.id.tvbalance, "field 'tvbalance'", TextView.class);
    target.icl3 = Utils.findRequiredViewAsType(source, R.id.icl3, "field 'icl3'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.tvsett = Utils.findRequiredViewAsType(source, R.id.tvsett, "field 'tvsett'", TextView.class);
    target.tvtoday = Utils.findRequiredViewAsType(source, R.id.tvtoday, "field 'tvtoday'", TextView.class);
    target.vheight = Utils.findRequiredView(source, R.id.vheight, "field 'vheight'");
    // The noti_01 to noti_07 views and tvtixian are looked up only for their click listener; the
    // activity gets no field for them, and the error text names only the method.
    view = Utils.findRequiredView(source, R.id.noti_01, "method 'onViewClicked'");
    viewNoti01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_02, "method 'onViewClicked'");
    viewNoti02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_03, "method 'onViewClicked'");
    viewNoti03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_04, "method 'onViewClicked'");
    viewNoti04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_05, "method 'onViewClicked'");
    viewNoti05 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_06, "method 'onViewClicked'");
    viewNoti06 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_07, "method 'onViewClicked'");
    viewNoti07 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvtixian, "method 'onViewClicked'");
    viewTvtixian = view;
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
    // The target is copied to a local and the field is cleared before anything else, so a second
    // call throws instead of working on fields that are already nulled.
    ProfitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field on the activity is null, so activity code running after unbind
    // must not touch them.
    target.top_bar = null;
    target.tvmoneypackage = null;
    target.llygmx = null;
    target.txjl = null;
    target.titleLeftImage = null;
    target.titleLeftText = null;
    target.titleLeft = null;
    target.closeImg = null;
    target.title = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.titleRight = null;
    target.topBarLine = null;
    target.tv01 = null;
    target.tv02 = null;
    target.tv03 = null;
    target.tv04 = null;
    target.tv05 = null;
    target.tv06 = null;
    target.tv07 = null;
    target.tv08 = null;
    target.tv09 = null;
    target.tbmonban = null;
    target.tvbalance = null;
    target.icl3 = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.tvsett = null;
    target.tvtoday = null;
    target.vheight = null;

    // Listeners are removed before the references are dropped, so a view that outlives this
    // binding no longer calls back into the activity.
    viewTvmoneypackage.setOnClickListener(null);
    viewTvmoneypackage = null;
    viewLlygmx.setOnClickListener(null);
    viewLlygmx = null;
    viewTxjl.setOnClickListener(null);
    viewTxjl = null;
    viewNoti01.setOnClickListener(null);
    viewNoti01 = null;
    viewNoti02.setOnClickListener(null);
    viewNoti02 = null;
    viewNoti03.setOnClickListener(null);
    viewNoti03 = null;
    viewNoti04.setOnClickListener(null);
    viewNoti04 = null;
    viewNoti05.setOnClickListener(null);
    viewNoti05 = null;
    viewNoti06.setOnClickListener(null);
    viewNoti06 = null;
    viewNoti07.setOnClickListener(null);
    viewNoti07 = null;
    viewTvtixian.setOnClickListener(null);
    viewTvtixian = null;
  }
}
