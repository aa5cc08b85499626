/*
 * Declares the view and presenter interfaces for the user's own theme list.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.Theme;

import java.util.List;

/**
 * 皮肤的契约类
 */

public class SkinMineContract {

    /**
     * This shares the simple name ISkinView with the one in SkinListContract, and the outer class
     * tells them apart.
     */
    public interface ISkinView {

        /**
         * Gets one list.
         */
        void updateAdapter(List<Theme> datas);
    }

    /**
     * Loads the themes only.
     */
    public interface ISkinPresenter {

        /**
         * Takes no arguments.
         */
        void getThemeList();
    }
}
