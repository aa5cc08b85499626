/*
 * Keeps a process-wide stack of activities in push order, so code can get the newest one, finish
 * one or all of them, or check by simple class name whether one is open. The stack reflects the
 * screens only if activities are added with pushOneActivity and removed with popOneActivity. It is
 * created on the first push and stays null until then.
 */
package com.alvovik.account.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {

    private Stack<Activity> activityStack;
    private static ActivityManager instance;

    private ActivityManager() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        if (null == activityStack) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Needs at least one earlier push: the stack is null before the first push, and
     * Stack.lastElement throws on an empty stack.
     */
    public Activity getLastActivity() {
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * Finishes the activity even when it was never pushed, as long as the stack is non-empty;
     * remove then does nothing.
     */
    public void popOneActivity(Activity activity) {
        if (null != activityStack && activityStack.size() > 0 && null != activity) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void finishAllActivity() {
        if (null != activityStack) {
            // Works from the newest activity down, so activities finish in reverse push order
            // until the stack is empty.
            while (activityStack.size() > 0) {
                Activity activity = getLastActivity();
                if (null == activity) {
                    return;
                }
                popOneActivity(activity);
            }
        }
    }

    /**
     * Gives the same result as contains("MainActivity").
     */
    public boolean isHasMain(){
        if (activityStack == null){
            return false;
        } else if (activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                String activityName = activityStack.get(i).getClass().getSimpleName();
                if ("MainActivity".equals(activityName)){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean contains(String className) {
        if (activityStack == null){
            return false;
        } else if (activityStack.size() > 0) {
            for (int i = 0; i < activityStack.size(); i++) {
                String activityName = activityStack.get(i).getClass().getSimpleName();
                // Compares simple names only, so classes with the same simple name in different
                // packages both match.
                if (className.equals(activityName)){
                   return true;
                }
            }
        }
        return false;
    }

}
