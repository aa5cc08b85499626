/*
 * Holds no data: neither this class nor its nested PriceListBean has any members.
 */
package com.alvovik.account.base.net.net.node;

public class PhoneChargeNode {
    public static class PriceListBean {
    }
}
