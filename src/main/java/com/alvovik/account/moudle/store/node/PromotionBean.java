/*
 * Serializable promotion entry that pairs an integer type with display text.
 */
package com.alvovik.account.moudle.store.node;

import java.io.Serializable;

public class PromotionBean implements Serializable {
    public int type;
    public String text;
}
