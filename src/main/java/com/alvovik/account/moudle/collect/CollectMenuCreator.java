/*
 * Builds the swipe menus for the collect list by view type. Rows typed VIEW_TYPE_MENU_RIGHT get
 * one delete button on the right, and all other types, VIEW_TYPE_MENU_NONE included, get no menu.
 * CollectAdapter reports these types from getItemViewType.
 */
package com.alvovik.account.moudle.collect;

import android.content.Context;
import android.view.ViewGroup;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class CollectMenuCreator implements SwipeMenuCreator {
    private Context context;
    /**
     * The type the adapter reports in empty mode; onCreateMenu adds nothing for it.
     */
    public static final int VIEW_TYPE_MENU_NONE = 0x1;
    public static final int VIEW_TYPE_MENU_RIGHT = 0x3;

    public CollectMenuCreator(Context context) {
        this.context = context;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        if (viewType == VIEW_TYPE_MENU_NONE) {

        } else if (viewType == VIEW_TYPE_MENU_RIGHT) {
            // You can add buttons in the right menu.
            SwipeMenuItem deleteItem = buildDeleteItem(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    }

    /**
     * Create a delete button for Item menu.
     */
    private SwipeMenuItem buildDeleteItem(int height) {
        // The width is 100dp converted to pixels for the screen density; the height comes from the
        // caller, MATCH_PARENT here, so the button spans the row.
        SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                .setBackgroundColor(context.getResources().getColor(R.color.color9))
                .setImage(R.drawable.icon_del_store)
                .setWidth(DensityUtils.dp2px(context, 100))
                .setHeight(height);
        return deleteItem;
    }
}
