/*
 * Shows a swipeable series of full-screen guide images after an upgrade, with one page per
 * drawable id passed to the constructor. instantiateItem inflates a page, adds it to the container
 * and wires its taps, and destroyItem removes the page again. Tapping any page, or the go button,
 * sends empty message 4010 to the given Handler. The same tap stores true in shared preferences
 * under the current app version name.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.SPUtils;

public class UpgradeVersionGuideAdapter extends PagerAdapter {
    private String logTag = "UpgradeVersionGuideAdapter";
    private Context context;
    private int[] guideImageResIds;
    private LayoutInflater inflater;
    private Handler handler;

    public UpgradeVersionGuideAdapter(Context context, int[] guideImageResIds, Handler handler) {
        this.context = context;
        this.guideImageResIds = guideImageResIds;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return guideImageResIds != null ? guideImageResIds.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // getCount also returns 0 for a null or empty array, so the pager normally never asks for
        // a page in that case.
        if (guideImageResIds == null || guideImageResIds.length <= 0) {
            return null;
        }

        View view = inflater.inflate(R.layout.item_version_pager_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.upgrade_version_item_image);
        ImageView goButton = (ImageView) view.findViewById(R.id.ivgo);
        imageView.setBackgroundResource(guideImageResIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The inflated view itself is returned as the page key, which is why isViewFromObject can
        // compare the view to the key directly.
        container.addView(view, 0);

        // the go button is only shown on the last page
        if (position + 1 == guideImageResIds.length) {
            goButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
        }
        goButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                handler.sendEmptyMessage(4010);
                SPUtils.put(context, AppUtils.getVersionName(context), true);
            }
        });
        // This runs the same action as the go button, so a tap on the image ends the guide from
        // any page, not only the last.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(4010);
                SPUtils.put(context, AppUtils.getVersionName(context), true);
            }
        });
        return view;
    }

    /**
     * The container is cast to ViewPager before the page view is removed from it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
