/*
 * Contract between the shop home screen and its presenter. PddFragment implements ViewControl and
 * hands the pager, indicator and category pages to initMagin.
 */
package com.alvovik.account.moudle.pdd;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public interface PddConstract {
    interface PresentControl {
        void initMagin(ArrayList<PddStoreFragment> storeFragments, ArrayList<PddLableNode.ResultBean.TypesBean> types, ViewPager viewPager, MagicIndicator magicIndicator);
    }

    interface ViewControl {
        void setMagin();
    }
}
