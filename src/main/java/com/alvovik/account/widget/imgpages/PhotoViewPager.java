/*
 * A pager for the photo viewer that adds nothing to HackyViewPager. Both constructors only pass
 * their arguments up, so it can be built from code or from a layout.
 */
package com.alvovik.account.widget.imgpages;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.external.multiimageselector.view.HackyViewPager;

/**
 * The photo viewer's pager: the zoom-safe {@link HackyViewPager}.
 */
public class PhotoViewPager extends HackyViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
