/*
 * Models ad configuration parsed with Gson. Three enums map wire-format string keys to ad format,
 * source and position, and each falls back to UNKNOWN for an unmatched key. AdConfig holds a list
 * of Ad entries whose enum fields are read through custom deserializers that call the enums'
 * lookup methods, so unexpected strings become UNKNOWN.
 */
package com.alvovik.account.zero.data.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class AdModule {

    public enum AdFormat {
        @SerializedName("unknown")
        UNKNOWN("unknown"),
        @SerializedName("splash")
        SPLASH("splash");

        private String key;

        AdFormat(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Scans values() and compares each constant's key to the argument with equals, so a null
         * or unmatched key yields UNKNOWN; the match is case sensitive, so "splash" gives SPLASH
         * but "Splash" gives UNKNOWN.
         */
        public static AdFormat getAdFormat(String key) {
            AdFormat format = AdFormat.UNKNOWN;
            for (AdFormat item : AdFormat.values()) {
                if (item.getKey().equals(key)) {
                    format = item;
                    break;
                }
            }

            return format;
        }
    }

    public enum AdSource {
        @SerializedName("unknown")
        UNKNOWN("unknown"),
        @SerializedName("toutiao")
        SPLASH("toutiao");

        private String key;

        AdSource(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Same lookup as AdFormat: the single known key maps to the constant named SPLASH, and
         * anything else, including null, maps to UNKNOWN.
         */
        public static AdSource getAdSource(String key) {
            AdSource source = AdSource.UNKNOWN;
            for (AdSource item : AdSource.values()) {
                if (item.getKey().equals(key)) {
                    source = item;
                    break;
                }
            }

            return source;
        }
    }

    public enum AdPos {
        @SerializedName("unknown")
        UNKNOWN("unknown"),
        @SerializedName("welcome")
        SPLASH("welcome"),
        @SerializedName("home_feed")
        FEED_HOME("home_feed");

        private String key;

        AdPos(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Same fallback lookup: "welcome" gives SPLASH, "home_feed" gives FEED_HOME, and any other
         * key gives UNKNOWN.
         */
        public static AdPos getAdPos(String key) {
            AdPos pos = AdPos.UNKNOWN;
            for (AdPos item : AdPos.values()) {
                if (item.getKey().equals(key)) {
                    pos = item;
                    break;
                }
            }

            return pos;
        }
    }

    public static class AdConfig {
        /**
         * Gson reads this list from either an "ads" or a "list" property; if neither is present,
         * the field stays null.
         */
        @SerializedName(value = "ads", alternate = {"list"})
        public List<Ad> ads;

        public static class Ad {
            @SerializedName("ad_position_code")
            public String unitId;
            /**
             * The adapter sends the JSON string through getAdFormat, so a value outside the known
             * keys becomes UNKNOWN.
             */
            @JsonAdapter(AdFormatDeserializer.class)
            @SerializedName(value = "ad_type", alternate = {"type"})
            public AdFormat format;
            @JsonAdapter(AdSrcDeserializer.class)
            @SerializedName(value = "ad_source", alternate = {"source"})
            public AdSource source;
            @SerializedName("show_type")
            public String strategy;
            /**
             * With no SerializedName, the JSON key follows Gson's field naming policy, which by
             * default uses the field name.
             */
            @JsonAdapter(AdPosDeserializer.class)
            public AdPos position;
        }
    }

    public class AdFormatDeserializer implements JsonDeserializer<AdFormat> {

        @Override
        public AdFormat deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsString works on a JSON primitive; for a JSON object it throws instead of
            // returning a format.
            return AdFormat.getAdFormat(json.getAsString());
        }
    }

    public class AdSrcDeserializer implements JsonDeserializer<AdSource> {

        @Override
        public AdSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return AdSource.getAdSource(json.getAsString());
        }
    }

    public class AdPosDeserializer implements JsonDeserializer<AdPos> {

        @Override
        public AdPos deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return AdPos.getAdPos(json.getAsString());
        }
    }

}
