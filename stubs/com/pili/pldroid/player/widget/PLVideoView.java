// Stand-in for the Qiniu PLDroidPlayer SDK's video view. It plays through a child
// android.widget.VideoView (android.media.MediaPlayer underneath) and passes its events on to the
// PL listeners. The display mode is kept but the video is always fitted keeping its aspect, and
// no raw audio/video frames are delivered.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PLVideoView extends FrameLayout {

    /** PL error code for an I/O failure; other failures pass on MediaPlayer's own code. */
    private static final int ERROR_IO = -3;

    private final VideoView videoView;
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.IDLE;
    private String path;
    private Map<String, String> headers;
    private long prepareStart;
    private int displayAspectRatio;
    /** Speed as the PL API gives it: numerator in the high 16 bits, denominator in the low. */
    private int playSpeed = 0x10001;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private AVOptions options;
    private View bufferingIndicator;
    private ImageView coverView;

    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnErrorListener onErrorListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnSeekCompleteListener onSeekCompleteListener;
    private PLOnVideoFrameListener onVideoFrameListener;
    private PLOnAudioFrameListener onAudioFrameListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                handlePrepared(mp);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showView(bufferingIndicator, true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showView(bufferingIndicator, false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showView(coverView, false);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = PlayerState.COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = PlayerState.ERROR;
                showView(bufferingIndicator, false);
                int code = extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_IO : what;
                // If the PL listener returns false, VideoView shows its own "cannot play" dialog.
                // PLDroidPlayer's view shows no such dialog.
                return onErrorListener == null || onErrorListener.onError(code);
            }
        });
    }

    private void handlePrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        state = PlayerState.PREPARED;
        showView(bufferingIndicator, false);
        mp.setVolume(leftVolume, rightVolume);
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        if (onVideoSizeChangedListener != null && mp.getVideoWidth() > 0) {
            onVideoSizeChangedListener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared((int) (System.currentTimeMillis() - prepareStart));
        }
    }

    private static void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setVideoPath(String path) {
        setVideoPath(path, null);
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
        mediaPlayer = null;
        state = PlayerState.PREPARING;
        prepareStart = System.currentTimeMillis();
        showView(bufferingIndicator, true);
        showView(coverView, true);
        videoView.setVideoURI(Uri.parse(path), headers);
    }

    public void setAVOptions(AVOptions options) {
        // The options are kept but none of them reaches the player. PLDroidPlayer applies its
        // options, such as decoder choice and timeouts, to playback.
        this.options = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(ImageView view) {
        coverView = view;
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setPlaySpeed(int speed) {
        playSpeed = speed;
        if (mediaPlayer != null && videoView.isPlaying()) {
            applyPlaySpeed();
        }
    }

    private void applyPlaySpeed() {
        float speed = (float) (playSpeed >>> 16) / (playSpeed & 0xFFFF);
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void start() {
        videoView.start();
        state = PlayerState.PLAYING;
        if (mediaPlayer != null && playSpeed != 0x10001) {
            applyPlaySpeed();
        }
    }

    public void pause() {
        videoView.pause();
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        mediaPlayer = null;
        state = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(long position) {
        videoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        onVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        onAudioFrameListener = listener;
    }

    /**
     * Reads the current source's metadata: title, artist, duration, mimetype, width, height and
     * bitrate, where the source has them.
     */
    public HashMap<String, String> getMetadata() {
        String[] names = {"title", "artist", "duration", "mimetype", "width", "height", "bitrate"};
        String[] values = retrieve(MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                MediaMetadataRetriever.METADATA_KEY_DURATION, MediaMetadataRetriever.METADATA_KEY_MIMETYPE,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE);
        HashMap<String, String> metadata = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                metadata.put(names[i], values[i]);
            }
        }
        return metadata;
    }

    /** Frames per second over the whole video, 0 when the source does not tell. */
    public int getVideoFps() {
        String[] values = retrieve(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (values[0] == null || values[1] == null || Long.parseLong(values[1]) == 0) {
            return 0;
        }
        return (int) (Long.parseLong(values[0]) * 1000 / Long.parseLong(values[1]));
    }

    /** Bits per second, 0 when the source does not tell. */
    public long getVideoBitrate() {
        String bitrate = retrieve(MediaMetadataRetriever.METADATA_KEY_BITRATE)[0];
        return bitrate == null ? 0 : Long.parseLong(bitrate);
    }

    private String[] retrieve(int... keys) {
        String[] values = new String[keys.length];
        if (path == null) {
            return values;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path, headers != null ? headers : new HashMap<String, String>());
            for (int i = 0; i < keys.length; i++) {
                values[i] = retriever.extractMetadata(keys[i]);
            }
        } catch (RuntimeException e) {
            // An unreadable source has no metadata.
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // Nothing more to free.
            }
        }
        return values;
    }
}
