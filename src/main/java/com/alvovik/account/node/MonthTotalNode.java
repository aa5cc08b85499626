/*
 * Holds two monthly totals as strings, fin and fout, and has no behaviour.
 */
package com.alvovik.account.node;

public class MonthTotalNode {
    public String fin;
    public String fout;
}
