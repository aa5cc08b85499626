/*
 * Process-wide singleton holding one pending action and a queue of validations. addAction resets
 * all state, and addValid queues only checks that currently fail. Each doCall either runs the
 * action when the queue is empty or starts the next validation, so doCall must be called again
 * after each validation completes.
 */
package com.alvovik.account.base.interceptor.action;

public class SingleCall {
    CallUnit callUnit = new CallUnit();

    private static class SingletonHolder{
        private static SingleCall instance = new SingleCall();
    }

    public SingleCall addAction(Action action) {
        this.clear();
        callUnit.setAction(action);
        return this;
    }

    public SingleCall addValid(Valid valid) {
        if (valid.check()) return this;
        callUnit.addValid(valid);
        return this;
    }

    public void doCall(){
        if(callUnit.getLastValid() != null){
            // If the most recently started validation still fails, stop here; the action and
            // remaining queue stay pending.
            if(!callUnit.getLastValid().check()){
                return;
            }
        }
        if(callUnit.getValidQueue().size() == 0 && callUnit.getAction()!=null) {
            //已成功验证
            callUnit.getAction().validCall();
            this.clear();
        }
        else if(callUnit.getValidQueue().size() > 0){
            Valid valid = callUnit.getValidQueue().poll();
            callUnit.setLastValid(valid);
            valid.doValid();
        }

    }

    public void clear(){
        callUnit.getValidQueue().clear();
        callUnit.setAction(null);
        callUnit.setLastValid(null);
    }

    public static SingleCall getInstance(){
        return SingletonHolder.instance;
    }

}
