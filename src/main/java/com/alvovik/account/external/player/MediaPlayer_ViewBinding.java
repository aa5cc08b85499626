/*
 * Connects a MediaPlayer to the views under a source view: it assigns the nine @BindView fields by
 * id and type, and wires twelve clickable ids to MediaPlayer.onClick through debouncing listeners.
 * Each clickable view is kept in its own field so unbind can detach it later. A lookup throws when
 * an id is missing or has the wrong type, and the message names the field or method. unbind clears
 * the target's fields and every listener, and it can run only once.
 */
package com.alvovik.account.external.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvovik.account.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class MediaPlayer_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null target marks the binding as cleared.
   */
  private MediaPlayer target;

  /**
   * Click sources are kept so unbind can remove their listeners. The last eight, ibRoateView
   * through stopView, are click targets only and have no matching MediaPlayer field.
   */
  private View refreshView;

  private View rootprvView;

  private View startPlayView;

  private View ivcloseView;

  private View ibRoateView;

  private View ibSwitchView;

  private View fullsecreenView;

  private View unfullsecreenView;

  private View startView;

  private View pauseView;

  private View containueView;

  private View stopView;

  @UiThread
  public MediaPlayer_ViewBinding(MediaPlayer target) {
    // Binds against the MediaPlayer's own view tree, using the view itself as the source.
    this(target, target);
  }

  @UiThread
  public MediaPlayer_ViewBinding(final MediaPlayer target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", PLVideoView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // An id that is both a field and a click target is found once as a plain view, cast to the
    // field's type, and then given its listener.
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onClick'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", LinearLayout.class);
    refreshView = view;
    // ButterKnife's debouncing listener ignores clicks that follow too quickly before it forwards
    // one to onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llcontro = Utils.findRequiredViewAsType(source, R.id.llcontro, "field 'llcontro'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rootprv, "field 'rootprv' and method 'onClick'");
    target.rootprv = Utils.castView(view, R.id.rootprv, "field 'rootprv'", RelativeLayout.class);
    rootprvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.startPlay, "field 'startPlay' and method 'onClick'");
    target.startPlay = Utils.castView(view, R.id.startPlay, "field 'startPlay'", ImageView.class);
    startPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivclose, "field 'ivclose' and method 'onClick'");
    target.ivclose = Utils.castView(view, R.id.ivclose, "field 'ivclose'", ImageView.class);
    ivcloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Click-only ids: the required view is found and given a listener, and no field on the target
    // is set.
    view = Utils.findRequiredView(source, R.id.ib_roate, "method 'onClick'");
    ibRoateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_switch, "method 'onClick'");
    ibSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullsecreen, "method 'onClick'");
    fullsecreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.unfullsecreen, "method 'onClick'");
    unfullsecreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "method 'onClick'");
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.containue, "method 'onClick'");
    containueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "method 'onClick'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayer target = this.target;
    // Rejects a second unbind. Clearing target right after the check is what makes the guard hold
    // next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the null checks on mVideoView in progressHandler, startPlay, onClickStop and
    // release make those paths skip their work.
    target.mVideoView = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.seekBar = null;
    target.refresh = null;
    target.llcontro = null;
    target.rootprv = null;
    target.startPlay = null;
    target.ivclose = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the old target.
    refreshView.setOnClickListener(null);
    refreshView = null;
    rootprvView.setOnClickListener(null);
    rootprvView = null;
    startPlayView.setOnClickListener(null);
    startPlayView = null;
    ivcloseView.setOnClickListener(null);
    ivcloseView = null;
    ibRoateView.setOnClickListener(null);
    ibRoateView = null;
    ibSwitchView.setOnClickListener(null);
    ibSwitchView = null;
    fullsecreenView.setOnClickListener(null);
    fullsecreenView = null;
    unfullsecreenView.setOnClickListener(null);
    unfullsecreenView = null;
    startView.setOnClickListener(null);
    startView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    containueView.setOnClickListener(null);
    containueView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}
