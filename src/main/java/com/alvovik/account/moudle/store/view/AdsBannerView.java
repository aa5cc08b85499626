/*
 * Shows a single banner image taken from the first URL given to setModel, sized to the screen
 * width minus a margin, with its height set to keep the bitmap's aspect ratio once Glide delivers
 * it. Taps on the image are passed to the BannerClick listener with the first link stored by
 * seLinkModel.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class AdsBannerView extends RelativeLayout {
    private Context context;
    private View contentView;
    private RoundCornerImageView bannerImage;
    private RelativeLayout rootLayout;
    private List<String> linkList;
    private List<String> imageUrls = new ArrayList<>();
    private BannerClick bannerClickListener;

    public AdsBannerView(Context context) {
        this(context, null);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With a root given, inflate attaches the layout to this view and returns it, so the
        // lookups in initViews search the inflated children.
        contentView = inflate(context, R.layout.ads_minevip_banner, this);
        initViews();
    }

    private void initViews() {
        bannerImage = (RoundCornerImageView) contentView.findViewById(R.id.image);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root);
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first link is used. Nothing happens until a listener and a non-empty
                // link list are both set.
                if (bannerClickListener != null && linkList != null && linkList.size() != 0) {
                    bannerClickListener.clickTransLink(linkList.get(0));
                }
            }
        });
    }

    /**
     * images must be non-null; an empty list hides the image view.
     */
    public void setModel(List<String> images, int margin) {
        if (images.size() > 0) {
            bannerImage.setVisibility(VISIBLE);
            // margin is in dp. Example: a 1080 px screen with a 30 dp margin at density 3 gives
            // 1080 - 90 = 990 px.
            final int imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, margin);
            Glide.with(context).load(images.get(0)).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {


                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    // Height equals width times h/w. Example: a 750×300 bitmap gives a scale of
                    // 0.4, so a width of 990 yields a height of 396 px.
                    float scale = (float) h / w;
                    float sh = imageWidth * scale;

                    // The cast requires the image's parent in the layout to be a LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
                    lp.width = imageWidth;
                    lp.height = (int) sh;
                    bannerImage.setLayoutParams(lp);
                    // Returning false lets Glide still put the bitmap into bannerImage, and on
                    // failure lets it run its normal error handling.
                    return false;
                }
            }).into(bannerImage);
        } else {
            bannerImage.setVisibility(GONE);
        }
    }

    public void seLinkModel(List<String> linkImages) {
        this.linkList = linkImages;
    }


    public void setBannerClickListener(BannerClick listener) {
        bannerClickListener = listener;
    }

    public interface BannerClick {
        public void clickPosition(int position);

        public void clickTransLink(String url);
    }
}
