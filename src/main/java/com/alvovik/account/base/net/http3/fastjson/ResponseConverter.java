/*
 * Turns a Retrofit response body into an object of a chosen type. The whole body is read as UTF-8
 * text, and fastjson then parses that text into the Type given at construction.
 */
package com.alvovik.account.base.net.http3.fastjson;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

/**
 * 自定义ResponseBody转换器
 */
public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    /**
     * A Type rather than a Class, so parameterized targets such as lists of nodes keep their
     * generic arguments for fastjson.
     */
    private final Type type;

    public ResponseConverter(Type type) {
        this.type = type;
    }

    //我们只需在convert()方法中将返回值ResponseBody转化成我们所需要的数据类型即可
    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource bufferedSource = Okio.buffer(value.source());
        String tempStr = bufferedSource.readUtf8();
        bufferedSource.close();
        return JSON.parseObject(tempStr, type);
    }
}
