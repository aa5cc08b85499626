/*
 * Holds the answer to an order request: a result flag, the charge text and the order with its
 * serial number.
 */
package com.alvovik.account.base.net.net.node;

/**
 * charges is the Ping++ charge object as JSON text, handed to Pingpp.createPayment.
 */
public class PingOrderNode {

    private boolean result;
    private String charges;
    /**
     * Null until setOrder runs, so getOrder_sn needs a null check first.
     */
    private OrderBean order;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public static class OrderBean {

        /**
         * The order serial is kept as text.
         */
        private String order_sn;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }
    }
}
