/*
 * Holds an order search response: result carries one ResultBean per matching order, and the query
 * screen shows these fields directly.
 */
package com.alvovik.account.moudle.vip.order;

import com.alvovik.account.base.node.BNode;

import java.util.List;

public class OrderQueryNode extends BNode {
    public List<ResultBean > result;

    public static class ResultBean {
      public int order_status;
      public String sn;//订单号
      public int commission;//佣金，分
      public int out_paid_fee;//消费金额
      public String auction_pict_url;//商品主图地址
      public long balance_order_time;//结算时间
      public long create_order_time;//创建时间

      public int auction_amount;
      public String auction_title;//商品标题
      public String auction_id;
      public int uid;//会员ID
      public long create_time;
      public long update_time;

      /**
       * Codes 1, 2 and 3 each map to a fixed label; any other status returns an empty string.
       */
      public String getStatus() {
        String statusStr = "";
        if(1 == order_status){
          statusStr = "已付款";
        }else if(2 == order_status){
          statusStr = "已结算";
        }else if(3 == order_status){
          statusStr = "已失效";
        }
        return statusStr;
      }

    }
}
