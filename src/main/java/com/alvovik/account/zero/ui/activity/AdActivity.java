/*
 * Shows an ad screen by pairing an AdFragment view with a new AdPresenter. The activity's intent
 * extras become the fragment's arguments. The title and back action are set after the base setup.
 */
package com.alvovik.account.zero.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alvovik.account.zero.presenter.AdPresenter;
import com.alvovik.account.zero.ui.fragment.AdFragment;

public class AdActivity
        extends AppMvpActivity<AdFragment, AdPresenter> {

    @NonNull @Override public AdFragment mvpView() {
        AdFragment f = new AdFragment();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    @NonNull @Override public AdPresenter mvpPresenter() {
        return new AdPresenter();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setTitle, because the base class creates the title view here and
        // setTitle would otherwise hit a null view.
        super.onCreate(savedInstanceState);
        setTitle("AD");
        setBackNaviAction();
    }
}
