package com.alvovik.account.external.niubieguide;

/**
 * Labels of the guides; each label keeps its own show count.
 */
public class GuideConstant {
    public static final String GUIDE_02 = "guide_store_detail_buy";
    public static final String GUIDE_03 = "guide_bill_first";
    public static final String GUIDE_04 = "guide_store_tools";
    public static final String GUIDE_05 = "guide_free_zone";
    /** Set per user and day before use. */
    public static String GUIDE_06 = "guide_perfect_money";
}
