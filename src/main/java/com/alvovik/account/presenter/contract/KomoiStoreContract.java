/*
 * Paged store list. The presenter refreshes or loads more KomoiStoreItemEntity items and reports
 * each outcome through a matching view callback: refresh success or failure, and load-more
 * success, failure or end. It also supplies the header view, the empty view and the sticky
 * decoration for the list.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;

import com.alvovik.account.base.net.net.node.KomoiStoreItemEntity;
import com.alvovik.account.view.sticky.PowerfulStickyDecoration;

import java.util.List;

public class KomoiStoreContract {

    //IKomoiStoreView
    public interface IKomoiStoreView{

        void refreshSuccess();
        void updateStoreList(List<KomoiStoreItemEntity> list);
        void updateEmptyView();
        void loadMoreFailed();
        void refreshFailed();

        void loadMoreSuccess();

        void loadMoreEnd();
    }


    //IKomoiStorePresenter
    public interface IKomoiStorePresenter{
        void onRefresh();
        void getStoreList();
        void loadMoreData();
        /**
         * Takes a list position rather than an item, so the presenter has to resolve it against
         * the data it loaded.
         */
        void onItemClickStore( int position);
        View getHeadView();
        View getEmptyView();
        PowerfulStickyDecoration getDecoration();
    }
}
