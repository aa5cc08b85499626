/*
 * Fragment with a single button that asks its AdContract presenter to load the ad config with an
 * empty Bundle. It reuses the frag_splash layout, and its config callback does nothing with the
 * AdModule.AdConfig it receives.
 */
package com.alvovik.account.zero.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.util.Views;
import com.alvovik.account.zero.contract.AdContract;
import com.alvovik.account.zero.data.model.AdModule;

public class AdFragment extends AppFragment<AdContract.IPresenter> implements AdContract.IView {

    private static final String logTag = "AdFragment";

    @Override
    public void onInitView(View rootView) {
        Views.find(rootView, R.id.button).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // AppFragment's handling runs first so a click on the empty view still triggers a retry.
        super.onClick(v);
        if (v.getId() == R.id.button) {
            presenter.loadAdConfig(new Bundle());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frag_splash;
    }

    @Override
    public void onAdConfigAvailable(AdModule.AdConfig adConfig) {

    }
}
