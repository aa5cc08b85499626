package com.alvovik.account.moudle.vip.invitation.view;

import android.view.View;

import java.util.ArrayList;

/**
 * The poster pager of the invitation screen: prebuilt poster views, a tap reports the page
 * through clickInterFace (both from PicsAdpter).
 */
public class ZoomOutViewPagerAdpter extends PicsAdpter {

    public ZoomOutViewPagerAdpter(ArrayList<View> pageViews) {
        super(pageViews);
    }
}
