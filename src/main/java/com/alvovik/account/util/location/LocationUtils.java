package com.alvovik.account.util.location;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the province and city list (assets/city.json) and turns the ids a profile stores into
 * names.
 */
public class LocationUtils {
    private Context context;

    public LocationUtils(Context context) {
        this.context = context;
    }

    /**
     * The list as JSON text; "[]" when the asset can't be read.
     */
    public String getJson() {
        try (InputStream is = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
        }
    }

    /**
     * "Province City" for the ids; an unknown city gives the province alone, an unknown province
     * an empty string.
     */
    public String getAddress(int proviceId, int cityId) {
        for (Provice provice : new Provices(getJson()).getProvices()) {
            if (provice.getId() != proviceId) continue;
            if (provice.getCitys() != null) {
                for (City city : provice.getCitys().getCitys()) {
                    if (city.getId() == cityId) return provice.getName() + " " + city.getName();
                }
            }
            return provice.getName();
        }
        return "";
    }
}
