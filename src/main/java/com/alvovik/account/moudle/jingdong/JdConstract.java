/*
 * Splits the store home screen into a view side and a presenter side, where the presenter binds
 * the store fragments and label types to a ViewPager and MagicIndicator.
 */
package com.alvovik.account.moudle.jingdong;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public interface JdConstract {

    interface ViewControl{
        void setMagin();
    }

    interface PresentControl{
        /**设置magicindicator*/
       void initMagin(ArrayList<JdStoreFragment> fragments, ArrayList<JdLableNode.ResultBean.TypesBean> types, ViewPager viewPager, MagicIndicator magicIndicator);
    }

}
