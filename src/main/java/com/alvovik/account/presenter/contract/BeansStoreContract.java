/*
 * Store contract. The presenter fetches orders by a state string and store data, and the view
 * receives results as one String.
 */
package com.alvovik.account.presenter.contract;

public class BeansStoreContract {

    //IStoreView
    public interface  IStoreView{
        void updateUI(String list);
    }

    public interface  IStoreConstra{
        void getOrderList(String state);
        void getStoreData();
    }
}
