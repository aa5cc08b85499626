package com.alvovik.account.external.niubieguide.core;

import android.app.Activity;

import com.alvovik.account.external.niubieguide.listener.OnGuideChangedListener;
import com.alvovik.account.external.niubieguide.listener.OnPageChangedListener;
import com.alvovik.account.external.niubieguide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's label, show limit, listeners and pages; show() hands them to a Controller.
 */
public class Builder {
    final Activity activity;
    String label;
    boolean alwaysShow;
    int showCounts = 1;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Shows the guide whatever its show count.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * How many times the guide of this label is shown at most (1 unless set).
     */
    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    /**
     * A null page is left out.
     */
    public Builder addGuidePage(GuidePage page) {
        if (page != null) {
            guidePages.add(page);
        }
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
