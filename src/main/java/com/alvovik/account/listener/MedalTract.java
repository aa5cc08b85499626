/*
 * Single reload callback that ConverListener forwards its reload call to.
 */
package com.alvovik.account.listener;

public interface MedalTract {

    void reload();

}
