package com.alvovik.account.node;

/**
 * The bookkeeping reminder: the time of day it rings and on which days, as the index into
 * R.array.repeat_time (0 every day, 1 working days, 2 weekends).
 */
public class AlarmNode {
    public int hour;
    public int minute;
    public int repeat;

    public AlarmNode(int hour, int minute, int repeat) {
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
    }
}
