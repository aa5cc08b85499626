/*
 * Wraps a PLVideoView in a LinearLayout that adds a play button, elapsed and total time labels, a
 * seek bar and controls that a tap shows or hides. After inflation, ButterKnife binds the child
 * views and initVideoView registers this object for each player callback it implements. The
 * three-argument setVideoPath has to run before any path that toasts or closes, because only it
 * stores the owning activity. onPrepared reads the duration and starts progressHandler, which
 * posts itself again about once a second to refresh the time label, seek bar and button icon,
 * while seelTo turns user drags back into milliseconds. Every pause, whether from a button, an
 * error or completion, goes through onClickStop, which records lastPosition for the refresh
 * button.
 */
package com.alvovik.account.external.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.SPUtils;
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
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the player's listener interfaces itself so initVideoView can register this one
 * instance for all of them. onPrepared, onInfo, onError and onCompletion do real work,
 * onSeekComplete only logs, and the frame, buffering and size callbacks are empty.
 */
public class MediaPlayer extends LinearLayout implements PLOnAudioFrameListener, PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, PLOnSeekCompleteListener, PLOnVideoFrameListener, PLOnVideoSizeChangedListener {


    @BindView(R.id.video)
    PLVideoView mVideoView;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.refresh)
    LinearLayout refresh;
    @BindView(R.id.llcontro)
    LinearLayout llcontro;
    @BindView(R.id.rootprv)
    RelativeLayout rootprv;
    /**
     * Looked up by id in initVideoView, not bound. It is handed to the player as its buffering
     * indicator and is also shown or hidden directly in onInfo and onError.
     */
    private View loadingView;
    private ImageView coverView;
    /**
     * Display mode index passed to setDisplayAspectRatio. onClickSwitchScreen cycles it through 0
     * to 4, whose toasts read origin, fit parent, paved parent, 16:9 and 4:3, and it starts at 1,
     * the fit-parent mode.
     */
    private int aspectRatio = 1;


    /**
     * initVideoView sets this to 0 before passing it as the mediacodec option.
     */
    private int decodeMode = 10;
    /**
     * Playback position in ms, captured by onClickStop at each pause. The refresh button seeks
     * back to it before it restarts playback.
     */
    private long lastPosition;

    /**
     * 控制倍数播放的监听器
     */
    private MediaController.OnClickSpeedAdjustListener speedListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(0x10001);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(0x20001);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(0x10002);
        }
    };

    /**
     * When true, onPrepared returns before it reads the duration or starts the progress updates.
     */
    private boolean paused = false;
    /**
     * 播放控件自定义监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seelTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private String videoPath = "";
    /**
     * Owning activity, set by the three-argument setVideoPath. showToast, onCompletion and the
     * close button all dereference it.
     */
    private VideoPlayActivity activity;
    private boolean isFullScreen = false;
    /**
     * Written by startPlay and onClickStop. The play state the code actually checks comes from
     * mVideoView.isPlaying through getIsPlaying.
     */
    private boolean isPlaying = false;
    /**
     * Created with the looper of the thread that builds the view. It sends nothing by itself;
     * onPrepared posts the first message and each message schedules the next.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mVideoView != null) {
                if (mVideoView.getCurrentPosition() > duration) { // 当前播放位置超过总长度的时候使用总长度当进度
                    tvCurrentTime.setText(generateTime(duration) + "");
                } else {
                    tvCurrentTime.setText(generateTime(mVideoView.getCurrentPosition()) + "");
                }
                if (mVideoView.getCurrentPosition() <= duration) {// 当前播放位置不超过总长度的时候才刷新进度条
                    // Progress is the played fraction in thousandths: at 45,000 ms of 180,000 ms,
                    // 45000/180000*1000 = 250. With a duration of 0 and a position of 0 the
                    // division gives NaN, which the int cast turns into 0.
                    int position = (int) (new Long(mVideoView.getCurrentPosition()).floatValue() / new Long(duration).floatValue() * 1000f);
                    seekBar.setProgress(position);
                }
                if (mVideoView.getCurrentPosition() <= duration) {
                    // Waits until the next whole second of playback, so the label ticks in step:
                    // at 12,300 ms the delay is 1000 - 300 = 700 ms. Once the position passes the
                    // duration, no message is posted, and the loop stays stopped until onPrepared
                    // posts again.
                    sendEmptyMessageDelayed(0, 1000 - (mVideoView.getCurrentPosition() % 1000));
                    updatePlayButton();
                }
            }
        }
    };
    private int rotation = 0;
    private Toast toast = null;
    private String videoType;
    @BindView(R.id.startPlay)
    ImageView startPlay;
    private long duration;
    @BindView(R.id.ivclose)
    ImageView ivclose;

    /**
     * Each constructor passes on to the three-argument one. The child views are bound only later,
     * in onFinishInflate.
     */
    public MediaPlayer(Context context) {
        this(context, null);
    }

    public MediaPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Single click target for all twelve ids in the annotation. start, startPlay and containue all
     * end in startPlay, which toggles, so each of them also pauses while the video is playing.
     */
    @OnClick({R.id.start, R.id.pause, R.id.containue, R.id.stop,
            R.id.ib_roate, R.id.ib_switch, R.id.fullsecreen, R.id.unfullsecreen, R.id.rootprv, R.id.refresh, R.id.startPlay, R.id.ivclose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                startPlay();
                break;
            case R.id.pause:
                pausePlay();
                break;
            case R.id.containue:
                onClickResume();
                break;
            case R.id.stop:
                onClickStop();
                break;
            case R.id.fullsecreen:
                setVercitialFullScreen(true);
                break;
            case R.id.unfullsecreen:
                setVercitialFullScreen(false);
                break;
            case R.id.ivclose:
                activity.close();
                break;
            case R.id.refresh:
                // Returns to the position the last pause recorded, then plays. onInfo hides this
                // refresh view again on the next player info event.
                mVideoView.seekTo(lastPosition);
                startPlay();
                break;
            case R.id.rootprv:
                // The control bar and the close button each flip from their own current state, so
                // if one was hidden separately they can end up out of step.
                llcontro.setVisibility(llcontro.getVisibility() == VISIBLE ? GONE : VISIBLE);
                ivclose.setVisibility(ivclose.getVisibility() == VISIBLE ? GONE : VISIBLE);
                break;
            case R.id.startPlay:
                startPlay();
                break;
            case R.id.ib_roate:
                onClickRotate();
                break;
            case R.id.ib_switch:
                onClickSwitchScreen();
                break;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before initVideoView, which dereferences the bound mVideoView and
        // seekBar.
        ButterKnife.bind(this);
        initVideoView();
    }

    private void initVideoView() {
        loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);
        coverView = (ImageView) findViewById(R.id.CoverView);
        setCoverView(coverView);
        // 按照需求，改变 AVOptions
        AVOptions options = new AVOptions();
        // 软解
        decodeMode = 0;
        options.setInteger("mediacodec", decodeMode);
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 1000);
        options.setInteger("max-cache-buffer-duration", 3000);
        // 若是从视频数据的回调接口中获取 nv21/nv12 类型的视频帧，需要打开该选项（1），否则传 0 即可
        options.setInteger("video-data-callback", 1);
        options.setInteger("video-data-callback", 1);
        options.setInteger("video-render-external", 0);
        options.setInteger("video-render-external", 0);
        mVideoView.setDisplayAspectRatio(aspectRatio);
        // Every event the player reports comes back to the override methods in this class.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnVideoFrameListener(this);
        mVideoView.setOnAudioFrameListener(this);
        setVolume(1f, 1f);
        mVideoView.setAVOptions(options);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Converts seek bar progress in thousandths back to milliseconds: progress 250 of a 180,000 ms
     * video seeks to 250/1000*180000 = 45,000 ms. It returns early while duration is still 0, so
     * drags before onPrepared are ignored.
     */
    public void seelTo(int diffefrnt) {
        if (duration == 0) {
            return;
        }
        mVideoView.seekTo((long) (diffefrnt / 1000f * duration));
    }

    @Override
    public void onAudioFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
    }

    @Override
    public void onBufferingUpdate(int i) {
    }

    /**
     * Reads the duration once the stream is prepared and starts the one-second progress loop. Its
     * argument is only logged.
     */
    @Override
    public void onPrepared(int i) {
        Log.d("videoview", "onPrepared: " + i);
        if (paused) {
            return;
        }
        if (mVideoView != null) {
            duration = mVideoView.getDuration();
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            tvTotalTime.setText(generateTime(duration) + "");
        }


    }

    @Override
    public void onVideoFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
    }


    @Override
    public void onInfo(int what, int i1) {
        // Any info event hides the refresh view, not just the 701 and 702 buffering notices
        // handled below.
        refresh.setVisibility(GONE);
        switch (what) {
            case 701: // 开始缓冲
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 702: // 缓冲结束
                loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int i, int i1) {
    }

    /**
     * Pauses through onClickStop, which records lastPosition for the refresh button, then shows a
     * toast for the code. It returns false only for -3, the IO error case, and true for every
     * other code.
     */
    @Override
    public boolean onError(int errorCode) {
        Log.d("videoview", "onError " + errorCode);

        loadingView.setVisibility(View.GONE);
        onClickStop();
        switch (errorCode) {
            case -2:
                showToast("failed to open player !");
                break;
            case -4:
                showToast("failed to seek !");
                break;
            case -3:
                showToast("IO Error !");
                return false;
            default:
                showToast("unknown error !");
                break;
        }
        return true;
    }

    /**
     * Only this overload stores activity and videoType, which completion flags, toasts and the
     * close button need.
     */
    public void setVideoPath(String path, VideoPlayActivity activity, String type) {
        this.activity = activity;
        this.videoPath = path;
        this.videoType = type;
        mVideoView.setVideoPath(path);
    }

    /**
     * Sets only the source and its request headers. activity and videoType keep whatever values
     * they already had.
     */
    public void setVideoPath(String url, Map<String, String> headers) {
        mVideoView.setVideoPath(url, headers);
    }

    // 必须实现此回调
    @Override
    public void onCompletion() {

        Log.d("videoview", "onCompletion ");
        // videoType is set through setVideoPath(path, activity, type). A null value, as left by
        // setVideoPath(url, headers), and types other than "1"–"3" only pause.
        // The flags are stored per user id.
        switch (videoType == null ? "" : videoType) {
            case "1":
                SPUtils.put(activity, "teach_2" + PeopleNodeManager.getInstance().getUid(), true);
                RxBus.getDefault().send(new RxBusEvent(1083));
                break;
            case "2":
                SPUtils.put(activity, "teach_3" + PeopleNodeManager.getInstance().getUid(), true);
                RxBus.getDefault().send(new RxBusEvent(1084));
                break;
            case "3":
                SPUtils.put(activity, "teach_4" + PeopleNodeManager.getInstance().getUid(), true);
                RxBus.getDefault().send(new RxBusEvent(1085));
                break;
        }
        // Completion ends in the same pause path as a stop click, so lastPosition holds the end
        // position and the icon switches back to start.
        onClickStop();
    }

    @Override
    public void onSeekComplete() {

        Log.d("onSeekComplete", "onSeekComplete: ");
    }

    /**
     * 开始播放事件
     */
    public void startPlay() {
        if (mVideoView != null) {
            if (getIsPlaying()) { // 表示已经播放了，就变为暂停
                pausePlay();
            } else {
                // 第二次进来直接从之前播放的地方开始播放

                mVideoView.start();
                isPlaying = true;
            }
            updatePlayButton();
        }
    }

    /**
     * 正在播放时暂停播放
     */
    public void pausePlay() {
        // Acts only while the player reports playing, so a second call does not overwrite
        // lastPosition.
        if (mVideoView != null && mVideoView.isPlaying()) {
            onClickStop();
        }
    }

    /**
     * 第二次点击重新播放事件
     */
    public void onClickResume() {
        startPlay();
    }

    /**
     * 暂停播放事件
     */
    public void onClickStop() {

        if (mVideoView != null) {
            // Captured before pause() so the refresh button can seek back here.
            lastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            isPlaying = false;
            updatePlayButton();
        }
    }

    /**
     * 设置音量
     *
     * @param left
     * @param right
     */
    public void setVolume(float left, float right) {
        mVideoView.setVolume(left, right);
    }

    /**
     * 设置视频播放的封面
     *
     * @param coverView
     */
    public void setCoverView(ImageView coverView) {
        mVideoView.setCoverView(coverView);
    }

    /**
     * 获取播放器状态
     *
     * @return
     */
    public PlayerState getPlayerState() {
        return mVideoView.getPlayerState();
    }

    /**
     * 获取播放信息
     *
     * @return
     */
    public HashMap<String, String> getMetadata() {
        return mVideoView.getMetadata();
    }

    /**
     * 获取视频的FPS
     *
     * @return
     */
    public int getVideoFps() {
        return mVideoView.getVideoFps();
    }

    /**
     * 获取视频的码流
     *
     * @return
     */
    public long getVideoBitrate() {
        return mVideoView.getVideoBitrate();
    }

    /**
     * 设置播放的倍数
     *
     * @param rate
     */
    public void setPlaySpeeds(int rate) {
        mVideoView.setPlaySpeed(rate);
    }

    /**
     * 旋转播放
     */
    public void onClickRotate() {
        // Rounds rotation down to a multiple of 90, adds 90 and wraps at 180, so it alternates 0,
        // 90, 0. After setVercitialFullScreen leaves 1 or 2, the next click gives (1 - 1 + 90) %
        // 180 = 90.
        rotation = (rotation - rotation % 90 + 90) % 180;
        mVideoView.setDisplayAspectRatio(aspectRatio);
        if (controller != null) {
            controller.roatate(rotation);
        }
    }

    /**
     * Sends the controller rotation 1 when entering full screen and 2 when leaving, then the flag.
     * Without a controller, only the fields change and the display mode is applied again.
     */
    public void setVercitialFullScreen(boolean setNotExit) {
        if (setNotExit) {
            rotation = 1;
            isFullScreen = true;
        } else {
            rotation = 2;
            isFullScreen = false;
        }
        mVideoView.setDisplayAspectRatio(aspectRatio);
        if (controller != null) {
            controller.roatate(rotation);
            controller.setScreenFull(isFullScreen);
        }


    }

    /**
     * 切换屏幕模式事件
     */
    public void onClickSwitchScreen() {
        // 指定视频画面和界面的比例
        aspectRatio = (aspectRatio + 1) % 5;
        // The toast names the mode the player reports back after the change. For example, from 4
        // the next index is (4 + 1) % 5 = 0, origin mode.
        mVideoView.setDisplayAspectRatio(aspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            case 0:
                showToast("Origin mode");
                break;
            case 1:
                showToast("Fit parent !");
                break;
            case 2:
                showToast("Paved parent !");
                break;
            case 3:
                showToast("16 : 9 !");
                break;
            case 4:
                showToast("4 : 3 !");
                break;
        }
    }

    /**
     * 显示播放信息toast
     *
     * @param text
     */
    private void showToast(final String text) {
        // Posts to the UI thread through activity, so it can be called from any thread. It cancels
        // the previous toast so that quick messages replace each other instead of queuing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * 播放器释放事件
     */
    public void release() {
        // Removes pending progress messages first so the handler stops updating the views, then
        // stops playback. VideoPlayActivity.onDestroy calls this.
        progressHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * Optional receiver for rotation and full-screen changes; each use checks it for null.
     */
    private playerController controller;

    /**
     * 设置播放整屏旋转控制
     *
     * @param controller
     */
    public void setPlayerControListener(playerController controller) {
        this.controller = controller;
    }


    /**
     * Spins loadingView about its centre once every 600 ms and repeats until stopLoadingAnimation
     * clears it.
     */
    private void startLoadingAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(600);
        loadingView.startAnimation(rotateAnimation);
    }

    private void stopLoadingAnimation() {
        loadingView.clearAnimation();
    }


    /**
     * Asks the player directly instead of reading the isPlaying field. startPlay and
     * updatePlayButton both decide by this.
     */
    public boolean getIsPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * 更新播放按钮的图标
     */
    private void updatePlayButton() {
        if (getIsPlaying()) {
            startPlay.setImageResource(R.drawable.stop);
        } else {
            startPlay.setImageResource(R.drawable.start
            );
        }
    }


    /**
     * 格式化时间
     *
     * @param milliseconds
     * @return
     */
    public static String generateTime(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Callback the host supplies through setPlayerControListener. roatate receives either 0 or 90
     * from onClickRotate, or 1 or 2 from setVercitialFullScreen.
     */
    public interface playerController {
        public void roatate(int degree);

        public void setScreenFull(boolean isFull);
    }

}
