package com.alvovik.account.moudle.vip.order;

/**
 * The JD orders pager: the Taobao one's four tabs, with each page asking for source 3 (JD orders).
 */
public class JDOrderContainFragment extends TBOrderContainFragment {

    public JDOrderContainFragment() {
        queryType = 3;
    }
}
