package com.alvovik.account.base.net.net.node;

/**
 * Code answered by the Pink authorize endpoint; OAuthClient exchanges it for a token.
 */
public class AuthorizeCode {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
