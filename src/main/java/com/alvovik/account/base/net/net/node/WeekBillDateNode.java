/*
 * Holds the weeks that have bills, as a result flag and a list of week times.
 */
package com.alvovik.account.base.net.net.node;

import java.util.List;

public class WeekBillDateNode {

    private boolean result;
    /**
     * Null until setWeek runs, and the getter returns this same list object.
     */
    private List<WeekBean> week;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<WeekBean> getWeek() {
        return week;
    }

    public void setWeek(List<WeekBean> week) {
        this.week = week;
    }

    /**
     * week_time is the day after the week, in seconds: WeekBillActivity.startActivity narrows it to an int.
     */
    public static class WeekBean {

        private long week_time;

        public long getWeek_time() {
            return week_time;
        }

        public void setWeek_time(long week_time) {
            this.week_time = week_time;
        }
    }
}
