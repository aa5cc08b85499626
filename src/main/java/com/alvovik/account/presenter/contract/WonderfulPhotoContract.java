/*
 * Declares the view and presenter interfaces for the photo bill list.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.WonderfulPhotoNode;

import java.util.List;

/**
 * 描述: 精彩照片的契约类
 */
public class WonderfulPhotoContract {
    /**
     * Gets either data or an empty-state call.
     */
    public interface IWonderfulPhotoView {
        /**
         * Gets the whole list.
         */
        void updateAdapterData(List<WonderfulPhotoNode> node);

        /**
         * Shows the empty state.
         */
        void updateEmptyData();
    }

    /**
     * Queries and handles clicks.
     */
    public interface IWonderfulPhotoPresenter {
        /**
         * Takes no arguments.
         */
        void queryPhotoBookNodes();

        /**
         * Takes a position in the current list.
         */
        void clickItemPosition(int position);
    }
}
