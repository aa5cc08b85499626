package com.calvovel.ad;

import android.os.Bundle;

public class AdEntry {
    public AdSrc adSrc;
    public Bundle extra;
    /**
     * The source SDK's ad object; its type depends on adSrc.
     */
    public Object ad;
    /**
     * Where a stored banner's events go: the caller it was last handed to.
     */
    AdCallback<AdEntry> callback;
}
