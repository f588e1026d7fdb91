/*
 * Posts a daily reminder notification and then sets an alarm for its own next delivery at 9:00.
 * Each broadcast reads a counter from Preferences under "IsDailyHourValue", shows the message at
 * that index of the notifications list, stores the counter plus one, and schedules the next
 * broadcast to this same receiver. NotificationDailyReceiver reads and writes the same key, so
 * both receivers advance one shared sequence. The alarm is one-shot and nothing else here sets it
 * again, so every delivery has to schedule the next one.
 */
package com.torlario.timer.counter.ninemonths.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.widget.Preferences

import java.util.Calendar

/**
 * Each onReceive call is one full cycle: show one message, advance the stored counter, and set one
 * alarm.
 */
class NotificationDailyCopyReceiver : BroadcastReceiver() {


    /**
     * Messages shown in order, one per delivery, with the stored counter used as the index, so a
     * stored 0 shows the first entry.
     */
    var notifications = arrayListOf(
        "Start tracking your contractions now to prepare for the big day.",
        "Are you experiencing contractions? Open the app to start timing them and stay on top of your labor progress.",
        "Remember to log your contractions! Accurate tracking can help determine when it's time to head to the hospital.",
        "Your contraction history is essential! Keep logging to spot patterns and be prepared for labor.",
        "Not sure if it's time to go? Use Contraction Timer & Counter TL to monitor the frequency and duration of contractions.",
        "Tip of the day: Keep your phone close and the app open to easily track each contraction as labor progresses.",
        "Stay calm and prepared! Open the app to review your contraction history and get personalized insights.",
        "Did you know? Our app provides real-time alerts when contractions become regular. Keep tracking!",
        "Stay informed! Use Contraction Timer & Counter TL to understand your labor progress better.",
        "Track your contractions with ease! Open the app and hit start to begin monitoring now.",
        "Every contraction counts! Log them in the app to keep accurate records of your labor journey.",
        "Are your contractions becoming more frequent? Check the app to decide if it’s time to prepare for delivery.",
        "Feeling uncertain? Track your contractions to get a clearer picture of your labor progression.",
        "Halfway through the day? Don't forget to log your contractions to stay prepared and informed.",
        "Need guidance? Our app provides tips and insights to help you through each stage of labor.",
        "Keep your contraction data handy! Tracking helps you stay ready for any changes in your labor pattern.",
        "Monitor your labor progress with ease. Open Contraction Timer & Counter TL and stay prepared!",
        "Contraction timing is crucial! Log each one to understand when to take the next steps.",
        "Stay proactive! Use the app to review your contraction history and anticipate the next phase of labor.",
        "Your journey is unique. Track every contraction to get personalized insights and stay informed.",
        "Keep calm and track on! Use the app to stay in control of your labor progress.",
        "Getting close? Keep an eye on your contractions and be prepared for when it's time to head to the hospital.",
        "Stay ready! Use Contraction Timer & Counter TL to monitor your contractions and get real-time alerts.",
        "Feel a contraction coming? Open the app and log it instantly for the most accurate tracking.",
        "Your comfort is our priority. Track your contractions to stay on top of your labor journey.",
        "Did you know? Our app can alert you when contractions reach a certain frequency. Stay prepared!",
        "Keep your loved ones informed. Use the app to log contractions and stay ready for any updates.",
        "Almost there! Continue tracking your contractions to ensure you're ready for what's next.",
        "Every moment counts. Use the app to track each contraction and be prepared for your delivery.",
        "30 days of tracking! Keep using Contraction Timer & Counter TL to stay ready and informed.",
        "Need a refresher? Use Contraction Timer & Counter TL to keep tracking and stay prepared for labor.",
        "Are your contractions changing? Log each one in the app to monitor your progress closely.",
        "Stay vigilant! Track your contractions with our app to know exactly when to take the next step.",
        "Contractions becoming regular? Use the app to get real-time alerts and stay prepared.",
        "Review your journey. Open the app to see your contraction history and prepare for what's next.",
        "Need to update your contraction data? Open Contraction Timer & Counter TL and keep tracking!",
        "Don't miss a beat! Use the app to ensure you're tracking each contraction accurately.",
        "Keep your mind at ease. Use the app to stay informed and prepared for labor and delivery.",
        "Stay in control! Track your contractions with Contraction Timer & Counter TL for accurate updates.",
        "Need a reminder? Open the app to continue tracking and stay ready for any changes."
    )

    /**
     * Copy of the stored counter for the current delivery, reloaded from Preferences on every
     * onReceive, so nothing relies on it surviving between broadcasts.
     */
    private var value = 0
    /**
     * Assigned at the start of each onReceive, before the counter is read or written.
     */
    private lateinit var pref: Preferences
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationReceiver", "Broadcast received!")
        val name: CharSequence = "Contraction Timer TL"

        val notifyIntent = Intent(context, HomeActivity::class.java)
        notifyIntent.putExtras(Bundle())
        notifyIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // FLAG_IMMUTABLE exists only from API 23, so it is added only there, and UPDATE_CURRENT
        // reuses a matching PendingIntent with this intent's extras; for example, API 30 gets
        // IMMUTABLE or UPDATE_CURRENT, and API 22 gets only UPDATE_CURRENT.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 means every reminder from this receiver opens HomeActivity through the
        // same PendingIntent.
        val notifyPendingIntent =
            PendingIntent.getActivity(context, 0, notifyIntent, flag)
        val notifyManager =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        // Create the notification channel if on Android O or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every delivery leaves one channel.
            val mChannel =
                NotificationChannel("daily_notification_channel", name, NotificationManager.IMPORTANCE_HIGH)
            notifyManager.createNotificationChannel(mChannel)
            builder =
                NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setLights(Color.RED, 300, 300)
                    .setChannelId("daily_notification_channel")
                    .setContentTitle(name)
        } else {
            // Before API 26 there are no channels, so the alert level comes from setPriority
            // instead of channel importance.
            builder =
                NotificationCompat.Builder(context).setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationCompat.PRIORITY_HIGH).setContentTitle(name)
        }
        // A missing key yields 0, so the very first delivery shows the first message.
        pref= Preferences(context).apply {
            value= getInt("IsDailyHourValue",0)
        }
        println("=========== value : $value")
        // The message is chosen before the counter is incremented: a stored 3 shows
        // notifications[3] and then stores 4. Past the end the list starts again, so a stored 40
        // shows notifications[0].
        val message = notifications[value % notifications.size]
        println("=========== notifications[value] : $message")
        builder.setContentIntent(notifyPendingIntent)
        builder.setContentText(message)
        builder.setAutoCancel(true)
        // The fixed id 1001 makes each new reminder replace the previous one if it is still shown,
        // instead of stacking.
        notifyManager.notify(1001, builder.build())
        // Saved right away so the next delivery, from either receiver, continues from the
        // following message.
        value++
        pref.putInt("IsDailyHourValue",value)


        // Explicit intent back to this receiver, so the alarm set below starts the next cycle.
        val alarmIntent = Intent(context, NotificationDailyCopyReceiver::class.java)
        val calendar: Calendar = Calendar.getInstance()
        // Request code 0 and the same target make this PendingIntent match any earlier one from
        // this receiver, which lets the cancel below find it.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, alarmIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Removes any alarm still pending for the matching intent, so at most one stays scheduled.
        alarmManager.cancel(pendingIntent)
        println("NotificationReceiver : come $value")
        // Targets 9:00:00 today; the milliseconds keep the current clock value.
        calendar.set(Calendar.HOUR_OF_DAY, 9)
        calendar.set(Calendar.MINUTE,0)
        calendar.set(Calendar.SECOND,0)
        // If 9:00 today has already passed, move to tomorrow; for example, receiving at 14:30
        // schedules 9:00 the next day, and receiving at 7:15 schedules 9:00 the same day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1)
        }
        // RTC_WAKEUP wakes the device at that wall-clock time, and set() is inexact from API 19
        // on, so the broadcast may arrive somewhat after 9:00.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
            pendingIntent
        )
    }
}
