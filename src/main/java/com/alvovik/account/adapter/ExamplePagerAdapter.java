/*
 * Supplies page titles from a list of strings to a ViewPager; the page count is the list size, or
 * 0 when the list is null.
 */
package com.alvovik.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> pageTitles;

    public ExamplePagerAdapter(List<String> pageTitles){
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return pageTitles == null ? 0 : pageTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be within the title list, since it is read with a plain get.
        return pageTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so pages are rebuilt each time.
        return POSITION_NONE;
    }
}
