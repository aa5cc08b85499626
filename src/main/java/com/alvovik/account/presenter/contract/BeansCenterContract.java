/*
 * Beans center contract. Its view declares nothing, and the presenter only adjusts a TabLayout's
 * indicator width.
 */
package com.alvovik.account.presenter.contract;

import android.support.design.widget.TabLayout;

public class BeansCenterContract {

    //IBeansCenterPresenter
    public interface  IBeansCenterPresenter{
        void setTabLayoutIndicatorWidth(TabLayout tabLayout);
    }

    //IBeansCenterView
    public interface  IBeansCenterView{

    }
}
