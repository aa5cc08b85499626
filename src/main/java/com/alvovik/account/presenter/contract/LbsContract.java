/*
 * Location contract. After startLocation, the view gets either noPermissions or GeoNode updates
 * through onLocationChanged.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.GeoNode;

public class LbsContract {

    //ILbsView
    public interface ILbsView {
        void noPermissions();
        void onLocationChanged(GeoNode lbs);
    }


    //ILbsPresenter
    public interface ILbsPresenter {
        void startLocation();
    }
}
