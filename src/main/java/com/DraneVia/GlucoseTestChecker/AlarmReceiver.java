/*
 * Posts one notification on the "reminder" channel for each broadcast it receives. On Android 8.0
 * and later it first creates that channel, because a notification posted without a registered
 * channel is not shown there.
 */
package com.DraneVia.GlucoseTestChecker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The daily reminder that ProfileFragment schedules: a notification that opens the app when
 * tapped.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes nothing, so this call can run on every
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, TabbedMain.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 1 makes each reminder replace the one before it, so reminders never stack;
        // setAutoCancel removes the notification once it is tapped.
        notificationManager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time to check your blood sugar")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
