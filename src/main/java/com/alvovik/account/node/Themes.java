/*
 * Wrapper for a batch of themes: a result flag, an int count and a list of Theme items, each with
 * plain accessors. Nothing here ties count to the size of the list.
 */
package com.alvovik.account.node;

import java.util.List;

public class Themes {

    private boolean result;
    private int count;
    private List<Theme> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Theme> getList() {
        return list;
    }

    public void setList(List<Theme> list) {
        this.list = list;
    }
}
