/*
 * Plain pair of an action string and an auth provider string, not Serializable, with accessors
 * only.
 */
package com.alvovik.account.node;

public class CreatedWith {
    private String action;
    private String authProvider;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAuthProvider() {
        return authProvider;
    }

    public void setAuthProvider(String authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public String toString() {
        // Both values are quoted in the output, and a null field prints as null inside the quotes.
        return "CreatedWith{" +
                "action='" + action + '\'' +
                ", authProvider='" + authProvider + '\'' +
                '}';
    }
}
