/*
 * Declares the view and presenter interfaces for the store screen, covering paged banner data,
 * list data and animations that show or hide the category panel.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;

import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.node.StoreNode;

import java.util.List;

/**
 * Holds the two nested interfaces.
 */
public class StoreContract {

    /**
     * The view also declares getListData, so data requests can come from the view side as well.
     */
    public interface IStoreView {

        // 获取列表数据
        void getListData();

        /**
         * Gets list items.
         */
        void updateAdapterData(List<StoreNode.ListBean> data);

        /**
         * Signals that no further items follow.
         */
        void loadMoreEnd();

        // 获取Banner数据
        void updateBannerData(List<StoreBannerNode.Bean> bannerData, int page, StoreBannerNode node);
    }

    /**
     * Covers banners, store data and category panel animations.
     */
    public interface IStorePresenter {

        // 获取Banner数据
        void getBannerData(int page);

        /**
         * Takes no page argument, unlike getBannerData.
         */
        void getStoreData();

        //顶部分类显示在左上 分类显示
        void showCatsAlphaAnimation(View catsView);

        //顶部分类显示隐藏右上 分类隐藏
        void dismissCatsAlphaAnimation(View drawerLay);
    }


}
