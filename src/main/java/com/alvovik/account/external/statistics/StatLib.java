/*
 * Static wrappers over Umeng's MobclickAgent: pause and resume report lifecycle, the keyed
 * overload logs a named event, and the one-argument create call does nothing.
 */
package com.alvovik.account.external.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatLib {

    public static void AddStatOnCreate(Context context){
    }

    public static void AddStatOnPause(Context context){
        MobclickAgent.onPause(context);
    }

    public static void AddStatOnResume(Context context){
        MobclickAgent.onResume(context);
    }

    public static void AddStatOnCreate(Context context,String key){
        MobclickAgent.onEvent(context, key);
    }

}
