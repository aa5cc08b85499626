/*
 * Finds the Activity behind a Context by peeling ContextWrapper layers, as for a view whose
 * context wraps its activity.
 */
package com.alvovik.account.moudle.ads.videoad.view.jcvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

public class JCUtils {

    /**
     * The activity behind context, unwrapping context wrappers; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Recurses one wrapper at a time: a theme wrapper around an activity resolves in two
        // calls.
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = scanForActivity(context);
        // Null also when the activity isn't an AppCompatActivity.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
