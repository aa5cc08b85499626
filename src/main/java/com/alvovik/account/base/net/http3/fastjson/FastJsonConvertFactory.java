package com.alvovik.account.base.net.http3.fastjson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit parse every answer with fastjson, through ResponseConverter. Request bodies are
 * built as RequestBody by the callers, which Retrofit sends as they are.
 */
public class FastJsonConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter<>(type);
    }
}
