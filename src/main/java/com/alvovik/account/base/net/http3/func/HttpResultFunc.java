/*
 * Checks an ErrorNode from an Rx stream. A null node, or one with a non-empty code, becomes a
 * RuntimeException; a node with an empty code is logged as JSON and handed back.
 */
package com.alvovik.account.base.net.http3.func;

import android.text.TextUtils;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PinkJSON;

import io.reactivex.functions.Consumer;

/**
 * retrofit-fastjson 拦截器处理。处理接口的公共字段，例如code msg，数据解析
 */
public class HttpResultFunc<T> implements Consumer<ErrorNode>
{
    public T call(ErrorNode error) {

        if (error == null) {
            throw new RuntimeException("");
        }
        if (!TextUtils.isEmpty(error.getCode())) {
            // The whole node, serialized to JSON, becomes the exception message.
            throw new RuntimeException("" + PinkJSON.toJSON(error));
        } else {
            LogUtil.d("HttpResultFunc", "" + PinkJSON.toJSON(error));
            return (T) error;
        }
    }

    @Override
    public void accept(ErrorNode errorNode) {
        // Consumer entry point. The value returned by call is dropped, so here only the throwing
        // path has an effect.
        call(errorNode);
    }
}
