/*
 * Serializable holder for a single username string, with only a getter and a setter.
 */
package com.alvovik.account.node;

import java.io.Serializable;

public class Author implements Serializable {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
