/*
 * A full-screen video ad player built on JCVideoPlayerSimple. startFullscreen builds one instance,
 * places it over the activity's content view, hands it the ad node and starts playback. The
 * parent's state and progress callbacks then drive the countdown, the info banner, the reward
 * checks and the tracking URLs. Each tracking URL is rewritten, sent and then nulled. Once the
 * video ends, taps on the surface, the banner or the cover image go through clickAdAndExit, and
 * closing early first asks for confirmation. On detach, finish posts the reward outcome over
 * RxBus, and the static mute flag carries the sound choice from one ad to the next.
 */
package com.alvovik.account.moudle.ads.videoad.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.ads.splash.ADSConstant;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.ads.videoad.common.AdEnumConst;
import com.alvovik.account.moudle.ads.videoad.common.AdManager;
import com.alvovik.account.moudle.ads.videoad.common.AdRewardResult;
import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;
import com.alvovik.account.moudle.ads.videoad.common.AdStdTouch;
import com.alvovik.account.moudle.ads.videoad.common.AdUrlMatchResult;
import com.alvovik.account.moudle.ads.videoad.common.CustomerAdUtils;
import com.alvovik.account.moudle.ads.videoad.other.NetCallbacks;
import com.alvovik.account.moudle.ads.videoad.pinkad.PinkAdNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPAdStdNode;
import com.alvovik.account.moudle.ads.videoad.ssp.PinkSSPManager;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCMediaManager;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCUtils;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCVideoPlayer;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.JCVideoPlayerSimple;
import com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer.VideoAdCompletedDialog;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.WhatConstants;

import java.lang.reflect.Constructor;

/**
 * Function: 广告视频
 */
public class PinkWXAdVideoView extends JCVideoPlayerSimple {

    private final String TAG = PinkWXAdVideoView.class.getSimpleName();
    /**
     * Charset used to turn the decoded Base64 cover bytes into HTML; it is also handed to the
     * cover dialog.
     */
    private final String charset = "UTF-8";
    /**
     * Kept locally for isAutoClose and also forwarded to the parent by setAutoClose.
     */
    private boolean autoClose = false;      //全屏时是否自动关闭
    private boolean controls = false;       //是否显示视频的控制按钮
    /**
     * Set false when state 2 arrives and true after state 6 is handled. It decides whether surface
     * taps count as ad clicks, whether the close button asks first, whether the countdown shows 0,
     * and whether -1 is reported on detach.
     */
    private boolean videoEnded;             //标识视频已经播发完成

    /**
     * Assigned directly by startFullscreen together with videoCoverObject and videoObject; those
     * two are taken from this node.
     */
    private PinkSSPAdStdNode adNode;        //广告数据
    private PinkSSPAdNode.VideoCoverObject videoCoverObject;   //后贴数据
    private PinkSSPAdNode.VideoObject videoObject;
    /**
     * Receives every state passed to setUiWitStateAndScreen, plus -1 when the view is detached
     * before the video ended.
     */
    private NetCallbacks.ResultCallback<Integer> playerStateCallback;

    private ImageView adImageView;          //简约广告图像
    private TextView titleView,             //简约广告标题
            contentView,                    //简约广告内容
            actionView;                     //简约广告按钮
    private LinearLayout adInfoLayout;      //简约广告信息的容器
    private TextView secondCountView;       //秒数倒计时

    private ImageView volumeToggleView;
    private TextView closeAdView;


    public ProgressBar loadingProgressBar;
    /**
     * Created lazily on the first surface touch after the end and passed to clickAd. It stays null
     * when the click comes from the banner or the cover image with no earlier touch.
     */
    private AdStdTouch adTouch;           //广告在容器视频上点击的位置坐标
    /**
     * Static, so a mute chosen in one ad still applies to the next instance. init reads it for the
     * icon, and state 2 passes it to applyVolume.
     */
    public static boolean adVolumeIsCloseed = false;         //关闭广告中声音的标识


    public PinkWXAdVideoView(Context context) {
        super(context);
    }

    public PinkWXAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_simple_ad_video;
    }

    @Override
    public void init(Context context) {
        // The parent call must come first, because the findViewById lookups below need the layout
        // from getLayoutId to be inflated already.
        super.init(context);
        adInfoLayout = (LinearLayout) findViewById(R.id.layoutAdInfo);
        adImageView = (ImageView) findViewById(R.id.ivAd);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        actionView = (TextView) findViewById(R.id.tvAction);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        secondCountView = (TextView) findViewById(R.id.tvSecondCount);
        volumeToggleView = (ImageView) findViewById(R.id.ivVolumeToggle);
        closeAdView = (TextView) findViewById(R.id.tvCloseAd);

        volumeToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the negated flag asks to mute when sound is on, and to unmute when it is
                // off. A null result means the player call failed, or there is no usable volume
                // range, so the flag is left alone.
                Boolean isVolOpen = applyVolume(!adVolumeIsCloseed);
                boolean hasNet = NetUtils.isConnected(context);
                if (isVolOpen != null) {
                    // The shared flag flips only after applyVolume succeeded, so it keeps matching
                    // the icon that applyVolume set.
                    adVolumeIsCloseed = !adVolumeIsCloseed;
                    if (hasNet && videoObject != null && videoObject.getTracking_event() != null) {
                        PinkSSPAdNode.VideoEventObject event = videoObject.getTracking_event();
                        // The URL is nulled after it is sent. Later toggles then pass the nulled
                        // field rather than sending the original mute or unmute URL again.
                        if (adVolumeIsCloseed) {
                            //关闭声音上报
                            event.setMute(PinkSSPAdNode.replaceVideoReportUrl(event.getMute(), null, true));
                            CustomerAdUtils.customerAdReport(context, event.getMute());
                            Log.d(TAG, "关闭声音上报:" + event.getMute());
                            event.setMute(null);
                        } else {
                            //开启声音上报
                            event.setUnmute(PinkSSPAdNode.replaceVideoReportUrl(event.getUnmute(), null, true));
                            CustomerAdUtils.customerAdReport(context, event.getUnmute());
                            Log.d(TAG, "开启声音上报:" + event.getUnmute());
                            event.setUnmute(null);
                        }
                    }
                }
            }
        });

        if (!adVolumeIsCloseed) {
            volumeToggleView.setImageResource(R.drawable.icon_volume_open);
        } else {
            volumeToggleView.setImageResource(R.drawable.icon_volume_close);
        }


        closeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the video has ended, closing is immediate. Before that, the start button is
                // clicked once before the dialog opens. Continue and cancel click it again to
                // reverse that first click, while Close does not.
                if (videoEnded) {
                    onCloseClicked();
                } else {
                    startButton.performClick();
                    AlertDialog confirm = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("观看完整视频可获得奖励")
                            .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startButton.performClick();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    startButton.performClick();
                                }
                            })
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onCloseClicked();
                                }
                            })
                            .create();

                    confirm.show();
                }
            }
        });
    }

    private void onCloseClicked() {
        // The player is exited before the close event is reported; the report still reads the
        // position through getCurrentPositionWhenPlaying.
        backPress();
        if (videoObject != null && videoObject.getTracking_event() != null && NetUtils.isConnected(context)) {
            // Milliseconds go to whole seconds by integer division, so 12,999 ms becomes 12.
            // Unlike most reports, this position is passed with false as the last argument.
            int seekPos = getCurrentPositionWhenPlaying() / 1000;
            videoObject.getTracking_event().setCloseLinear(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getCloseLinear(),
                    seekPos, false));
            CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getCloseLinear());
            Log.d(TAG, "关闭视频上报:" + videoObject.getTracking_event().getCloseLinear());
            // Nulled after sending, so a second close passes null instead of resending the
            // original URL.
            videoObject.getTracking_event().setCloseLinear(null);
        }
    }

    /**
     * 显示广告后贴视频素材
     */
    public void gotoVideoCompletedPage(PinkSSPAdNode.VideoCoverObject data, final NetCallbacks.LoadCallback callback) {
        // The guard checks the videoCoverObject field, while the body reads the data argument. The
        // one caller in this file passes that same field. The callback gets true only when an HTML
        // cover dialog is dismissed; every other path reports false.
        if (videoCoverObject == null || context == null || !(context instanceof Activity)) {
            if (callback != null) {
                callback.report(false);
            }
            return;
        }

        // Only a cover whose occasion is "over" is shown; any other occasion reports false at
        // once.
        if (!"over".equals(videoCoverObject.getCover_occasion())) {
            if (callback != null) {
                callback.report(false);
            }
            return;
        }

        try {
            if (!TextUtils.isEmpty(data.getCover_src())) {
                int coverType = data.getCover_type();
                // Type 2 is a Base64 HTML fragment and type 1 is a single image. Any other type,
                // or an empty source, falls through to report(false).
                if (coverType == 2) {
                    //后贴为Base64编码的html片段
                    byte[] html = Base64.decode(data.getCover_src(), Base64.DEFAULT);
                    final String myHtml = new String(html, 0, html.length, charset);
                    if (!TextUtils.isEmpty(myHtml)) {
                        VideoAdCompletedDialog videoAdCompletedDialog = new VideoAdCompletedDialog(context, true, myHtml, charset, adNode);
                        videoAdCompletedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (callback != null) {
                                    callback.report(true);
                                }
                            }
                        });
                        videoAdCompletedDialog.show();
                        // Returns without reporting, so the trailing report(false) is skipped;
                        // true arrives later from the dismiss listener.
                        return;
                    }
                } else if (coverType == 1) {
                    //后帖板块显示一张图片
                    if (CustomerAdUtils.isAllowableOfImageUrl(videoCoverObject.getCover_src()) && thumbImageView != null && NetUtils.isConnected(getContext())) {
                        String imageUrl = WebUtils.checkToReplaceHttps(videoCoverObject.getCover_src());
                        thumbImageView.setVisibility(View.VISIBLE);
                        GlideImageUtils.load(context, thumbImageView, imageUrl);
                        //用户点击图片时按点击广告处理
                        thumbImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickAdAndExit();
                            }
                        });
                        // Reports false even though the image is showing. The state-6 caller calls
                        // backPress only on true, so the image stays over the finished video until
                        // it is tapped.
                        if (callback != null) {
                            callback.report(false);
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.report(false);
        }
    }

    /**
     * 更新广告信息
     */
    private void updateAdInfo() {
        // The banner is shown only when the video source, image URL and title are all present;
        // content may be empty. This runs each time state 2 arrives.
        if (adNode == null || adNode.getVideoObject() == null || TextUtils.isEmpty(adNode.getVideoObject().getSrc())
                || TextUtils.isEmpty(adNode.getAdImgUrl()) || TextUtils.isEmpty(adNode.getTitle())) {
            //广告信息不完整
            adInfoLayout.setVisibility(View.GONE);
        } else {
            // 正常显示广告信息
            adInfoLayout.setVisibility(View.VISIBLE);
            GlideImageUtils.load(context, adImageView, adNode.getAdImgUrl());
            contentView.setText(adNode.getContent());
            titleView.setText(adNode.getTitle());

            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the button and the whole layout hide the banner before passing the
                    // click to clickAdAndExit, so it cannot be tapped twice while the click is
                    // handled.
                    adInfoLayout.setVisibility(View.GONE);
                    clickAdAndExit();
                }
            });
            adInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adInfoLayout.setVisibility(View.GONE);
                    clickAdAndExit();
                }
            });

            //创建配置视频广告按钮文字
            if (adNode.getAdClickActionType() == AdEnumConst.AdClickActionType.AWARD_VIDEO &&
                    adNode.getAwardVideoClickActionType() == AdEnumConst.AdClickActionType.DOWNLOAD) {
                actionView.setText("下载");
            } else {
                actionView.setText("查看详情");
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches count only on the surface container after the video has ended. The method
        // returns true on every path, so each touch reaching this listener is consumed.
        if (v.getId() == R.id.surface_container && videoEnded) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (adTouch == null) {
                        adTouch = new AdStdTouch();
                    }
                    // Coordinates are rounded to whole pixels; for example, 120.6 becomes 121.
                    adTouch.setDownX(Math.round(event.getX()));
                    adTouch.setDownY(Math.round(event.getY()));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (adTouch == null) {
                        adTouch = new AdStdTouch();
                    }
                    adTouch.setUpX(Math.round(event.getX()));
                    adTouch.setUpY(Math.round(event.getY()));
                    // Raw minus local coordinates gives the view's offset on screen. For example,
                    // rawX 540 with x 40 gives left 500.
                    adTouch.setLeft(Math.round(event.getRawX() - event.getX()));
                    adTouch.setTop(Math.round(event.getRawY() - event.getY()));
                    if (v != null) {
                        int width = v.getWidth();
                        int height = v.getHeight();
                        if (width < 0 && height < 0) {
                            Rect rect = new Rect();
                            v.getGlobalVisibleRect(rect);
                            adTouch.setLeft(rect.left);
                            adTouch.setLeft(rect.top);
                            width = rect.width();
                            height = rect.height();
                        }
                        adTouch.setWidth(width);
                        adTouch.setHeight(height);
                    }

                    // Click URLs are rewritten only while the node has no click recorded, so a
                    // repeat tap does not rewrite them twice.
                    if (adNode != null && !adNode.isHasClick()) {
                        adNode.setClickReportUrls(PinkSSPAdNode.replaceVideoReportUrl(adNode.getClickReportUrls(), null, true));
                        Log.d(TAG, "点击上报:" + adNode.getClickReportUrls());
                        Log.d(TAG, "点击落地页url:" + adNode.getClickUrl());
                    }

                    // This runs on every up event after the end, so the listener calls
                    // clickAdAndExit once for each tap.
                    clickAdAndExit();
                    break;
                }
            }
        }
        return true;
    }

    private void clickAdAndExit() {
        //点击广告处理完成后退出播放
        PinkSSPManager.getInstance(context).clickAd(adNode, adNode.getPosition(), adTouch, true, new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean result) {
                JCVideoPlayer.backPress();
            }
        });
    }


    /**
     * Returns false after muting, true after setting a volume, and null on an exception or when
     * volumes[1] is not positive. The icon changes only on the non-null paths.
     */
    private Boolean applyVolume(boolean closeIt) {
        float scaleVol = 0;
        boolean volOpened = false;
        try {
            if (closeIt) {
                JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Muting sets both channels to 0 on the shared media player. It is not a pause.
                JCMediaManager.instance().mediaPlayer.setVolume(0, 0);
                volumeToggleView.setImageResource(R.drawable.icon_volume_close);
                volOpened = false;
            } else {
                int[] volumes = CustomerAdUtils.getMediaVolumes(context);
                // The positive guard avoids dividing by zero.
                if (volumes[1] > 0) {
                    Log.d(TAG, "volumes:" + volumes[0] + "/" + volumes[1]);
                    if (volumes[0] > 0) {
                        // The ratio becomes the player volume. For example, 6 and 15 give 0.4 on
                        // both channels. If volumes[0] is 0, the scale stays 0: the player is
                        // silent, yet the method still returns true.
                        scaleVol = volumes[0] / (float) volumes[1];
                    }
                    JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    JCMediaManager.instance().mediaPlayer.setVolume(scaleVol, scaleVol);
                    volumeToggleView.setImageResource(R.drawable.icon_volume_open);
                    volOpened = true;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return volOpened;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    @Override
    public void setProgressAndText() {
        // The start button is hidden on every progress update, so this ad player never shows it.
        super.setProgressAndText();
        try {
            startButton.setVisibility(GONE);
            final int duration = getDuration();
            int position = getCurrentPositionWhenPlaying();
            boolean hasNet = NetUtils.isConnected(context);

            if (duration <= 0) {
                //不显示秒数
                secondCountView.setVisibility(GONE);
                secondCountView.setText("");
            } else {
                //显示秒数
                secondCountView.setVisibility(VISIBLE);
                // Remaining seconds are rounded to the nearest whole second. For example, 30,000
                // ms total at 12,400 ms gives 17.6, shown as "18秒".
                int countSec = Math.round((duration - position) / 1000f);
                if (videoEnded) {
                    secondCountView.setText("0秒");
                } else {
                    secondCountView.setText(countSec + "秒");
                }

                //广告曝光上报
                if (hasNet && position > 0 && adNode != null && !adNode.isHasDisplay()) {
                    adNode.setDisplayReportUrls(PinkSSPAdNode.replaceVideoReportUrl(adNode.getDisplayReportUrls(), null, true));
                    AdManager.getInstance(context).displayReport(adNode);
                    Log.d(TAG, "曝光上报:" + adNode.getDisplayReportUrls());
                }
            }

            //各播放进度上报
            if (hasNet && duration > 0 && videoObject != null && videoObject.getTracking_event() != null) {
                PinkSSPAdNode.VideoEventObject event = videoObject.getTracking_event();

                // Each quarter mark has a ±150 ms window. For 30,000 ms the marks are 7,500,
                // 15,000 and 22,500, so the first window runs 7,350 to 7,650. A mark is reported
                // only when a progress update falls inside its window.
                int firstQuart = duration / 4;
                if (position >= firstQuart - 150 && position <= firstQuart + 150) {
                    event.setFirstQuartile(PinkSSPAdNode.replaceVideoReportUrl(event.getFirstQuartile(), null, true));
                    CustomerAdUtils.customerAdReport(context, event.getFirstQuartile());
                    Log.d(TAG, "1/4进度上报:" + videoObject.getTracking_event().getFirstQuartile());
                    event.setFirstQuartile(null);
                    // The return skips the later marks in the same update. Inside a window, later
                    // updates pass the nulled field rather than the original URL.
                    return;
                }

                int secondQuart = 2 * firstQuart;
                if (position >= secondQuart - 150 && position <= secondQuart + 150) {
                    event.setMidPoint(PinkSSPAdNode.replaceVideoReportUrl(event.getMidPoint(), null, true));
                    CustomerAdUtils.customerAdReport(context, event.getMidPoint());
                    Log.d(TAG, "1/2进度上报:" + videoObject.getTracking_event().getMidPoint());
                    event.setMidPoint(null);
                    return;
                }

                int thridQuart = 3 * firstQuart;
                if (position >= thridQuart - 150 && position <= thridQuart + 150) {
                    event.setThirdQuartile(PinkSSPAdNode.replaceVideoReportUrl(event.getThirdQuartile(), null, true));
                    CustomerAdUtils.customerAdReport(context, event.getThirdQuartile());
                    Log.d(TAG, "3/4进度上报:" + videoObject.getTracking_event().getThirdQuartile());
                    event.setThirdQuartile(null);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Hidden again on every state change, which keeps the start button off through the
        // parent's UI changes.
        startButton.setVisibility(GONE);

        if (playerStateCallback != null) {
            // The callback gets the raw state before any handling below, including states this
            // switch ignores.
            playerStateCallback.report(state);
        }

        boolean hasNet = NetUtils.isConnected(context);
        boolean hasTracker = videoObject != null && videoObject.getTracking_event() != null;

        switch (state) {
            case 0:
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The "VIDEOSTART=200" tag is passed to CustomerAdUtils.checkAdReward for this
                // node each time state 2 arrives.
                CustomerAdUtils.checkAdReward(adNode, "VIDEOSTART=200");

                updateAdInfo();

                loadingProgressBar.setVisibility(View.GONE);
                // Resets the end flag, so a replay falls back to the confirm-before-close path.
                videoEnded = false;

                try {
                    JCMediaManager.instance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The shared mute flag is applied on every start, so the new instance matches
                    // the last choice made.
                    applyVolume(adVolumeIsCloseed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //播放开始时候上报和全屏广告和视频起始点上报
                if (hasTracker && hasNet) {
                    //播放开始上报
                    if (videoObject.getTracking_event().getStart() != null) {
                        int seekPos = getCurrentPositionWhenPlaying() / 1000;
                        videoObject.getTracking_event().setStart(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getStart(),
                                seekPos, false));
                    }
                    CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getStart());
                    Log.d(TAG, "播放开始上报:" + videoObject.getTracking_event().getStart());
                    // The start, fullscreen and creativeView fields are each nulled after sending.
                    // If state 2 comes again, those calls get null instead of the original URLs.
                    videoObject.getTracking_event().setStart(null);

                    //全屏显示上报
                    videoObject.getTracking_event().setFullscreen(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getFullscreen(),
                            null, true));
                    CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getFullscreen());
                    Log.d(TAG, "全屏上报:" + videoObject.getTracking_event().getFullscreen());
                    videoObject.getTracking_event().setFullscreen(null);

                    //广告的一部分出现在可视区域上报
                    videoObject.getTracking_event().setCreativeView(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getCreativeView(),
                            null, true));
                    CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getCreativeView());
                    Log.d(TAG, "广告的一部分出现在可视区域时触发上报:" + videoObject.getTracking_event().getCreativeView());
                    videoObject.getTracking_event().setCreativeView(null);
                }
                break;
            case 6:
                // The "VIDEOEND=200" tag is passed to CustomerAdUtils.checkAdReward each time
                // state 6 arrives.
                CustomerAdUtils.checkAdReward(adNode, "VIDEOEND=200");

                if (hasTracker && hasNet) {
                    //全屏退出时上报
                    videoObject.getTracking_event().setExitFullscreen(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getExitFullscreen(),
                            null, true));
                    CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getExitFullscreen());
                    Log.d(TAG, "退出全屏上报:" + videoObject.getTracking_event().getExitFullscreen());
                    videoObject.getTracking_event().setExitFullscreen(null);

                    //视频播放完成端点上报
                    videoObject.getTracking_event().setComplete(PinkSSPAdNode.replaceVideoReportUrl(videoObject.getTracking_event().getComplete(),
                            null, true));
                    CustomerAdUtils.customerAdReport(context, videoObject.getTracking_event().getComplete());
                    Log.d(TAG, "播放完成上报:" + videoObject.getTracking_event().getComplete());
                    videoObject.getTracking_event().setComplete(null);
                }

                //显示广告视频后贴片段
                gotoVideoCompletedPage(videoCoverObject, new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean hasReadCompleted) {
                        if (hasReadCompleted) {
                            JCVideoPlayer.backPress();
                        }
                    }
                });
                // Set after the cover is started. The surface touch handling and the close button
                // behave as post-end only from this point on.
                videoEnded = true;
                break;
            case 7:
                loadingProgressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 全屏播发广告视频,需要在UI层调用
     *
     * @param context
     * @param adNode      广告的数据
     * @param callback
     * @param controls
     * @param autoClose
     * @param objects
     */
    public static void startFullscreen(Context context, final PinkSSPAdStdNode adNode, final NetCallbacks.ResultCallback<Integer> callback,
                                       boolean controls, boolean autoClose, Object... objects) {
        // Nothing happens without a video source. In that case the callback never receives a
        // state.
        if (adNode == null || adNode.getVideoObject() == null || TextUtils.isEmpty(adNode.getVideoObject().getSrc())) {
            return;
        }
        closeKeyboard(context);
        //隐藏ActionBar
        hideSupportActionBar(context);
        //设置屏幕显示的方向
        JCUtils.getAppCompActivity(context).setRequestedOrientation(NORMAL_ORIENTATION);
        ViewGroup vp = (ViewGroup) (JCUtils.scanForActivity(context)).findViewById(android.R.id.content);

        // This id marks the player instance; any view with that id is removed first, so the
        // content view keeps at most one.
        final View another = vp.findViewById(33797);
        if (another != null) {
            vp.removeView(another);
        }
        try {
            // The instance is built through its public Context constructor.
            Constructor constructor = PinkWXAdVideoView.class.getConstructor(new Class[]{Context.class});
            final PinkWXAdVideoView videoView = (PinkWXAdVideoView) constructor.newInstance(new Object[]{context});
            videoView.setId(33797);
            vp.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The callback, flags and ad data must be set before setUp and the start click. State
            // changes read adNode, videoObject and playerStateCallback as soon as playback begins.
            videoView.setPlayerStateCallback(callback);
            videoView.setAutoClose(autoClose);
            videoView.setControls(controls);
            videoView.adNode = adNode;
            videoView.videoCoverObject = adNode.getVideoCoverObject();
            videoView.videoObject = adNode.getVideoObject();
            videoView.setUp(adNode.getVideoObject().getSrc(), SCREEN_WINDOW_FULLSCREEN, objects);
            // Sets the parent's static CLICK_QUIT_FULLSCREEN_TIME to the current time just before
            // playback is started.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            videoView.startButton.performClick();
            setControlsVisibility(videoView, videoView.isControls(), videoView.isAutoClose());

        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setControlsVisibility(PinkWXAdVideoView videoView, boolean controls, boolean autoClose) {
        // The bottom bar and the start button are shown and enabled only when controls is true.
        LinearLayout bottom = (LinearLayout) videoView.findViewById(R.id.layout_bottom);
        bottom.setVisibility(controls ? View.VISIBLE : View.GONE);
        bottom.setEnabled(controls);

        FrameLayout root = (FrameLayout) videoView.findViewById(R.id.surface_container);
        // The surface container is enabled whatever the controls setting.
        root.setEnabled(true);

        ImageView start = (ImageView) videoView.findViewById(R.id.start);
        start.setVisibility(controls ? View.VISIBLE : View.GONE);
        start.setEnabled(controls);
    }

    public void setPlayerStateCallback(NetCallbacks.ResultCallback<Integer> callback) {
        this.playerStateCallback = callback;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        // Also forwarded to the parent's setAutoCloseOnFullScreen.
        super.setAutoCloseOnFullScreen(autoClose);
    }

    public boolean isControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // -1 is reported only when the view is detached before the video ended. finish runs on
        // every detach.
        if (!videoEnded && playerStateCallback != null) {
            playerStateCallback.report(-1);
        }
        finish();
    }

    public void finish() {
        //通过RxBus发送激励视频的奖励结果
        if (adNode != null && !TextUtils.isEmpty(adNode.getPosition()) && ADSConstant.weexH5AdStdNodeMap.containsKey(adNode.getPosition())) {
            AdStdNode stdNode = ADSConstant.weexH5AdStdNodeMap.get(adNode.getPosition());
            if (stdNode == null) {
                return;
            }
            PinkAdNode.ClkRes clkRes = stdNode.getClkRes();
            String clickUrl = "";

            if (stdNode != null && stdNode.getClickUrl() != null) {
                clickUrl = stdNode.getClickUrl();
            }
            if (clkRes != null) {
                // For URL-match rewards, the stored "CLKRESFINISH=200" result is sent with its URL
                // replaced by the click URL. If none is stored, a new result with state 2 is sent.
                if (clkRes.getRewardRuleType() == AdEnumConst.AdRewardRuleType.URL_MATCH) {
                    AdUrlMatchResult adUrlMatchResult = new AdUrlMatchResult();
                    adUrlMatchResult.setUrl(clickUrl);
                    adUrlMatchResult.setState(2);
                    AdRewardResult adRewardResult = null;
                    if (stdNode.getAdRewardResultMap() != null && stdNode.getAdRewardResultMap().containsKey("CLKRESFINISH=200") && (adRewardResult = stdNode.getAdRewardResultMap().get("CLKRESFINISH=200")) != null) {
                        adRewardResult.setUrl(clickUrl);
                    } else {
                        adRewardResult = adUrlMatchResult;
                    }
                    RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, adRewardResult));
                } else {
                    AdRewardResult adRewardResult = new AdRewardResult();
                    adRewardResult.setUrl(clickUrl);
                    adRewardResult.setState(2);
                    Boolean result = CustomerAdUtils.checkAdRewardActionFinished(clkRes, stdNode.getAdRewardResultMap());
                    // A null answer means completion can't be determined, and is sent as state 3.
                    if (result == null) {
                        //无法判断任务是否完成
                        adRewardResult.setState(3);
                        RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, adRewardResult));
                        return;
                    }
                    // true is sent as state 1. false is sent as state 2 and also shows the node's
                    // unfinish text as a toast, or a default text when that is empty.
                    if (result) {
                        //任务完成
                        adRewardResult.setState(1);
                        RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, adRewardResult));
                    } else {
                        //任务没有完成
                        String tipString = TextUtils.isEmpty(clkRes.getUnfinish()) ? "广告奖励任务还没有完成哦" : clkRes.getUnfinish();
                        adRewardResult.setState(2);
                        RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, adRewardResult));
                        ToastUtil.makeToast(FApplication.appContext, tipString);
                    }
                }
            } else {
                // With no click-response rule, the result is sent as state 3.
                AdRewardResult adRewardResult = new AdRewardResult();
                adRewardResult.setUrl(clickUrl);
                adRewardResult.setState(3);
                RxBus.getDefault().send(new RxBusEvent(WhatConstants.AD.AD_REWARD_FINAL_CALLBACK, adRewardResult));
            }
        }
    }
}
