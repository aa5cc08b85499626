/*
 * Starts a guide chain: with() returns a fresh Builder bound to the activity whose content the
 * guide will cover.
 */
package com.alvovik.account.external.niubieguide;

import android.app.Activity;

import com.alvovik.account.external.niubieguide.core.Builder;

/**
 * Entry point for guide overlays: NewbieGuide.with(activity).setLabel(...).addGuidePage(...).show().
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
