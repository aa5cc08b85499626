/*
 * Shows the user's position on an AMap view, centers the camera on each location fix, and draws
 * the markers that the presenter's queryLbsBill produces. Tapping a marker fills the info view
 * through the presenter, and tapping the map elsewhere clears it. An RxBus event with id 1010 runs
 * the query again. The activity forwards its lifecycle calls to the MapView.
 */
package com.alvovik.account.activity.user;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.BillMapPresenter;
import com.alvovik.account.presenter.contract.BillMapContract;
import com.alvovik.account.view.BillMapInfoView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;

public class BillMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, BillMapContract.IBillMapView {
    private MapView mapView;
    private AMap map;
    private MyLocationStyle locationStyle;
    private BillMapInfoView infoView;
    private BillMapPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This must run after initView finds mapView and before initData calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initData();
        initPresenter();
        initRMethod();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_map;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();

        mapView = (MapView) findViewById(R.id.mapView);
        infoView = (BillMapInfoView) findViewById(R.id.billMapInfoView);
    }

    @Override
    public void initData() {
        super.initData();
        map = mapView.getMap();
        map.getUiSettings().setScaleControlsEnabled(true);
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        locationStyle.showMyLocation(true);
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_self));
        locationStyle.radiusFillColor(getResources().getColor(R.color.color5_30)); //设置定位蓝点精度圆圈的填充颜色的方法。
        locationStyle.strokeColor(getResources().getColor(R.color.color5_30));//设置定位蓝点精度圆圈的边框颜色的方法。
        map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        map.setMyLocationStyle(locationStyle);
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Every location fix moves the camera to that point at zoom 15, so any panning
                // away is reset by the next fix that arrives.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f));
            }
        });
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new BillMapPresenter(this, this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.queryLbsBill();
    }

    @Override
    public void updateMarker(ArrayList<MarkerOptions> markerOptions) {
        // The false flag leaves the camera where it is. The markers are added to those already on
        // the map.
        map.addMarkers(markerOptions, false);
    }

    /**
     * AMap requires these activity lifecycle calls to be passed to MapView, together with onCreate
     * and onSaveInstanceState.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        presenter.updateInfoWindow(marker, infoView);
        // Returning true consumes the click, so the map's own marker handling does not run after
        // the presenter fills the info view.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere outside a marker hands the info view to the presenter's clearClickMarker.
        presenter.clearClickMarker(infoView);
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Event 1010 runs the bill query again, so the presenter builds markers from the new
        // results.
        if (event.getId() == 1010) {
            presenter.queryLbsBill();
        }
    }
}
