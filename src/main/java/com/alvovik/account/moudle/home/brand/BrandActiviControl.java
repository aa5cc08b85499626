/*
 * Callbacks the brand presenter makes into its screen: deliver loaded brands, show an error,
 * scroll the main list, and signal that the lists are set up.
 */
package com.alvovik.account.moudle.home.brand;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public interface BrandActiviControl {

    void converData(BrandNode data);

    void error(String msg);

    void smothPosition(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView, int position);

    void hzok();
}
