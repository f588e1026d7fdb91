/*
 * Broadcast receiver that only writes log lines when an alarm or a boot broadcast arrives, plus
 * helpers that start and stop a repeating alarm aimed at itself.
 */
package com.torlario.timer.counter.ninemonths.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

public class DailyAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "DailyAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getIntExtra("REMINDER_CODE", 0);
        // A null action, as on the alarm's own explicit intent, falls into the else branch, which
        // logs the current hour and minute.
        if (intent.getAction()!= null && context != null
                && intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            Log.e(TAG, "onReceive: BOOT_COMPLETED");
        } else {
            Log.e(TAG, "onReceive: BOOT_COMPLETED3");
            Time now = new Time();
            now.setToNow();
            Log.e(TAG, "onReceive: BOOT_COMPLETED3"+ now.hour+ "  ==" + now.minute);
        }

    }
    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, DailyAlarmReceiver.class);
        // Request code 0 and flags 0 must match the call in cancelAlarm so both yield the same
        // PendingIntent and the cancel removes this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // Fires first at once, then every 60000 ms, one minute, waking the device each time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                60000, pi);
    }
    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, DailyAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
