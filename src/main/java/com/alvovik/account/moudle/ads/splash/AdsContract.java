/*
 * Declares the two sides of the splash-ad contract: IAdsView, the callbacks the presenter uses to
 * drive the view, and IADSPresenter, the ad operations the view calls; AdsView and ADSPresent
 * implement them.
 */
package com.alvovik.account.moudle.ads.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvovik.account.node.XunfeiNode;

import pl.droidsonroids.gif.GifDrawable;

public interface AdsContract {
    interface IAdsView {

        /**
         * The argument becomes the view's current source name before it moves on to the next ad
         * source.
         */
        void resetActivType(String Error);

        void showNetLogoGif(GifDrawable netLogoImage);

        void showNetKemengImage(String netLogoImage);

        void showNetLogoImage(Bitmap netLogoImage);

        void setDefault();

        void showSSPPage(XunfeiNode.BatchMaBean batchMaBeans);

        void gc();
    }


    interface IADSPresenter {

        void initgdt(Activity activity, FrameLayout container, TextView skipView, AdsView.GdtAdListener adListener);

        void initKemengActivi();

        void initDefaultActivi();

        void createSSPAd();

        void impr_ssp_Url(String impr_url);

        void click_Ssp_Url(String click_url, int downX, int downY, int upX, int upY);

        void clickNetLogo(LogoActivity activity);

        /**
         * True when a cached entry names a kemeng, kmssp or gdt source, or otherwise when the
         * first launch node has an image.
         */
        boolean showNetLogoImage();
    }
}
