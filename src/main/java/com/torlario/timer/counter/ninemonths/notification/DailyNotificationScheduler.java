/*
 * Schedules a one-shot reminder alarm for a given receiver class and posts the reminder
 * notification when asked. setReminder cancels any pending alarm with the same request code,
 * enables the receiver component and sets a single wakeup alarm 23 or 167 hours ahead.
 * showNotification then either posts the notification or cancels the reminder, depending on a
 * stored preference. The static fields isMorning and DAILY_REMINDER_REQUEST_CODE carry the state
 * of the last setReminder call to those later calls in the same process.
 */
package com.torlario.timer.counter.ninemonths.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torlario.timer.counter.ninemonths.R;
import com.torlario.timer.counter.ninemonths.activity.HomeActivity;
import com.torlario.timer.counter.ninemonths.widget.Preferences;

import java.util.Calendar;

public class DailyNotificationScheduler {

    public static final String TAG = "NotificationScheduler";
    /**
     * Preference key read in showNotification; a false value there stops the reminders instead of
     * posting.
     */
    public static String DailyNotificationReminder = "daily_notification_reminder";
    private static AlarmManager am;
    private static Preferences pref;
    /**
     * Written by setReminder and read by setCustomNotification; being static, it holds only the
     * last value set in this process and starts as false.
     */
    private static boolean isMorning;
    /**
     * Starts at 111, but setReminder overwrites it with 99 for morning or 11 otherwise, and
     * showNotification cancels with whichever value is current.
     */
    public static int DAILY_REMINDER_REQUEST_CODE = 111;

    public static void setReminder(Context context, Class<?> cls, boolean isMorning)
    {
        pref = new Preferences(context);
        DailyNotificationScheduler.isMorning = isMorning;
        if(isMorning)
        {
            DAILY_REMINDER_REQUEST_CODE = 99;
        }else {
            DAILY_REMINDER_REQUEST_CODE = 11;
        }

        Calendar calendar = Calendar.getInstance();
        // Cancelling first clears a pending alarm with the same code, so repeated calls leave one
        // alarm; it also disables the component, which is why enabling comes after it.
        cancelReminder(context, cls, DAILY_REMINDER_REQUEST_CODE);
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Log.e(TAG, "Reminder Set : " + DAILY_REMINDER_REQUEST_CODE);

        Intent intent = new Intent(context, cls);
        // Extras are ignored when PendingIntents are matched, so the intent without this extra in
        // cancelReminder still finds this alarm.
        intent.putExtra("REMINDER_CODE", DAILY_REMINDER_REQUEST_CODE);

        PendingIntent pendingIntent;
        // From API 31 on the PendingIntent is made immutable; older versions use
        // FLAG_UPDATE_CURRENT, so a reused PendingIntent gets the new extra.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Morning reminder fires after 23 hours, the other one after 167 hours
        if(isMorning){
            Long TimeValue = AlarmManager.INTERVAL_FIFTEEN_MINUTES * 92;
            // set fires once; nothing in this class re-arms the alarm after it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + TimeValue, pendingIntent);

        } else {
            Long TimeValue = 601200000L;
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + TimeValue, pendingIntent);

        }


    }

    private static void cancelReminder(Context context,Class<?> cls, int requestCode)
    {
        pref = new Preferences(context);
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls);
        PendingIntent sender;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
             sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
             sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        // Besides removing the alarm, this cancels the PendingIntent itself, so it can no longer
        // be sent by anyone holding it.
        sender.cancel();
    }

    public static void showNotification(Context context, Class<?> cls) {
            Log.e(TAG, "onReceive: BOOT_COMPLETED4");
            pref = new Preferences(context);
            // true is passed as the fallback value, so reminders stay on until the key is stored
            // as false.
            if(pref.getBoolean(DailyNotificationReminder, true)) {

                setCustomNotification(context);
            }
            else {
                // Uses the static request code, so it cancels only the alarm kind set last in this
                // process, or code 111 if setReminder never ran here.
                cancelReminder(context, cls, DAILY_REMINDER_REQUEST_CODE);
            }

    }

    private static void setCustomNotification(Context context) {
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.onesignal_default_sound);
        String channelId = context.getResources().getString(R.string.default_notification_channel_id);
        String channelName = context.getResources().getString(R.string.default_notification_channel_title);
        NotificationCompat.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing, so the importance and vibration pattern
            // below apply only on first creation.
            NotificationChannel mChannel = notificationManager.getNotificationChannel(channelId);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{1000L, 1000L, 1000L, 1000L, 1000L});
                notificationManager.createNotificationChannel(mChannel);
            }
            mBuilder = new NotificationCompat.Builder(context, mChannel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(context, channelId);
        }

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Request code 0 and the same HomeActivity intent mean every reminder notification
            // shares one PendingIntent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        mBuilder.setContentTitle("Have you tried our pregnancy audios?" + "\u2764\ufe0f" + "\n");
        mBuilder.setSound(soundUri);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        if(isMorning) {
            mBuilder.setContentText("Stay calm and focused during your entire pregnancy, labor, and birth with our app!" + "\uD83D\uDE0C" + "\nRemember to track your contractions so you can know when to call your midwife or head to the hospital." + "\uD83D\uDC69\u200D\u2695\uFE0F");
        }
        else {
            mBuilder.setContentText("Stay calm and focused during your entire pregnancy, labor, and birth with our app!" + "\uD83D\uDE0C" + "\nRemember to track your contractions so you can know when to call your midwife or head to the hospital." + "\uD83D\uDC69\u200D\u2695\uFE0F");
        }
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setTicker("" + context.getResources().getString(R.string.app_name));
        mBuilder.setVibrate(new long[]{1000L, 1000L, 1000L, 1000L, 1000L});
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        Notification notification = mBuilder.build();
        // The current time cast to int, which keeps its low 32 bits, gives each post a new id, so
        // reminder notifications stack rather than replace each other.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }



}
