/*
 * Collect screen contract. The view declares nothing, and the presenter only sets a TabLayout's
 * indicator width.
 */
package com.alvovik.account.presenter.contract;

import android.support.design.widget.TabLayout;

public class CollectContract {

    //ICollectView
    public interface ICollectView {

    }


    //ICollectPresenter
    public interface ICollectPresenter {
        void setTabLayoutIndicatorWidth(TabLayout tabLayout);
    }
}
