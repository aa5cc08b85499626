/*
 * Static helpers around system notifications. One checks whether the user allows them for this
 * app, one opens the settings page where they can be turned on, and one builds the Intent that a
 * tapped push message should launch.
 */
package com.alvovik.account.widget.notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.alvovik.account.base.net.net.node.PushMessageNode;
import com.alvovik.account.util.ActionUtil;

public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    public static void appNotificationSettingsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK is needed when context is not an Activity, for example an application context;
        // without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The screen a push message opens: its extras link, through ActionUtil.
     */
    public static Intent getIntent(Context context, PushMessageNode messageNode) {
        // messageNode and its extras must be non-null. Only the link and the title are passed on.
        return ActionUtil.getNotifyIntent(context, messageNode.extras.link, messageNode.title);
    }
}
