/*
 * Callback that runs once every pending validation has passed.
 */
package com.alvovik.account.base.interceptor.action;

public interface Action {
    /**
     * 所有验证通过后执行
     * */
    void validCall();
}
