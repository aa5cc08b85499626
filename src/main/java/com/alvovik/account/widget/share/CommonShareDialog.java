/*
 * Share sheet that posts a web link with title, description and thumbnail through UMeng to WeChat,
 * Moments, Qzone, QQ or Weibo. The constructor starts an asynchronous Glide load of the thumbnail
 * into shareBitmap; if that load has not finished when the user taps a target, the launcher icon
 * is used instead. Each tap checks that the matching client app is installed, then builds the
 * share. The outcome goes to an optional ShareInterface as true for success and false for error or
 * cancel, and the sheet closes in all three cases.
 */
package com.alvovik.account.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享框
 */
public class CommonShareDialog extends BDialog implements View.OnClickListener {

    private TextView wxZoneTv;
    private TextView wxTv;
    private TextView qqZoneTv;
    private TextView qqTv;
    private TextView sinaTv;
    private final String url;
    private final String title;
    private final String description;
    /**
     * Optional; when null, the share outcome is only logged.
     */
    private ShareInterface shareListener;
    private Activity activity;
    /**
     * Set by the Glide callback; stays null until the image arrives, or for good if it never
     * loads.
     */
    private Bitmap shareBitmap;

    public CommonShareDialog(Activity context, String url, String title, String description, String shareImageUrl) {
        super(context);
        this.activity = context;
        this.url = url;
        this.title = title;
        this.description = description;

        // The load is tied to the application context rather than the dialog, so it can finish
        // after the dialog is closed.
        Glide.with(KernelContext.getApplicationContext()).load(shareImageUrl).asBitmap().dontAnimate().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                shareBitmap = (Bitmap) resource;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share);
        initOnShowListener();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.root);
    }

    /**
     * Finds the five share targets and wires them, the empty area and the close button to onClick.
     */
    private void initOnShowListener() {
        this.wxZoneTv = findViewById(R.id.shareWxZoneTv);
        this.wxTv = findViewById(R.id.shareWxTv);
        this.qqZoneTv = findViewById(R.id.shareQqZoneTv);
        this.qqTv = findViewById(R.id.shareQqTv);
        this.sinaTv = findViewById(R.id.shareSinaTv);


        findViewById(R.id.empty).setOnClickListener(this);
        findViewById(R.id.closeRela).setOnClickListener(this);

        this.wxZoneTv.setOnClickListener(this);
        this.wxTv.setOnClickListener(this);
        this.qqZoneTv.setOnClickListener(this);
        this.qqTv.setOnClickListener(this);
        this.sinaTv.setOnClickListener(this);
    }

    /**
     * Always cancelable, whatever default is passed in.
     */
    @Override
    public boolean isCancelable(boolean defaultCancelable) {
        return true;
    }

    /**
     * Back dismisses the sheet; returning true for every key consumes all key events, so other
     * keys have no effect here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return true;
    }

    /**
     * Width is reset to the display width each time the sheet is shown.
     */
    @Override
    public void show() {
        super.show();

        adjustWidth();
    }

    /**
     * Uses the display width in pixels, so a display 1080 pixels wide gives a window 1080 pixels
     * wide.
     */
    private void adjustWidth() {
        Display windowDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = windowDisplay.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareWxZoneTv:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWxTv:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareQqZoneTv:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareQqTv:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.shareSinaTv:
                shareTo(SHARE_MEDIA.SINA);
                break;
            // Tapping the close button or the empty area both dismiss the sheet.
            case R.id.closeRela:
            case R.id.empty:
                dismiss();
                break;
        }
    }

    /**
     * All three BDialog sizing hooks return 0 whatever argument they get.
     */
    @Override
    public int setGravity(int gravity) {
        return 0;
    }

    @Override
    public int setPadHeight(float rate) {
        return 0;
    }

    @Override
    public int setPadWidth(float rate) {
        return 0;
    }

    /**
     * QQ and Qzone both need the QQ app, and WeChat and Moments the WeChat app; if the app is
     * missing, a toast is shown and nothing is shared.
     */
    private void shareTo(SHARE_MEDIA media) {

        if ((media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ)
                && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            ToastUtil.makeToast(activity, "请先安装QQ客户端");
            return;
        }
        if (media == SHARE_MEDIA.SINA && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            ToastUtil.makeToast(activity, "请先安装微博客户端");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.makeToast(activity, "请先安装微信客户端");
            return;
        }
        doShare(media);
    }


    private void doShare(SHARE_MEDIA media) {
        // The launcher icon is decoded on every share and replaced once the thumbnail has loaded,
        // so a share always carries an image.
        UMImage shareImage = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        if (shareBitmap != null) {
            shareImage = new UMImage(activity, shareBitmap);
        }
        new ShareAction(activity).setPlatform(media).withMedia(new UMWeb(url, title, description, shareImage)).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("UMShareListener", "onStart: ");
            }

            // Only a successful share reports true; the sheet is dismissed after notifying the
            // listener.
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("UMShareListener", "onResult: ");
                if (shareListener != null) {
                    shareListener.shareOk(true);
                }
                dismiss();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("UMShareListener", "onError: ");
                if (shareListener != null) {
                    shareListener.shareOk(false);
                }
                dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.e("UMShareListener", "onCancel: ");
                if (shareListener != null) {
                    shareListener.shareOk(false);
                }
                dismiss();
            }
        }).share();
    }

    /**
     * Replaces any earlier listener; passing null stops outcome reports.
     */
    public void setSharListener(ShareInterface shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Receives true only from onResult, and false from onError and onCancel.
     */
    public interface ShareInterface {
        void shareOk(boolean isOk);
    }
}
