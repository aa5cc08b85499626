package com.calvovel.ad;

import android.os.Bundle;

import java.util.Map;

public class Utils {

    /**
     * The script's parameters as the extra bundle the ad sources read ("provider", "position",
     * "code"...); an empty bundle when there are none.
     */
    public static Bundle convertPayload(Map<String, String> payload) {
        Bundle bundle = new Bundle();
        if (payload != null) {
            for (Map.Entry<String, String> entry : payload.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
