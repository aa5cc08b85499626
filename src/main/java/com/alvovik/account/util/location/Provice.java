package com.alvovik.account.util.location;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One province: its id, its name and its cities (null when it lists none).
 */
public class Provice {
    private int id;
    private String name;
    private Citys citys;

    public Provice(JSONObject provice) {
        id = provice.optInt("id");
        name = provice.optString("name");
        JSONArray array = provice.optJSONArray("citys");
        citys = array == null ? null : new Citys(array);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Citys getCitys() {
        return citys;
    }
}
