package com.alvovik.account.view.sticky;

import android.view.View;

/**
 * Tells a {@link PowerfulStickyDecoration} which group an item belongs to and which view heads
 * that group. Items with equal names share one header; a null name means no group.
 */
public abstract class PowerGroupListener {

    public abstract String getGroupName(int position);

    public abstract View getGroupView(int position);
}
