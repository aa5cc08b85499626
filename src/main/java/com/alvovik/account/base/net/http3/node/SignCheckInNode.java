/*
 * Bean for a sign-in result: check state, consecutive day count, beans and a message.
 */
package com.alvovik.account.base.net.http3.node;

public class SignCheckInNode {
    /**
     * "is_check": 2,
     * "checkin_day": 1,
     * "beans": 10,
     * "message": "签到成功"
     */
    private int isCheck;
    private int checkinDay;
    private int beans;
    private String message;
    public SignCheckInNode(){}

    /**
     * Accessor names are snake_case (is_check, checkin_day) to match the keys in the sample
     * response above, while the backing fields are camelCase; the JSON property names therefore
     * come from these methods.
     */
    public int getIs_check() {
        return isCheck;
    }

    public void setIs_check(final int is_check) {
        this.isCheck = is_check;
    }

    public int getCheckin_day() {
        return checkinDay;
    }

    public void setCheckin_day(final int checkin_day) {
        this.checkinDay = checkin_day;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(final int beans) {
        this.beans = beans;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
