package com.alvovik.account.util.location;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One province: its id, its name and its cities (null when it lists none).
 */
public class Provice extends City {
    private Citys citys;

    public Provice(JSONObject provice) {
        super(provice.optInt("id"), provice.optString("name"));
        JSONArray array = provice.optJSONArray("citys");
        citys = array == null ? null : new Citys(array);
    }

    public Citys getCitys() {
        return citys;
    }
}
