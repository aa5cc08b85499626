/*
 * Lottie view that plays an idle animation and, on click, plays a press animation for 3 seconds
 * before switching back. loadAnimation prefers an animation JSON read from skin resources through
 * SkinResourceUtil, taking its images from the same skin folder. When the skin has no such file or
 * it fails to parse, it falls back to the same path in the app's own assets. clicked blocks
 * further clicks until the handler's HOME_LOT_PRESS message resets it.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alvovik.account.util.WhatConstants;
import com.alvovik.account.util.skin.SkinResourceUtil;

import java.io.File;
import java.io.InputStream;

public class HomeLotView extends LottieAnimationView implements Handler.Callback, View.OnClickListener {

    private Context context;
    private Handler handler;
    private boolean clicked = false;
    private SkinResourceUtil skinUtil;

    public HomeLotView(Context context) {
        super(context);
        init(context);
    }

    public HomeLotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeLotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * skinUtil must be set before playIdleAnimation reads skin assets; the handler is created last
     * and is used only from onClick.
     */
    private void init(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
        playIdleAnimation();
        setOnClickListener(this);
        handler = new Handler(this);
    }

    private void playPressAnimation() {
        loadAnimation("animation/home_press", "home_press.json");
        // playAnimation starts right away, while a composition parsed from a skin stream may
        // arrive later through the load callback.
        playAnimation();
    }

    private void playIdleAnimation() {
        loadAnimation("animation/home", "home.json");
        playAnimation();
    }

    public void updateSkin() {
        playIdleAnimation();
    }

    private void loadAnimation(String folder, String animationName) {

        InputStream inputStream = skinUtil.getResApkAssetsStream(folder + File.separator + animationName);

        // A null stream means the skin has no such file, so the animation and its images come from
        // the app assets folder.
        if (inputStream == null) {
            setImageAssetDelegate(null);
            setImageAssetsFolder(folder);
            setAnimation(folder + File.separator + animationName);
            return;
        }
        // Resolves each image asset by file name inside the same folder of the skin resources.
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return skinUtil.getResApkAssetsBitmap(folder + File.separator + asset.getFileName());
            }
        });

        LottieComposition.Factory.fromInputStream(context, inputStream, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                // A stream that does not parse falls back to the app's own copy, as in the
                // missing-file case.
                if (composition == null) {
                    setImageAssetDelegate(null);
                    setImageAssetsFolder(folder);
                    setAnimation(folder + File.separator + animationName);
                    return;
                }
                setComposition(composition);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Clicks during the 3 second press animation are ignored.
        if (clicked)
            return;
        clicked = true;
        playPressAnimation();
        // switch back to the idle animation after 3 seconds
        handler.sendEmptyMessageDelayed(WhatConstants.What.HOME_LOT_PRESS, 3000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WhatConstants.What.HOME_LOT_PRESS) {
            clicked = false;
            playIdleAnimation();
        }
        return false;
    }
}
