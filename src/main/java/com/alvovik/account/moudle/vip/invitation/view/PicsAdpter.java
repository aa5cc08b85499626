/*
 * A ViewPager adapter whose pages are the caller's list of views, so each page's key object is the
 * view itself and isViewFromObject compares by identity. instantiateItem detaches the view from
 * any previous parent, adds a click listener that reports the page position to callBack, and adds
 * the view to the pager. destroyItem only removes the view, so the list keeps it for reuse.
 */
package com.alvovik.account.moudle.vip.invitation.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PicsAdpter extends PagerAdapter{
    public List<View> imgList;
public PicsAdpter(List<View> imgList) {
        this.imgList = imgList;
    }
    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view=imgList.get(position);
       // A view can have only one parent. Only this view is detached from that old parent; its
       // other children stay.
       ViewGroup parent=   (ViewGroup)view.getParent();
        if (parent!=null){
            parent.removeView(view);
        }
        // A new listener is set on each instantiation and captures that position; callBack must be
        // set through setClick before a page is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              callBack.callBack(position);
            }
        });
        container.addView(imgList.get(position));
        return imgList.get(position);
    }

    public clickInterFace callBack;
    public void setClick(clickInterFace callBack){
        this.callBack =callBack;
    }
    public interface  clickInterFace{
        void callBack(int position);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in imgList and is added again when the page returns.
        container.removeView((View)object);
    }
}
