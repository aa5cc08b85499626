/*
 * Builds the swipe menus for list items by view type: no menu, an add item on the left plus a
 * delete item on the right, or only the delete item on the right. Item widths are written in dp
 * and converted to pixels once in the constructor, so every item built later uses the pixel
 * values.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

/**
 * SwipeMenu 创建类
 */
public class PinkSwipeMenuCreator implements SwipeMenuCreator{

    /**
     * 无滑动菜单
     */
    public static final int VIEW_TYPE_MENU_NONE = 1;

    /**
     * 滑动菜单:左 + 右
     */
    public static final int VIEW_TYPE_MENU_MULTI = 2;

    /**
     * 滑动菜单:右
     */
    public static final int VIEW_TYPE_MENU_RIGHT = 3;

    private Context context;
    /**
     * These start as dp values, and the constructor overwrites them with pixels.
     */
    private int wideItemWidth = 120, narrowItemWidth = 65;

    public PinkSwipeMenuCreator(Context context) {
        this.context = context;
        // The cast truncates the converted value: at a density of 1.5, 65dp becomes 97.5 and then
        // 97 pixels.
        wideItemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wideItemWidth, context.getResources().getDisplayMetrics());
        narrowItemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, narrowItemWidth, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // viewType comes from the caller and is matched against the three constants; any other
        // value adds no items.
        switch (viewType) {
            case VIEW_TYPE_MENU_NONE:
                break;
            case VIEW_TYPE_MENU_MULTI:
                //创建左侧滑动菜单
                leftMenu.addMenuItem(createAddItem(ViewGroup.LayoutParams.MATCH_PARENT));
                // Lays out the left menu's items side by side.
                leftMenu.setOrientation(SwipeMenu.HORIZONTAL);
                //创建右侧滑动菜单
                rightMenu.addMenuItem(createDeleteItem(ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case VIEW_TYPE_MENU_RIGHT:
                // Only the delete item is added, and the left menu stays empty.
                rightMenu.addMenuItem(createDeleteItem(ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    /**
     * Callers pass height ViewGroup.LayoutParams.MATCH_PARENT. The width is the wide pixel value.
     */
    private SwipeMenuItem createAddItem(int height) {
        SwipeMenuItem item = new SwipeMenuItem(context)
                .setBackgroundColor(context.getResources().getColor(R.color.color5))
                .setTextColor(context.getResources().getColor(R.color.white))
                .setText(context.getResources().getString(R.string.want_add))
                .setImage(R.drawable.want_purchase_bill)
                .setTextSize(15)
                .setWidth(wideItemWidth)
                .setHeight(height);
        return item;
    }

    /**
     * Text-only item at the narrow width, with its own background and text colours.
     */
    private SwipeMenuItem createTopItem(int height) {
        SwipeMenuItem item = new SwipeMenuItem(context)
                .setBackgroundColor(context.getResources().getColor(R.color.swipe_top))
                .setTextColor(context.getResources().getColor(R.color.color3))
                .setText(context.getResources().getString(R.string.want_top))
                .setTextSize(15)
                .setWidth(narrowItemWidth)
                .setHeight(height);
        return item;
    }

    /**
     * Icon-only item with no text, at the narrow width.
     */
    private SwipeMenuItem createDeleteItem(int height) {
        SwipeMenuItem item = new SwipeMenuItem(context)
                .setBackgroundColor(context.getResources().getColor(R.color.delete))
                .setImage(R.drawable.want_purchase_delete)
                .setWidth(narrowItemWidth)
                .setHeight(height);
        return item;
    }
}
