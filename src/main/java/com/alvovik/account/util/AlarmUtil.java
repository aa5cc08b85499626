package com.alvovik.account.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvovik.account.base.receiver.AlarmReceiver;
import com.alvovik.account.node.AlarmNode;

import java.util.Calendar;

/**
 * Sets and cancels the daily bookkeeping reminder. The alarm goes to AlarmReceiver with the given
 * action; a second registration with the same action replaces the first.
 */
public class AlarmUtil {

    /**
     * Rings next at the node's hour and minute (today, or tomorrow once that time has passed),
     * then once a day; AlarmReceiver skips the days the node's repeat leaves out.
     */
    public static void registAlarm(Context context, String action, AlarmNode node) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, node.hour);
        calendar.set(Calendar.MINUTE, node.minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent(context, action, node.repeat));
    }

    public static void closeAlarm(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context, action, 0));
    }

    /**
     * Extras play no part in matching, so closeAlarm finds the alarm by its action alone.
     */
    private static PendingIntent getPendingIntent(Context context, String action, int repeat) {
        Intent intent = new Intent(action).setClass(context, AlarmReceiver.class).putExtra("repeat", repeat);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
