package com.alvovik.account.base.net.net.node;

/**
 * Plain answer of an action: result tells whether it was done, msg says why not.
 */
public class ResultCode {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
