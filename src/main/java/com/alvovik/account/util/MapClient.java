/*
 * Wraps the AMap location and search SDKs behind a single listener. startLocation drives one
 * reused location client, and its fixes arrive in onLocationChanged as GeoNode objects. nearQuery
 * and poiQuery start asynchronous nearby-POI and keyword-tip searches, and their results are also
 * converted to GeoNode lists. Every result goes to the one OnMapListener set by
 * setLocationListener; with no listener set, requests still run but results are dropped.
 * nearQuery, nearQueryNextPager and the search callback share pageNum, searchQuery and
 * searchGeoNode, so paging depends on passing the same GeoNode instance between calls.
 */
package com.alvovik.account.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvovik.account.R;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.GeoNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图客户端
 */
public class MapClient implements AMapLocationListener {

    private Context context;
    /**
     * Zero-based page sent by the next nearQuery; advanced by nearQueryNextPager and reset to 0
     * when a different GeoNode replaces an earlier search.
     */
    private int pageNum = 0;
    private int pageSize = 15;
    private PoiSearch poiSearch;
    private PoiSearch.Query searchQuery;
    private OnMapListener listener;
    private AMapLocationClient locationClient;
    /**
     * Node the current poiSearch was built for; compared by reference, so an equal but different
     * GeoNode object still counts as a new search.
     */
    private GeoNode searchGeoNode;

    public MapClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(OnMapListener listener) {
        this.listener = listener;
    }

    /**
     * 定位
     */
    public void startLocation() {
        // The client and its options are built once; later calls restart the existing client until
        // stopLocation discards it.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    /**
     * 停止定位并释放定位客户端
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy releases the client, and nulling the field makes the next startLocation
            // build a fresh one instead of reusing the destroyed instance.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is the only case forwarded to the listener; any other code is logged
            // and never reaches OnMapListener.
            if (amapLocation.getErrorCode() == 0) {
                GeoNode geoNode = new GeoNode(amapLocation);
                if (listener != null) {
                    listener.onLocationChanged(geoNode);
                }
            } else {
                LogUtil.d("nnn", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                // The dialog is shown only for code 12, or for code 13 while NetUtils.isConnected
                // reports a network; other errors are only logged.
                if (amapLocation.getErrorCode() == 12 || (amapLocation.getErrorCode() == 13 && NetUtils.isConnected(context))) {
                    ToastDialog toast = new ToastDialog(context);
                    toast.setType(1);
                    toast.setTitle(R.string.lbs_no_permissions);
                    toast.setHintText(R.string.lbs_set_permissions);
                    toast.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the dialog opens the system app-details settings page for
                            // the package named in the Uri.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.alvovik.account", null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    });
                    toast.show();
                }
            }
        }
    }

    /**
     * 周边搜索
     */
    public void nearQuery(final GeoNode geoNode) {
        if (geoNode != null) {
            // A new PoiSearch and listener are built on the first call or when the node object
            // changes; otherwise the existing search is reused and only the page changes. Example:
            // nearQuery(a) fetches page 0, and nearQueryNextPager(a) fetches page 1.
            // nearQueryNextPager(b) then raises pageNum to 2, sees that b is new, resets pageNum
            // to 0 and fetches page 0 around b.
            if (poiSearch == null || geoNode != searchGeoNode) {
                // The reset applies only when an earlier search is being replaced; on the very
                // first call pageNum keeps whatever value it already holds.
                if (poiSearch != null) {
                    pageNum = 0;
                }
                searchGeoNode = geoNode;
                searchQuery = new PoiSearch.Query("", "", geoNode.getCityCode());
                searchQuery.setPageSize(pageSize);
                poiSearch = new PoiSearch(context, searchQuery);
                // 搜索范围
                PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(geoNode.getLatitude(), geoNode.getLongitude()), 1000);
                // The bound is a circle of radius 1000 centred on the node's latitude and
                // longitude, applied together with the query's city code.
                poiSearch.setBound(searchBound);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // Results are used only when the result code is 1000; any other code is
                        // dropped without notifying the listener.
                        if (i == 1000) {
                            if (poiResult != null && poiResult.getQuery() != null) {
                                // Comparing against the current searchQuery drops late responses
                                // for a query that a later nearQuery has already replaced.
                                if (poiResult.getQuery().equals(searchQuery)) {
                                    List<PoiItem> items = poiResult.getPois();
                                    List<GeoNode> geoNodes = new ArrayList<>();
                                    // A null or empty page produces no callback at all, whereas a
                                    // page whose items are all skipped still delivers an empty
                                    // list.
                                    if (items != null && items.size() > 0) {
                                        for (PoiItem item : items) {
                                            GeoNode node = new GeoNode(item);
                                            // 跳过与当前位置同名的结果
                                            if (geoNode.getName().equals(node.getName())) {
                                                continue;
                                            }
                                            geoNodes.add(node);
                                        }
                                        if (listener != null) {
                                            listener.onPoiSearched(geoNodes);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {
                    }
                });
            }
            // Set on every call so the same query object is reissued with the current page.
            searchQuery.setPageNum(pageNum);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 下一页
     */
    public void nearQueryNextPager(GeoNode geoNode) {
        pageNum++;
        nearQuery(geoNode);
    }

    /**
     * 输入提示
     */
    public void poiQuery(final GeoNode geoNode, final String keyword) {
        if (geoNode == null) {
            return;
        }

        // setCityLimit(true) restricts the tips to the node's city code.
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, geoNode.getCityCode());
        inputtipsQuery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(context, inputtipsQuery);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                if (listener != null) {
                    // On success, an empty or null tip list is replaced by a single GeoNode built
                    // from the keyword, so onGetInputtips always receives at least one entry; any
                    // other code calls onGetInputtipsFailed.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                        List<GeoNode> geoNodes = new ArrayList<>();
                        if (tipList != null && tipList.size() != 0) {
                            for (Tip tip : tipList) {
                                GeoNode newGeoNode = new GeoNode(tip, geoNode.getCityCode());
                                geoNodes.add(newGeoNode);
                            }
                        } else {
                            geoNodes.add(new GeoNode(keyword));
                        }
                        listener.onGetInputtips(geoNodes);
                    } else {
                        listener.onGetInputtipsFailed();
                    }
                }
            }
        });
        inputtips.requestInputtipsAsyn();
    }

    /**
     * Receives every result MapClient produces; each method is called from the matching SDK
     * callback above, and only when a listener has been set.
     */
    public interface OnMapListener {


        void onPoiSearched(List<GeoNode> geoNodes);

        void onGetInputtips(List<GeoNode> geoNodes);

        void onLocationChanged(GeoNode geoNode);

        void onGetInputtipsFailed();
    }

}
