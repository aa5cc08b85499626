/*
 * Serializable record of one reward check: the click url it concerns, a state (1 when the rule was
 * met, 0 when not), the condition that produced it and optional extra data wrapping a
 * TTAdCallbackInfo. CustomerAdUtils builds these with state 1 for condition rules and reads state
 * when deciding whether a reward action is finished.
 */
package com.alvovik.account.moudle.ads.videoad.common;

import java.io.Serializable;

public class AdRewardResult implements Serializable {

    private String url;

    // 0.未达到规则要求
    // 1.达到规则要求
    private int state;

    private Extra extra;

    /**
     * Name of the condition this result answers; for condition rules it is matched against the
     * rule's and/or lists.
     */
    private String condition;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    @Override
    public String toString() {
        return "AdRewardResult{" +
                "url='" + url + '\'' +
                ", state=" + state +
                ", condition='" + condition + '\'' +
                '}';
    }

    /**
     * Carries the video callback flags alongside a result; the outer toString does not print it.
     */
    public static class Extra implements Serializable {
        public Extra() {

        }

        public Extra(TTAdCallbackInfo ttVideoAdResult) {
            this.ttVideoAdResult = ttVideoAdResult;
        }

        private TTAdCallbackInfo ttVideoAdResult;

        public TTAdCallbackInfo getTtVideoAdResult() {
            return ttVideoAdResult;
        }

        public void setTtVideoAdResult(TTAdCallbackInfo ttVideoAdResult) {
            this.ttVideoAdResult = ttVideoAdResult;
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "ttVideoAdResult=" + ttVideoAdResult +
                    '}';
        }
    }
}
