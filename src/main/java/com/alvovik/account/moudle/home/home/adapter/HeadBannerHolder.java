/*
 * Builds a header row holding an auto-playing image banner from the first result's banner entries,
 * or collapses the row to zero height when that entry has no banner list. Tapping a slide runs the
 * action URL of the matching banner entry and records an analytics event.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.view.youbanner.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HeadBannerHolder extends RecyclerView.ViewHolder {

    private Banner banner;
    private List<String> bannerImages = new ArrayList<>();
    private Context context;

    /**
     * Only `resultBeans.get(0)` is read, so the list must hold at least one element; `context`
     * must be an `Activity` for the click cast to work.
     */
    public HeadBannerHolder(final Context context, View itemView, final List<KeMengJieNode.ResultBean> resultBeans) {
        super(itemView);

        this.context = context;

        // Setting the root's height to 0 keeps the row in the list but takes up no space.
        if (null == resultBeans.get(0).banner) {
            View view = itemView.findViewById(R.id.root);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = 0;
            view.setLayoutParams(layoutParams);
        } else {
            // Image URLs are added in banner order, so a slide's position is also its index into
            // the banner list.
            for (int i = 0; i < resultBeans.get(0).banner.size(); i++) {
                bannerImages.add(resultBeans.get(0).banner.get(i).img_cover);
            }
            banner = (Banner) itemView.findViewById(R.id.banner);
            banner.setBannerStyle(0);
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(bannerImages);
            banner.isAutoPlay(true);
            // Each slide shows for 5000 ms before the banner advances.
            banner.setDelayTime(5000);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    //打开本地相应的页面
                    new ActionUtil((Activity) context).startAction(resultBeans.get(0).banner.get(position).url);

                    /**
                     * 友盟统计
                     */

                    MobclickAgent.onEvent(context, "banner_today_ads_click");
                }
            });
            banner.start();
        }
    }
}
