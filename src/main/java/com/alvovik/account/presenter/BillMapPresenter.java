/*
 * Loads locally stored bills that carry a location and groups them into one map marker per rounded
 * latitude/longitude pair, then manages which marker is highlighted. queryLbsBill fills
 * markerNodes, keyed by the rounded coordinates joined with a comma, and sends one MarkerOptions
 * per key to the view. updateInfoWindow and clearClickMarker later look groups up in the same map
 * to switch a marker between its small and big icon and to fill or dismiss the info window.
 * selectedMarker holds the marker that is currently enlarged.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.alvovik.account.R;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.MarkerBillNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.presenter.contract.BillMapContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.BillMapInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillMapPresenter implements BillMapContract.IBillMapPresenter {

    private BillMapContract.IBillMapView mapView;
    private Context context;

    /*key=lat+","+lng*/
    private Map<String, MarkerBillNode> markerNodes = new HashMap<>();

    private AccountBookStorage storage;
    /**
     * The marker currently showing the big icon, or null when none is selected.
     */
    private Marker selectedMarker;
    /**
     * Passed to ArithUtil.rint as the precision for both coordinates when building keys, so that
     * bills close together share a single marker.
     */
    private int precision = 3;

    public BillMapPresenter(Context context, BillMapContract.IBillMapView mapView) {
        this.context = context;
        this.mapView = mapView;
        storage = new AccountBookStorage(context);
    }

    @Override
    public void queryLbsBill() {
        List<AccountBookNode> datas = storage.queryForLbs();
        // With no located bills the view is not updated at all, and markerNodes keeps the groups
        // from the previous query.
        if (datas == null || datas.size() == 0) return;

        ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();

        MarkerBillNode markerBillNode;
        String latLng;
        markerNodes.clear();
        for (AccountBookNode node : datas) {
            if (node.getGeoNode() == null) {
                continue;
            }
            GeoNode geoNode = node.getGeoNode();
            // A latitude or longitude of exactly zero is treated as no location, and that bill is
            // left off the map.
            if (geoNode.getLatitude() == 0 || geoNode.getLongitude() == 0) {
                continue;
            }
            String latitude = ArithUtil.rint(geoNode.getLatitude() + "", precision);
            String longitude = ArithUtil.rint(geoNode.getLongitude() + "", precision);

            latLng = latitude + "," + longitude;
            // The first bill at a key creates the group and supplies its type icon and position;
            // later bills only join the list and raise num.
            if (markerNodes.get(latLng) == null) {
                markerBillNode = new MarkerBillNode();
                // The marker is placed at the rounded coordinates, not at the bill's exact
                // position.
                markerBillNode.latitude = Double.valueOf(latitude);
                markerBillNode.longitude = Double.valueOf(longitude);
                if (node.getTypeNode() != null) {
                    markerBillNode.typeIcon = node.getTypeNode().getTypeIcon();
                }
                markerBillNode.bookNodes = new ArrayList<>();
                markerNodes.put(latLng, markerBillNode);
            } else {
                markerBillNode = markerNodes.get(latLng);
            }
            markerBillNode.bookNodes.add(node);
            markerBillNode.num++;
        }

        // HashMap iteration, so the markers reach the view in no set order.
        for (Map.Entry<String, MarkerBillNode> entry : markerNodes.entrySet()) {
            MarkerBillNode nodeValue = entry.getValue();
            //一个经纬度 一个marker
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(nodeValue.latitude, nodeValue.longitude)).
                    icon(BitmapDescriptorFactory.fromView(createMarkerView(nodeValue, false)));
            markerOptionses.add(markerOptions);
        }

        mapView.updateMarker(markerOptionses);
    }

    /**
     * Builds the view that is rendered into a marker bitmap, using the big layout for the selected
     * marker and the small one otherwise. A group with one bill shows its type icon; a group with
     * two or more hides the icon and shows the count instead.
     */
    private View createMarkerView(MarkerBillNode node, boolean isBigTitle) {
        View markerView;
        if (isBigTitle) {
            markerView = View.inflate(context, R.layout.item_map_marker_big, null);
        } else {
            markerView = View.inflate(context, R.layout.item_map_marker, null);
        }
        ImageView typeImg = (ImageView) markerView.findViewById(R.id.typeImg);
        int resId = isBigTitle ? ImgColorResArray.getResTypeIcon(0, node.typeIcon) : ImgColorResArray.getResTypeSmallIcon(0, node.typeIcon);
        typeImg.setImageResource(resId);
        TextView numTv = (TextView) markerView.findViewById(R.id.numTv);
        numTv.setText(node.num + "");
        if (node.num > 1) {
            numTv.setVisibility(View.VISIBLE);
            typeImg.setVisibility(View.GONE);
        } else {
            numTv.setVisibility(View.GONE);
            typeImg.setVisibility(View.VISIBLE);
        }
        return markerView;
    }


    @Override
    public void updateInfoWindow(Marker marker, BillMapInfoView infoView) {
        //标题
        selectMarker(marker);

        String latlng = "";
        LatLng latLng = marker.getPosition();
        // The clicked marker's position is rounded the same way as in queryLbsBill to find its
        // group; if no group matches, the info window is left unchanged.
        String latitude = ArithUtil.rint(latLng.latitude + "", precision);
        String longitude = ArithUtil.rint(latLng.longitude + "", precision);
        latlng = latitude + "," + longitude;

        //内容
        if (markerNodes.get(latlng) != null) {
            infoView.setParams(markerNodes.get(latlng));
        }
    }

    private void selectMarker(Marker marker) {
        // The previous selection gets its small icon back before the new marker is enlarged.
        if (selectedMarker != null) {
            MarkerBillNode nodeValue = markerNodes.get(selectedMarker.getPosition().latitude + ","
                    + selectedMarker.getPosition().longitude);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(nodeValue, false)));
        }
        MarkerBillNode node = markerNodes.get(marker.getPosition().latitude + ","
                + marker.getPosition().longitude);
        // If there is no group for this position, nothing is enlarged and selectedMarker keeps
        // pointing at the previous marker.
        if (node == null) return;
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(node, true)));
        selectedMarker = marker;

        // Scales the enlarged icon from zero to full size on both axes over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);
        animation.setDuration(500);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    @Override
    public void clearClickMarker(BillMapInfoView infoView) {
        // Does nothing when no marker is selected, so the info window is dismissed only if a
        // selection existed.
        if (selectedMarker != null) {
            MarkerBillNode nodeValue = markerNodes.get(selectedMarker.getPosition().latitude + ","
                    + selectedMarker.getPosition().longitude);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(nodeValue, false)));
            selectedMarker = null;
            infoView.dismiss();
        }
    }
}
