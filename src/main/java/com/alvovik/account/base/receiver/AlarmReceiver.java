/*
 * Shows the daily bookkeeping reminder when an alarm fires. onReceive first decides from today's
 * weekday and the intent's repeat extra whether to skip. It then makes sure the notification
 * channel exists, wraps the app's launch intent in a PendingIntent and posts one notification that
 * clears when tapped.
 */
package com.alvovik.account.base.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alvovik.account.R;

import java.util.Calendar;

/**
 * Receives the daily alarm AlarmUtil sets and, on the days its "repeat" extra allows (0 every day,
 * 1 Monday to Friday, 2 Saturday and Sunday), shows the bookkeeping reminder, which opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "remind";

    /**
     * A single fixed id means a new reminder replaces an unread one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // A missing extra reads as 0, which means every day.
        int repeat = intent.getIntExtra("repeat", 0);
        // Example: repeat 1 on a Saturday skips, and repeat 2 on a Wednesday skips; any other
        // value, including 0, never skips.
        if ((repeat == 1 && weekend) || (repeat == 2 && !weekend)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one with an existing id keeps that channel,
        // so doing this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.remind_hint), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms,
        // refreshing its intent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.remind_hint))
                .setContentText(context.getString(R.string.remind_content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
