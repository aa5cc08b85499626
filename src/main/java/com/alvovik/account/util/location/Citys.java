/*
 * Turns a province's JSON array of {id, name} objects into City objects, kept in array order; a
 * missing id reads as 0 and a missing name as an empty string.
 */
package com.alvovik.account.util.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The cities of one province, read from its "citys" array.
 */
public class Citys {
    private ArrayList<City> citys = new ArrayList<>();

    public Citys(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject city = array.optJSONObject(i);
            citys.add(new City(city.optInt("id"), city.optString("name")));
        }
    }

    public ArrayList<City> getCitys() {
        return citys;
    }
}
