/*
 * Shows a bill's wonderful-note media as either a photo or a looping video, using three children:
 * a rounded image for mode 1, a plain image for other modes, and a VideoView. setParams stores the
 * node together with either a mode or a bitmap listener, then calls refreshContent. refreshContent
 * picks the child to show from the label's note type and the display mode, and invalidateWonderful
 * reruns it, for example after a video download. In mode 0 the photo is loaded as a bitmap, scaled
 * to the setZoomWH size and reported to the listener, so setZoomWH must come before setParams. A
 * video plays from its local template-folder file when that file exists and the mode is not 1;
 * otherwise the cover image is shown.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.VideoAttachment;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.view.photoview.PhotoRoundView;

public class FilterImageVideo extends RelativeLayout {

    private PhotoRoundView homeImg;
    private ImageView filterImg;
    private VideoView videoView;
    private View contentView;

    private Bitmap zoomedBitmap;

    /**
     * These are the target size for the mode-0 bitmap passed to zoomImgWH; both stay 0 until
     * setZoomWH is called.
     */
    private int zoomWidth, zoomHeight;
    private AccountBookNode bookNode;

    private Context context;
    /**显示模式*/
    private int displayMode = 0;
    /**
     * The listener receives the scaled bitmap after each successful mode-0 load, and only the
     * listener overload of setParams sets it.
     */
    private CommonListener.OnLoadBitmapSuccessListener loadListener;

    /**
     * Created once in the constructor and shown only while a mode-0 bitmap is loading.
     */
    private ProgressDialog progressDialog;

    public FilterImageVideo(Context context) {
        this(context, null);
    }

    public FilterImageVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterImageVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        progressDialog = new ProgressDialog(context);
        initViews();
    }

    /**
     * This overload leaves displayMode unchanged, so the refresh uses the mode set before (0 by
     * default), which is the case that feeds the listener.
     */
    public void setParams(AccountBookNode node, CommonListener.OnLoadBitmapSuccessListener listener) {
        bookNode = node;
        loadListener = listener;
        refreshContent();
    }

    public void setParams(AccountBookNode node, int mode) {
        bookNode = node;
        displayMode = mode;
        refreshContent();
    }

    /**
     * The size is only stored; it takes effect on the next mode-0 load and does not change an
     * image already shown.
     */
    public void setZoomWH(int w, int h) {
        zoomWidth = w;
        zoomHeight = h;
    }

    public void invalidateWonderful() {
        refreshContent();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.view_filter_image_video, null);

        filterImg = (ImageView) contentView.findViewById(R.id.filterImg);
        videoView = (VideoView) contentView.findViewById(R.id.videoView);
        homeImg = (PhotoRoundView) contentView.findViewById(R.id.homeImg);

        addView(contentView);
    }

    private void refreshContent() {
        if (bookNode == null) return;

        LabelNode labelNode = bookNode.getLabelNode();
        if (labelNode == null) return;

        // Mode 1 uses the rounded home image and any other mode the plain filter image; the chosen
        // view is made visible before the note type is checked.
        ImageView imageView = displayMode == 1 ? homeImg : filterImg;
        imageView.setVisibility(VISIBLE);

        int wonderNoteType = labelNode.getWonderNoteType();
        // Type 0 loads the first photo path and type 1 the video attachment; any other type only
        // makes the image view visible.
        if (wonderNoteType == 0) {
            int widthPixels = ScreenUtils.getScreenWidth(context);

            if (displayMode == 0) {
                // Without photos nothing loads and no progress dialog appears.
                if (bookNode.getPhotoPaths() == null || bookNode.getPhotoPaths().size() <= 0) return;

                ProgressDialog.showProgress((Activity) context, progressDialog);

                final ImageView targetImg = imageView;
                // The Glide target asks for a quarter of the screen width on each side, for
                // example 270 by 270 on a 1080 px screen. The bitmap is then rescaled to zoomWidth
                // by zoomHeight before display.
                ImageLoadUtil.loadImageViewBitmap(context, bookNode.getPhotoPaths().get(0), new SimpleTarget<Bitmap>(widthPixels / 4, widthPixels / 4) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The dialog is dismissed on both success and failure, so it does not stay
                        // up after the load ends.
                        ProgressDialog.dismissProgress((Activity) context, progressDialog);
                        zoomedBitmap = XxtBitmapUtil.zoomImgWH(resource, zoomWidth, zoomHeight);
                        targetImg.setImageBitmap(zoomedBitmap);

                        if (loadListener != null) {
                            loadListener.onLoadSuccess(zoomedBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        ProgressDialog.dismissProgress((Activity) context, progressDialog);
                    }
                });
            } else {
                if (bookNode.getPhotoPaths() == null || bookNode.getPhotoPaths().size() <= 0) return;

                // Mode 2 crops the filter image to fill its bounds; filterImg is the view shown in
                // every mode except 1.
                if (displayMode == 2) {
                    filterImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                ImageLoadUtil.load(context, bookNode.getPhotoPaths().get(0), imageView);
            }
        } else if (wonderNoteType == 1) {
            // The video branch first shows the VideoView and hides the image; the fallback branch
            // below reverses this.
            videoView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);

            VideoAttachment videoAtt = bookNode.getVideoAtt();

            if (videoAtt == null) return;

            String videoUrl = videoAtt.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) return;

            String savePath = SystemUtil.getTemplateFolder() + IOLib.getFileName(videoUrl);
            // Playback needs the downloaded file to be present and the mode not to be 1. Otherwise
            // the cover image is shown, and a later invalidateWonderful can switch to playback
            // once the file exists.
            if (FileUtil.doesExisted(savePath) && displayMode != 1) {
                if (FileUtil.doesExisted(savePath)) {
                    videoView.setVideoPath(savePath);
                } else {
                    Uri uri = Uri.parse(videoUrl);
                    videoView.setVideoURI(uri);
                }

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // The VideoView keeps its background until the first video frame
                                // renders, then the background becomes transparent so the picture
                                // shows.
                                if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                return false;
                            }
                        });
                        // Sizing and looping are set here because the MediaPlayer and its video
                        // dimensions are only available once it is prepared.
                        adjustVideoSize(mp);
                        mp.setLooping(true);
                    }
                });

                // start is called right away, and VideoView begins playback when preparation
                // completes.
                videoView.start();
            } else {
                String coverUrl = videoAtt.getCoverUrl();

                videoView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                ImageLoadUtil.load(context, coverUrl, imageView);
            }
        }
    }

    private void adjustVideoSize(MediaPlayer mediaPlayer) {
        int videoWidth= mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // A width of zero would divide by zero below, so sizing is skipped and the current layout
        // is kept.
        if (videoWidth <= 0) return;
        SurfaceHolder holder = videoView.getHolder();
        //固定宽度，高度随宽度进行适配
        int widthPixels = ScreenUtils.getScreenWidth(context);
        // The video fills the screen width and keeps its aspect ratio: a 640 by 360 video on a
        // 1080 px screen gets 360 * 1080 / 640 = 607 px of height.
        int heightPixels = videoHeight * widthPixels/videoWidth;
        holder.setFixedSize(widthPixels,heightPixels);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPixels,heightPixels);
        // This centres the video vertically: in a layout 1080 px tall, (1080 - 607) / 2 = 236 px
        // of top margin. A video taller than the layout gets no margin.
        int marginValue = (getHeight() - heightPixels) / 2;
        if (marginValue > 0) {
            lp.topMargin = marginValue;
        }
        videoView.setLayoutParams(lp);
    }

    /**
     * This sets filterImg's bitmap directly and does not touch zoomedBitmap or the listener.
     */
    public void updateFilterBitmap(Bitmap bitmap) {
        filterImg.setImageBitmap(bitmap);
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Playback resumes only while the VideoView is visible, which happens after the video branch
     * of refreshContent has shown it without falling back to the cover.
     */
    public void onResume() {
        if (videoView.getVisibility() == VISIBLE) {
            videoView.start();
        }
    }

}
