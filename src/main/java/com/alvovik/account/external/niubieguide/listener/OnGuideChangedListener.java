/*
 * Two abstract callbacks, each given the guide's Controller; a subclass must implement both.
 */
package com.alvovik.account.external.niubieguide.listener;

import com.alvovik.account.external.niubieguide.core.Controller;

public abstract class OnGuideChangedListener {
    public abstract void onShowed(Controller controller);

    public abstract void onRemoved(Controller controller);
}
