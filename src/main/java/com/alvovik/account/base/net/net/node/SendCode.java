package com.alvovik.account.base.net.net.node;

/**
 * Request for an SMS code: the bare phone number and the purpose, such as "mobile_bind",
 * "mobile_update" or "mobile_resetpasswd".
 */
public class SendCode {

    private String phone;
    private String type;

    public SendCode(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
