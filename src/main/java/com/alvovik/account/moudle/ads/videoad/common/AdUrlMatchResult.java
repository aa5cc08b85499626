/*
 * Adds a trigger string and an integer state code to AdRewardResult.
 * CustomerAdUtils.checkAdUrlCatchReward stores it on a node whose rule is URL_MATCH.
 */
package com.alvovik.account.moudle.ads.videoad.common;

public class AdUrlMatchResult extends AdRewardResult {

    private String trigger;

    /**
     * Kept apart from the inherited state field, and this toString prints only these two fields.
     */
    private int stateCode;

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "AdUrlMatchResult{" +
                "trigger='" + trigger + '\'' +
                ", stateCode=" + stateCode +
                '}';
    }
}
