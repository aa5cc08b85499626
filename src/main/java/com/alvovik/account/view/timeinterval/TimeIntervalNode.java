package com.alvovik.account.view.timeinterval;

//描述：选择时间实体Node

public class TimeIntervalNode {
    public String content; //显示的内容
    public int week; //周
    public int year; //年份
    public int maxTime; //结束时间
    public int minTime; //起始时间
    public boolean isSelect; //是否已经选择
}
