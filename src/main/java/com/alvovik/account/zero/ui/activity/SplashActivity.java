/*
 * Splash screen activity that supplies a new SplashFragment as its view and a new SplashPresenter
 * as its presenter to AppMvpActivity. On creation it hides the system action bar, asks the TTAdSdk
 * ad manager for any permissions it needs, and has the VersionManager prepare the JS bundle with
 * this activity as context.
 */
package com.alvovik.account.zero.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.alvovik.account.zero.presenter.SplashPresenter;
import com.alvovik.account.zero.ui.fragment.SplashFragment;
import com.dranonex.framework.manager.ManagerFactory;
import com.dranonex.framework.manager.impl.VersionManager;

public class SplashActivity extends AppMvpActivity<SplashFragment, SplashPresenter> {

    @Override
    @NonNull
    public SplashFragment mvpView() {
        return new SplashFragment();
    }

    @Override
    @NonNull
    public SplashPresenter mvpPresenter() {
        return new SplashPresenter();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs first so the base activity is set up before the action bar is hidden and the SDK
        // and version manager get this activity.
        super.onCreate(savedInstanceState);
        hideSysActionbar();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        ManagerFactory.getManagerService(VersionManager.class).prepareJsBundle(this);
    }
}
