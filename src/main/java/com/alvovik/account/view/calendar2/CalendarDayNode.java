package com.alvovik.account.view.calendar2;

/**
 * One calendar day's bill summary: which kinds of bills it has (type 0 none, 1 expense only,
 * 2 income only, 3 both), its expense and income totals as money text, and its event-day bill
 * status (0 none, 1 pending, 2 done).
 */
public class CalendarDayNode {
    public int type;
    public String fout = "0";
    public String fin = "0";
    public int eventBillStatus;
}
