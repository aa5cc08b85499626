// Stand-in for the Alibaba Baichuan trade SDK: trade context, holding its callback type.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeContext {

    public interface AlibcTradeCallback {

        void onTradeSuccess(AlibcTradeResult result);

        void onFailure(int code, String msg);
    }
}
