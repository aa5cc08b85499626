// Stand-in for the Alibaba Baichuan trade SDK: result of a successful trade page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
