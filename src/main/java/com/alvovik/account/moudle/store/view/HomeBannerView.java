/*
 * Shows an auto-playing image carousel using the youth Banner library, reusing the same layout as
 * the single-image ad banner with the single image hidden. Images load through GlideImageLoader
 * and advance every 5000 ms, and a tapped page's position is passed to the BannerClick listener.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerView extends RelativeLayout {
    private Context context;
    private View contentView;
    private RoundCornerImageView bannerImage;
    private RelativeLayout rootLayout;
    private Banner banner;
    private List<String> imageList;
    private List<String> imageUrls = new ArrayList<>();
    private BannerClick bannerClickListener;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contentView = inflate(context, R.layout.ads_minevip_banner, this);
        initViews();
    }

    private void initViews() {
        bannerImage = (RoundCornerImageView) contentView.findViewById(R.id.image);
        banner = (Banner) contentView.findViewById(R.id.banner);
        // The shared layout holds both a single image and a carousel; only the carousel is shown
        // here.
        bannerImage.setVisibility(GONE);
        banner.setVisibility(VISIBLE);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root);
        banner = (Banner) contentView.findViewById(R.id.banner);
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerClickListener != null) {
                    bannerClickListener.clickPosition(position);
                }
            }
        });
        // Starts with the empty imageUrls list; setModel supplies the images and starts it again.
        banner.start();
    }

    public void setModel(List<String> images) {
        // Keeps the caller's list reference rather than a copy.
        imageUrls = images;
        banner.setImages(imageUrls);
        banner.start();
    }

    public void setBannerClickListener(BannerClick listener) {
        bannerClickListener = listener;
    }

    public interface BannerClick {
        public void clickPosition(int position);
    }
}
