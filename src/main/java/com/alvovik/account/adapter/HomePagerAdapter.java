/*
 * Shows a fixed list of prebuilt views as ViewPager pages. instantiateItem adds the view at the
 * position to the container and returns that same view as the page key, which isViewFromObject
 * matches with equals and destroyItem removes. A view must have no parent when added, since
 * ViewGroup.addView throws IllegalStateException for a child that already has one.
 */
package com.alvovik.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public HomePagerAdapter(List<View> pageViews){
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
