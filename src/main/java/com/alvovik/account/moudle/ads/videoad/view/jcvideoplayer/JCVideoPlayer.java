/*
 * Implements a tap-driven video player view around one MediaPlayer shared by every instance. init
 * inflates the subclass layout and puts a SurfaceView behind the surface container's children;
 * taps on the start button move currentState through preparing, playing and pause, and the player
 * callbacks move it to playing, complete or error. The static currentPlayer marks which instance
 * owns the shared MediaPlayer: starting another resets the old owner to normal, and only the owner
 * attaches its surface, reads duration and position, or releases playback on detach. The surface
 * and the MediaPlayer may appear in either order, so each side attaches the display when the other
 * already exists.
 */
package com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvovik.account.R;

/**
 * A small video player. The layout comes from the subclass (ids start, thumb, surface_container);
 * playback goes to JCMediaManager's MediaPlayer, one video at a time. A player set up for the
 * full-screen window is taken off the screen again by backPress.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Values of currentState, which holds -1 until setUp.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 100 ms between progress updates, about ten a second.
     */
    private static final int PROGRESS_INTERVAL = 100;

    /** When a player last went full screen. */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    /**
     * The instance that last started playback and so owns the shared MediaPlayer; null after a
     * release here.
     */
    private static JCVideoPlayer currentPlayer;
    /**
     * Set only by hideSupportActionBar, so backPress restores a bar only when this class hid it.
     */
    private static boolean actionBarHidden;

    protected Context context;
    public ImageView startButton;
    public ImageView thumbImageView;
    protected int currentState = -1;
    protected int currentScreen;
    protected String url;
    private SurfaceHolder surfaceHolder;
    private boolean autoCloseOnFullScreen;

    /**
     * Reschedules itself only while PLAYING, so any other state ends the chain at its next run.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                setProgressAndText();
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        this.context = context;
        // getLayoutId runs inside the superclass constructor, before subclass fields are set, so
        // it must not depend on them; the layout must hold the start, thumb and surface_container
        // ids or the lines below fail.
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        ViewGroup surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        startButton.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the surface behind the container's other children.
        surfaceContainer.addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    public void setAutoCloseOnFullScreen(boolean autoClose) {
        this.autoCloseOnFullScreen = autoClose;
    }

    /**
     * Start from the beginning, pause, or go on after a pause.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.start) {
            return;
        }
        // PLAYING or PAUSE imply this is currentPlayer, since a new owner resets the old one to
        // NORMAL, so the shared player is this one's.
        if (currentState == CURRENT_STATE_PLAYING) {
            JCMediaManager.instance().mediaPlayer.pause();
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JCMediaManager.instance().mediaPlayer.start();
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            if (currentPlayer != null && currentPlayer != this) {
                currentPlayer.setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
            }
            currentPlayer = this;
            setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
            try {
                JCMediaManager.instance().prepare(url, this);
                // If the surface isn't ready yet, surfaceCreated attaches it later.
                if (surfaceHolder != null) {
                    JCMediaManager.instance().mediaPlayer.setDisplay(surfaceHolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setUiWitStateAndScreen(CURRENT_STATE_ERROR);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Records the new state; while playing, setProgressAndText runs every PROGRESS_INTERVAL ms.
     */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        // Removing first keeps at most one progress chain, even when PLAYING is set twice in a
        // row.
        removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressTask);
        }
    }

    /**
     * The simple player shows no progress bar; subclasses show their own progress here.
     */
    public void setProgressAndText() {
    }

    public int getDuration() {
        // Zero unless this instance owns a player that has finished preparing; AUTO_COMPLETE still
        // reads the real duration.
        if (currentPlayer != this || currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_ERROR) {
            return 0;
        }
        return JCMediaManager.instance().mediaPlayer.getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        if (currentPlayer != this || (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE)) {
            return 0;
        }
        return JCMediaManager.instance().mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the instance that called prepare listens, and prepare releases any older player, so
        // this fires for the current owner.
        mp.start();
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // One last progress update before the state change stops the progress chain.
        setProgressAndText();
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
        if (autoCloseOnFullScreen) {
            // Removes the player only when it was set up with SCREEN_WINDOW_FULLSCREEN; otherwise
            // backPress returns false.
            backPress();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        // Returning true marks the error handled, so MediaPlayer doesn't also call onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Only the owner attaches; other players keep their surface for their own later start.
        if (currentPlayer == this && JCMediaManager.instance().mediaPlayer != null) {
            JCMediaManager.instance().mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later start doesn't attach a destroyed surface.
        surfaceHolder = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressTask);
        // Only the owner releases, so detaching a player that isn't playing leaves another's
        // playback running.
        if (currentPlayer == this) {
            currentPlayer = null;
            JCMediaManager.instance().release();
        }
    }

    /**
     * Takes the full-screen player off the screen and stops it. Returns false when none shows, so
     * the caller handles Back itself.
     */
    public static boolean backPress() {
        JCVideoPlayer player = currentPlayer;
        // The full-screen check reads the screen value given to setUp; a player without a
        // ViewGroup parent also returns false.
        if (player == null || player.currentScreen != SCREEN_WINDOW_FULLSCREEN || !(player.getParent() instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) player.getParent()).removeView(player);
        currentPlayer = null;
        JCMediaManager.instance().release();
        AppCompatActivity activity = JCUtils.getAppCompActivity(player.context);
        if (actionBarHidden && activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
        actionBarHidden = false;
        return true;
    }

    /**
     * Hides the soft keyboard from the focused view; does nothing without an activity or a focused
     * view.
     */
    public static void closeKeyboard(Context context) {
        Activity activity = JCUtils.scanForActivity(context);
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideSupportActionBar(Context context) {
        AppCompatActivity activity = JCUtils.getAppCompActivity(context);
        ActionBar actionBar = activity == null ? null : activity.getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            // Animation is turned off so the bar disappears at once.
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.hide();
            actionBarHidden = true;
        }
    }
}
