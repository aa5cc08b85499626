/*
 * Actions the brand screen asks of its presenter: load the data, fill the thumbnail strip and
 * brand list, and select a brand.
 */
package com.alvovik.account.moudle.home.brand;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface BrandViewControl {

    void getData();

    void setTop(List<String > urls, RecyclerView recyclerView);

    void setData(BrandNode data, RecyclerView recyclerView);

    void scrollself(RecyclerView headrecy, int targetPosition);
}
