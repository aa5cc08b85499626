package com.alvovik.account.zero.util;

import android.os.Bundle;

public class Datas {

    /**
     * Puts value under key in params and returns params, so calls can be chained.
     */
    public static Bundle paramsOf(Bundle params, String key, String value) {
        params.putString(key, value);
        return params;
    }
}
