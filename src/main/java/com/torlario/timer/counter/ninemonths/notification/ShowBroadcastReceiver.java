/*
 * Posts a fixed series of five notifications, one per alarm, and schedules the alarm for the next
 * one. onReceive checks five boolean flags in a set order, marks the first one still false, stores
 * the incremented counter and posts; showNotification uses that counter to pick the title, the
 * text and the delay before the next alarm. Progress lives only in preferences, so the fields are
 * rebuilt on every broadcast.
 */
package com.torlario.timer.counter.ninemonths.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.torlario.timer.counter.ninemonths.R;
import com.torlario.timer.counter.ninemonths.activity.HomeActivity;
import com.torlario.timer.counter.ninemonths.widget.Preferences;

public class ShowBroadcastReceiver extends BroadcastReceiver {
    private Preferences pref;
    private String[] Titles;
    private String[] Contents;
    private int value;
    /**
     * Hours to wait before the next alarm, indexed by the counter after a post: after post 1 the
     * next fires in hours[1] = 24 hours, after post 4 in hours[4] = 96 hours.
     */
    private int[] hours = {6, 24, 48, 72, 96};

    @Override
    public void onReceive(Context context, Intent intent) {
        pref = new Preferences(context);
        Titles = new String[]{context.getString(R.string.titles_notification_1),
                context.getString(R.string.titles_notification_2),
                context.getString(R.string.titles_notification_3),
                context.getString(R.string.titles_notification_4),
                context.getString(R.string.titles_notification_5)};
        Contents = new String[]{context.getString(R.string.contents_notification_1),
                context.getString(R.string.contents_notification_2),
                context.getString(R.string.contents_notification_3),
                context.getString(R.string.contents_notification_4),
                context.getString(R.string.contents_notification_5)};
        // The counter is incremented before the checks but saved only inside a branch, so once all
        // five flags are true nothing is stored or shown.
        value = pref.getInt("IsFlyHourValue", 0);
        value = value + 1;
        // Flags are checked in order, so each broadcast completes one step; the counter and the
        // flags must stay in step, since value - 1 indexes the text arrays.
        if (!pref.getBoolean("Is6FlyHour", false)) {
            pref.putBoolean("Is6FlyHour", true);
            pref.putInt("IsFlyHourValue", value);
            showNotification(context);
        } else if (!pref.getBoolean("Is24FlyHour", false)) {
            pref.putBoolean("Is24FlyHour", true);
            pref.putInt("IsFlyHourValue", value);
            showNotification(context);
        } else if (!pref.getBoolean("Is48FlyHour", false)) {
            pref.putBoolean("Is48FlyHour", true);
            pref.putInt("IsFlyHourValue", value);
            showNotification(context);
        } else if (!pref.getBoolean("Is72FlyHour", false)) {
            pref.putBoolean("Is72FlyHour", true);
            pref.putInt("IsFlyHourValue", value);
            showNotification(context);
        } else if (!pref.getBoolean("Is96FlyHour", false)) {
            pref.putBoolean("Is96FlyHour", true);
            pref.putInt("IsFlyHourValue", value);
            showNotification(context);
        }

    }

    void showNotification(Context context) {
        String channelName = context.getResources().getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        Bundle bundle = new Bundle();
        notificationIntent.putExtras(bundle);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flag |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flag);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id leaves that channel in place, so this runs on
            // every post.
            notificationManager.createNotificationChannel(new NotificationChannel("offer_event", channelName, NotificationManager.IMPORTANCE_HIGH));
            mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setLights(Color.RED, 300, 300).setChannelId("offer_event")
                    .setContentTitle(Titles[value - 1]);
        } else {
            mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(Titles[value - 1]);
        }
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setContentText(Contents[value - 1]);
        mBuilder.setAutoCancel(true);
        // Fixed id 1 means each post replaces the previous notification of the series.
        notificationManager.notify(1, mBuilder.build());
        // Schedule the next notification of the series
        if (value <= 4) {
            Intent intent = new Intent(context, ShowBroadcastReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, flag);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first removes any pending alarm with the same PendingIntent, so only one
            // alarm of the series is pending at a time.
            alarmManager.cancel(sender);
            System.out.println("AlarmBroadcastReceiver : " + "come " + value);
            // Delay example: value 2 gives 3600 * 1000 * 48 = 172,800,000 ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600 * 1000L * hours[value], sender);
        }
    }

}
