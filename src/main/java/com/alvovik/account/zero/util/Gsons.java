/*
 * Lazily created singleton around one pretty-printing Gson instance. The parsing methods log parse
 * errors and return null instead of throwing, so callers must check the result. Serialization is
 * passed straight through. getPrettyJsonString is static and reformats text with org.json, not
 * Gson.
 */
package com.alvovik.account.zero.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gsons {
    private static final String GSONS_TAG = Gsons.class.getSimpleName();
    private static final int INDENT_SPACES = 3;
    /**
     * Created on the first get() and kept for the life of the process.
     */
    private static Gsons instance;

    public static Gsons get() {
        if (instance == null) {
            instance = new Gsons();
        }
        return instance;
    }

    private Gson gson;

    private Gsons() {
        // Pretty printing makes toJson output indented over several lines rather than compact.
        gson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Nullable
    public <T> T fromJson(@Nullable String json, @NonNull Class<T> clazz) {
        T result = null;
        try {
            // A null json gives null from Gson itself. Only JsonSyntaxException is caught here, so
            // other parse errors still propagate.
            result = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            Logger.e(GSONS_TAG, e.getMessage());
        }
        return result;
    }

    @Nullable
    public <T> T fromJson(@Nullable String json, Type typeOfT) {
        T result = null;
        try {
            // Catches JsonParseException, the parent of JsonSyntaxException, so a wider range of
            // parse failures becomes null here.
            result = gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            Logger.e(GSONS_TAG, e.getMessage());
        }
        return result;
    }

    public <T> T fromJson(JsonReader reader, Type typeOfT) {
        T result = null;
        try {
            result = gson.fromJson(reader, typeOfT);
        } catch (JsonParseException e) {
            Logger.e(GSONS_TAG, e.getMessage());
        }
        return result;
    }

    @NonNull
    public String toJson(@Nullable Object src) {
        return gson.toJson(src);
    }

    @NonNull
    public String toJson(@Nullable Object src, @NonNull Type type) {
        return gson.toJson(src, type);
    }

    /**
     * 自动格式化 JsonString,排版以便阅读
     *
     * @param raw 待处理 json 字符串
     * @return 格式化后的字符串,无法解析时原样返回
     */
    public static String getPrettyJsonString(String raw) {
        try {
            // Detection looks only at the first character, so " {}" with a leading space, or any
            // text that fails to parse, is returned unchanged.
            if (raw.startsWith("{")) {
                JSONObject object = new JSONObject(raw);
                return object.toString(INDENT_SPACES);
            }
            if (raw.startsWith("[")) {
                JSONArray array = new JSONArray(raw);
                return array.toString(INDENT_SPACES);
            }
        } catch (JSONException e) {
        }
        return raw;
    }

}
