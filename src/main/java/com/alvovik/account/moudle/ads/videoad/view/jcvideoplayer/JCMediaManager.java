package com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that the video players share: starting a video releases the one before.
 */
public class JCMediaManager {
    private static JCMediaManager manager;
    public MediaPlayer mediaPlayer;

    public static JCMediaManager instance() {
        if (manager == null) {
            manager = new JCMediaManager();
        }
        return manager;
    }

    /**
     * Starts loading url into a new player; the listener hears when it is ready, ends or fails.
     */
    public <T extends MediaPlayer.OnPreparedListener & MediaPlayer.OnCompletionListener & MediaPlayer.OnErrorListener> void prepare(String url, T listener) throws Exception {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
