/*
 * Receives the outcome of a trade page launch for both callback interfaces and only logs it, at
 * error level under one tag: a fixed text on success, the code and message on failure.
 */
package com.alvovik.account.moudle.store.tbk;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class ResultTradeCallback implements AlibcTradeContext.AlibcTradeCallback,
        AlibcTradeCallback {
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
        // 跳转成功
        Log.e("tbk_error", "success");
    }

    @Override
    public void onFailure(int code, String msg) {
        // 跳转失败
        Log.e("tbk_error",code+"  "+msg);
    }
}
