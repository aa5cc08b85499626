package com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain player: only a start button, shown while the video is not running.
 */
public abstract class JCVideoPlayerSimple extends JCVideoPlayer {

    public JCVideoPlayerSimple(Context context) {
        super(context);
    }

    public JCVideoPlayerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        boolean running = state == CURRENT_STATE_PREPARING || state == CURRENT_STATE_PLAYING;
        startButton.setVisibility(running ? INVISIBLE : VISIBLE);
    }
}
