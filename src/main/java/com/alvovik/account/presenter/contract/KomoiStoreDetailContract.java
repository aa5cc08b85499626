/*
 * The presenter loads one store's KomoiStoreDetailNode by its String gid, and the view shows it.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.base.net.net.node.KomoiStoreDetailNode;

public class KomoiStoreDetailContract {

    //IKomoiStoreDetailView
    public interface IKomoiStoreDetailView{
        void updateStoreDetail(KomoiStoreDetailNode entity);
    }


    //IKomoiStoreDetailPresenter
    public interface IKomoiStoreDetailPresenter{
        void getStoreDetail(String gid);
    }
}
