/*
 * Supplies banner pages to a ViewPager; each page is a new full-size, center-cropped ImageView
 * loaded from the banner's image URL. Tapping a banner with a non-empty link posts an RxBus event
 * with code 1060 carrying the banner, and whoever listens for it acts on it. setParams replaces
 * the list and refreshes the pager.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private Context context;
    private List<LaunchNode.BannerBean> banners;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setParams(List<LaunchNode.BannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setParams, or after it is given null, the pager shows no pages.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so a view matches its key
        // only when they are the same object.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        final LaunchNode.BannerBean banner = banners.get(i);
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        ImageLoadUtil.load(context, banner.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.getLink())) {
                    RxBus.getDefault().send(new RxBusEvent(1060, banner));
                }
            }
        });
        // PagerAdapter leaves adding the page view to the adapter, so the view goes into the
        // container before being returned as the key.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        // Removes the ImageView that instantiateItem returned as this page's key.
        viewPager.removeView((View) object);
    }
}
