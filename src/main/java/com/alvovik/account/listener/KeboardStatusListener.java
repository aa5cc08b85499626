/*
 * Two callbacks that KeyBoardRecyclerOnScrollListener implements and calls based on scroll
 * position.
 */
package com.alvovik.account.listener;

public interface KeboardStatusListener {

    void switchKeyboard();

    void dismissKeyboard();
}
