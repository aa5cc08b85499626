/*
 * A plain holder with getters and setters and no checks, so every field reads as null, 0 or false
 * until it is set. The grid code fills one instance per cell and reads it back when drawing.
 */
package com.alvovik.account.view.calendar2;

import java.util.Date;

/**
 * One cell of the calendar grid: its day, lunar text and festival, whether it is today, in the
 * shown month or selected, and the day's bill summary (see CalendarDayNode).
 */
public class MonthCellDescriptor {
    /**
     * The caller's Date object is stored as it is, so later changes to that object show in this
     * cell.
     */
    private Date date;
    private int value;
    private String cCalendarValue;
    private String rest;
    private boolean today;
    private boolean currentMonth;
    /**
     * Nothing here keeps selection to one cell. Whoever selects a cell must clear the others.
     */
    private boolean selected;
    private int hasDataType;
    /**
     * Unlike CalendarDayNode, where both default to "0", fin and fout stay null until set.
     */
    private String fin;
    private String fout;
    /**
     * Defaults to 0, the "none" status in CalendarDayNode's codes.
     */
    private int eventBillStatus;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getcCalendarValue() {
        return cCalendarValue;
    }

    public void setcCalendarValue(String cCalendarValue) {
        this.cCalendarValue = cCalendarValue;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHasDataType() {
        return hasDataType;
    }

    public void setHasDataType(int hasDataType) {
        this.hasDataType = hasDataType;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }

    public String getFout() {
        return fout;
    }

    public void setFout(String fout) {
        this.fout = fout;
    }

    public int getEventBillStatus() {
        return eventBillStatus;
    }

    public void setEventBillStatus(int eventBillStatus) {
        this.eventBillStatus = eventBillStatus;
    }
}
