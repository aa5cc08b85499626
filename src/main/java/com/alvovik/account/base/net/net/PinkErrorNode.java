/*
 * Error payload with code and message fields that can be converted into the app's ErrorNode.
 */
package com.alvovik.account.base.net.net;

public class PinkErrorNode {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Copies code unchanged and message into msg on a new ErrorNode. ErrorNode.errorMap is not
     * consulted, so a null message stays null.
     */
    public ErrorNode toErrorCode() {
        ErrorNode errorNode = new ErrorNode();
        errorNode.setCode(code);
        errorNode.setMsg(message);
        return errorNode;
    }
}
