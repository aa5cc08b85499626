/*
 * Decides what the launch screen does from the "hot" extra and a per-version flag. A cold start
 * asks the presenter for a version check and the message list, then either the guide (first start
 * of this version) or the launch config; a hot start goes straight to the launch config. The
 * config arrives through showActive, which hands the ad list to AdsView and cancels the fallback
 * timer, while startMainScreen is the single exit and acts only once. The phone-state permission
 * result, granted or not, fills the static device fields.
 */
package com.alvovik.account.moudle.ads.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.alvovik.account.presenter.contract.LogoContract;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.PhoneUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the splash with its launch ads, or the guide on the first start of a version; then the
 * main screen. Started again by SplashAdWrapper as the hot-start splash, which only closes itself.
 */
public class LogoActivity extends BaseActivity implements LogoContract.ILogoView {
    /**
     * Filled by loadDeviceInfo; ip is not assigned in this class.
     */
    public static String ip = "";
    public static String androidId;
    public static String imei;
    public static String mac;
    public static int densaty;
    public static String providers;
    public static int network;
    public static String apkname;

    AdsView adsView;
    RelativeLayout logo_bottom;
    RelativeLayout market_layout;

    private LogoPresenter presenter;
    private boolean hotStart;
    /**
     * Set by moniSspAds; it only affects showActive calls made after it.
     */
    private boolean moniSsp;
    /**
     * Guards startMainScreen so its work runs once.
     */
    private boolean started;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 4010 is the fallback timer from onCreate; it leaves through the same
            // once-only exit.
            if (msg.what == 4010) {
                startMainScreen();
            }
        }
    };

    public static void into(Activity activity) {
        Intent intent = new Intent(activity, LogoActivity.class);
        intent.putExtra("hot", true);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logo;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        hotStart = getIntent().getBooleanExtra("hot", false);
        presenter = new LogoPresenter(this, this);
        adsView.setLogoPresent(presenter, this);
        presenter.updateVersionData(market_layout, logo_bottom);
        // Both outcomes of request 100 end in loadDeviceInfo, so the device fields are filled even
        // when access is denied.
        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        if (!hotStart) {
            presenter.updateVersion();
            presenter.getMessageList();
        }
        // The flag is keyed by the version name, so an unset flag means this version's guide
        // hasn't been marked seen; a hot start never shows the guide.
        if (!hotStart && !SPUtils.getBoolean(this, AppUtils.getVersionName(this))) {
            presenter.showGuide(handler);
        } else {
            // The launch config comes back through showActive.
            presenter.getLunch();
            // The splash leaves by itself when the launch config never arrives.
            handler.sendEmptyMessageDelayed(4010, AdsView.AD_TIME_OUT * 3);
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 100) {
            loadDeviceInfo();
        } else if (requestCode == 210) {
            adsView.gdtPreparedata(true);
        }
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        if (requestCode == 100) {
            loadDeviceInfo();
        } else if (requestCode == 210) {
            adsView.gdtPreparedata(false);
        }
    }

    /**
     * The device facts that ad requests carry (ApiBody); a read that a denied permission stops
     * keeps its fallback.
     */
    private void loadDeviceInfo() {
        PhoneUtils phoneUtils = PhoneUtils.getIntence(this);
        densaty = phoneUtils.getDensty(this);
        apkname = getResources().getString(R.string.app_name);
        androidId = HardwareUtil.getAndroidId(this);
        mac = HardwareUtil.getMACAddress(this);
        try {
            providers = phoneUtils.getProvidersName();
            network = phoneUtils.getNetworkState();
            imei = HardwareUtil.getIMEI(this);
        } catch (SecurityException e) {
            // A SecurityException from any of the three reads lands here: providers and imei take
            // fallbacks, overwriting a providers value already read, while network keeps whatever
            // it held (0 if never set).
            providers = "46000";
            imei = "";
        }
    }

    @Override
    public void startMainScreen() {
        // The fallback timer and the ad flow can both arrive here; only the first call acts.
        if (started) return;
        started = true;
        // Clears the pending timer message so it can't call back after leaving.
        handler.removeCallbacksAndMessages(null);
        if (!hotStart) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void moniSspAds() {
        moniSsp = true;
    }

    @Override
    public void showActive(List<LaunchNode.ZLaunchNode> list) {
        // Copied so the SSP entry isn't added to the caller's list; null counts as empty.
        List<LaunchNode.ZLaunchNode> ads = list == null ? new ArrayList<LaunchNode.ZLaunchNode>() : new ArrayList<>(list);
        if (moniSsp) {
            // The launch config asks for the SSP source first.
            LaunchNode.ZLaunchNode ssp = new LaunchNode.ZLaunchNode();
            ssp.position = ADSConstant.ads.logoScreen;
            ssp.source = ADSConstant.nads.kmssp;
            ads.add(0, ssp);
        }
        // The config has arrived, so the fallback timer from onCreate is cancelled.
        handler.removeMessages(4010);
        adsView.RunADSView(ads);
    }

    public void showLogoView(int visibility) {
        logo_bottom.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdsView is given the activity's resume and stop.
        adsView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adsView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending timer messages so none reaches startMainScreen after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
