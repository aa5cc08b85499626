/*
 * AdStdNode with one added flag, set from data activity being "1" in PinkAdNode and checked by
 * FFAdManager; toString prints only that flag.
 */
package com.alvovik.account.moudle.ads.videoad.pinkad;

import com.alvovik.account.moudle.ads.videoad.common.AdStdNode;

public class PinkAdStdNode extends AdStdNode {
    private boolean activity;

    public PinkAdStdNode() {

    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "PinkAdStdNode{" +
                "activity=" + activity +
                '}';
    }
}
