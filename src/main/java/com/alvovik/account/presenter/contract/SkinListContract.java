/*
 * Declares the view and presenter interfaces for the theme list screen.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.Theme;

import java.util.List;

/**
 * 皮肤的契约类
 */

public class SkinListContract {

    /**
     * Gets the data already split into three lists.
     */
    public interface ISkinView {

        /**
         * The free, paid and bought lists come together in that order.
         */
        void updateAdapter(List<Theme> freeDatas, List<Theme> paidDatas, List<Theme> buyDatas);
    }

    /**
     * Loads the themes and handles clicks.
     */
    public interface ISkinPresenter {

        /**
         * Takes no arguments.
         */
        void getThemeList();

        /**
         * The position is read together with the item view type, so both are needed to find the
         * clicked theme.
         */
        void clickItem(int position, int itemViewType);
    }
}
