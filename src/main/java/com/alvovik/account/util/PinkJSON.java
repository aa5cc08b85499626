/*
 * Thin wrappers over fastjson's JSON class. Only parseObject catches JSONException, printing it
 * and returning null; toJSON and parseArray let exceptions reach the caller.
 */
package com.alvovik.account.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class PinkJSON {

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object toJSON(Object object){
        return JSON.toJSON(object);
    }

    public static <T> List<T> parseArray(String text,Class<T> clazz){
        return JSON.parseArray(text,clazz);
    }

}
