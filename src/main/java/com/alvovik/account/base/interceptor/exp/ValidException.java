/*
 * Unchecked exception, so throwing it needs no throws clause.
 */
package com.alvovik.account.base.interceptor.exp;

public class ValidException extends RuntimeException {
    public ValidException() {
    }

    public ValidException(String formatString) {
        super(formatString);
    }
}
