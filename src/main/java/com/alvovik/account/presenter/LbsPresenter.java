/*
 * Wraps the AMap location client for a single high-accuracy fix and passes each successful result
 * to the view as a GeoNode. startLocation tears down any earlier client before it creates a new
 * one. This presenter is the client's listener, so results arrive in onLocationChanged, where
 * failures are logged and some error codes open a dialog whose button tells the view permissions
 * are missing.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvovik.account.R;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.presenter.contract.LbsContract;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.NetUtils;

public class LbsPresenter implements AMapLocationListener, LbsContract.ILbsPresenter {
    private Context context;
    private LbsContract.ILbsView view;
    private AMapLocationClient locationClient;

    public LbsPresenter(Context context, LbsContract.ILbsView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void startLocation() {
        // Stops and destroys the client from an earlier call so only one client delivers results
        // here.
        stopLocation();
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this);
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks the SDK to return the most recent fix from the single-location request.
        clientOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (null != mapLocation) {
            // Error code 0 means success; only then is the location passed to the view.
            if (mapLocation.getErrorCode() == 0) {
                GeoNode node = new GeoNode(mapLocation);
                view.onLocationChanged(node);
            } else {
                LogUtil.d("nnn", "location Error, ErrCode:"
                        + mapLocation.getErrorCode() + ", errInfo:"
                        + mapLocation.getErrorInfo());
                // Because && binds tighter than ||, the dialog shows for code 12 whatever the
                // network state, and for code 13 only while the network is connected.
                if (mapLocation.getErrorCode() == 12 || mapLocation.getErrorCode() == 13
                        && NetUtils.isConnected(context)) {
                    ToastDialog toastDialog = new ToastDialog(context);
                    toastDialog.setType(1);
                    toastDialog.setTitle(R.string.lbs_no_permissions);
                    toastDialog.setHintText(R.string.lbs_set_permissions);
                    toastDialog.setOnclick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.noPermissions();
                        }
                    });
                    toastDialog.show();
                }
            }
        }
    }
}
