/*
 * Two-field data holder with a plain getter and setter for each field: a boolean result flag that
 * is false until set, and a type string that is null until set.
 */
package com.alvovik.account.node;

public class ThemeBuyNode {

    private boolean result;
    private String type;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
