/*
 * Map of located bills on AMap. The presenter queries bills with a location and hands
 * MarkerOptions to the view, then fills or clears the BillMapInfoView for the tapped Marker.
 */
package com.alvovik.account.presenter.contract;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alvovik.account.view.BillMapInfoView;

import java.util.ArrayList;

public class BillMapContract {

    //IBillMapView
    public interface IBillMapView {
        void updateMarker(ArrayList<MarkerOptions> datas);
    }

    //IBillMapPresenter
    public interface IBillMapPresenter {
        void updateInfoWindow(Marker marker, BillMapInfoView clickMarker);
        void clearClickMarker(BillMapInfoView clickMarker);
        void queryLbsBill();
    }
}
