package com.alvovik.account.external.niubieguide.listener;

public abstract class OnPageChangedListener {
    /**
     * page is the index of the guide page now shown.
     */
    public abstract void onPageChanged(int page);
}
