package com.alvovik.account.base.interceptor.action;

import java.util.LinkedList;
import java.util.Queue;

/**
 * State of one SingleCall chain: the action to run, the checks still waiting in order, and the
 * check started last.
 */
public class CallUnit {
    private Action action;
    private Valid lastValid;
    private final Queue<Valid> validQueue = new LinkedList<>();

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Valid getLastValid() {
        return lastValid;
    }

    public void setLastValid(Valid lastValid) {
        this.lastValid = lastValid;
    }

    public Queue<Valid> getValidQueue() {
        return validQueue;
    }

    public void addValid(Valid valid) {
        validQueue.add(valid);
    }
}
