/*
 * Wraps the detail of one message with a result flag. It reuses MessageNode.ListBean, so a detail
 * and a list row carry the same fields.
 */
package com.alvovik.account.base.net.net.node.message;

public class MessageDetailNode {

    private boolean result;
    private MessageNode.ListBean detail;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public MessageNode.ListBean getDetail() {
        return detail;
    }

    public void setDetail(MessageNode.ListBean detail) {
        this.detail = detail;
    }
}
