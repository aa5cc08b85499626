// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.layoutmanager.AutoLinearLayoutManager):
// a vertical LinearLayoutManager, which already measures the list to the height of its rows (for lists inside scroll views).
package com.chad.library.adapter.base.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }
}
