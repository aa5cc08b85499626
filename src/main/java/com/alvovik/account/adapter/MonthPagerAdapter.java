/*
 * Pages a month picker in which each of the 10 pages inflates a grid backed by one shared
 * MonthListAdapter, so every page shows the same year and highlight. addYear and subYear move this
 * adapter's year and the grid adapter's year together. A tap on a grid cell reports the current
 * year and the tapped month, 1 to 12, to the registered listener.
 */
package com.alvovik.account.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alvovik.account.R;

public class MonthPagerAdapter extends PagerAdapter {

    private Context context;

    private MonthListAdapter monthListAdapter;

    private int year;
    private int initYear;
    private int month;
    private int initMonth;

    public MonthPagerAdapter(Context context, int year, int month) {
        // Created once and set on every page's grid, so a year change redraws all pages through a
        // single notifyDataSetChanged.
        monthListAdapter = new MonthListAdapter(context, year, month);
        this.context = context;
        this.year=year;
        this.initYear=year;
        this.month=month;
        this.initMonth=month;
    }

    /**
     * Receives the year held at tap time and a one-based month.
     */
    public interface OnSelectDateListener{
        void selectData(int year, int month);
    }

    private OnSelectDateListener listener;
    public void setOnSelectDateListener(OnSelectDateListener listener){
        this.listener=listener;
    }

    /**
     * Both counters must move together, or the year sent to the listener would not match the year
     * the grid highlights against.
     */
    public void addYear(){
        this.year++;
        monthListAdapter.addYear();
    }

    public void subYear(){
        this.year--;
        monthListAdapter.subYear();
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by their root view, which instantiateItem returns as the page object.
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The container is cast to ViewPager, so this adapter works only inside a ViewPager.
        ViewPager mViewPager=(ViewPager) container;
        mViewPager.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = View.inflate(context , R.layout.item_month_seletor , null);
        GridView gridView = (GridView) layout.findViewById(R.id.selector_gridview);
        gridView.setAdapter(monthListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, shadowing the page position, so cell 0
                // becomes month 1.
                if(listener!=null)
                    listener.selectData(year , position+1);
            }
        });
        container.addView(layout , 0);
        return layout;
    }
}
