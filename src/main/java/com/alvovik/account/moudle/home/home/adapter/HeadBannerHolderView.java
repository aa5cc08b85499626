/*
 * Provides a standalone banner view that inflates its layout and starts an empty auto-playing
 * banner as soon as it is constructed. Data and the host activity are supplied later through
 * `setParms`, which refills the shared image URL list and restarts the banner. The click listener
 * reads `bannerList` and `activity`, both set only by `setParms`, so slide clicks depend on
 * `setParms` having been called.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HeadBannerHolderView extends RelativeLayout {

    /**
     * Set only by `setParms`; the click handler indexes it by slide position.
     */
    private List<KeMengJieNode.ResultBean.BannerBean> bannerList;
    /**
     * The same list instance is given to the banner at init and refilled in place by `setParms`.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Banner banner;
    private Context context;
    private View rootView;
    private Activity activity;

    public HeadBannerHolderView(Context context) {
        this(context, null);
    }

    public HeadBannerHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadBannerHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initBanner();
    }

    private void initBanner() {
        // Inflates with `attachToRoot` true, so the layout becomes a child of this view and
        // `rootView` is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_header_03,HeadBannerHolderView.this,true);
        banner = (Banner) rootView.findViewById(R.id.banner);
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUrls);
        banner.isAutoPlay(true);
        // Each slide stays for 5000 ms.
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                //打开本地相应的页面
                new ActionUtil(activity).startAction(bannerList.get(position).url);

                /**
                 * 友盟统计
                 */

                MobclickAgent.onEvent(activity, "banner_today_ads_click");
            }
        });
        banner.start();
    }

    /**
     * Replaces imageUrls with each banner's cover URL, then resets the images and restarts the
     * banner.
     */
    public void setParms(Activity activity,List<KeMengJieNode.ResultBean.BannerBean> bannerList) {
        // Kept for the click listener, which needs both the entries' URLs and an activity to start
        // actions from.
        this.bannerList = bannerList;
        this.activity = activity;

        // Clearing first keeps repeated calls from piling up URLs, and keeps slide positions
        // aligned with `bannerList` indices.
        imageUrls.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            imageUrls.add(bannerList.get(i).img_cover);
        }

        banner.setImages(imageUrls);
        banner.start();
    }
}
