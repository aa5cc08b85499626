/*
 * Generic response envelope holding a string code and msg plus a payload of caller-chosen type T.
 * Every field is a plain mutable property with no validation.
 */
package com.alvovik.account.base.net.http3;

/**
 * HTTP 响应的通用结构：code、msg 和 data
 */
public class HttpResult<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
