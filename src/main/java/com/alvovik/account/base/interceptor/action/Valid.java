/*
 * A precondition: check reports whether it holds, and doValid tries to satisfy it.
 */
package com.alvovik.account.base.interceptor.action;

public interface Valid {

    boolean check();

    void doValid();
}
