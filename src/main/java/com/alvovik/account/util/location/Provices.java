package com.alvovik.account.util.location;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * All provinces, in the order of the JSON array LocationUtils reads. Unreadable JSON gives none.
 */
public class Provices {
    private ArrayList<Provice> provices = new ArrayList<>();

    public Provices(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                provices.add(new Provice(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Provice> getProvices() {
        return provices;
    }
}
