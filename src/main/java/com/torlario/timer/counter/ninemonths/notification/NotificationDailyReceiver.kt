/*
 * Sends a numbered series of daily reminders, one per 9:00 alarm, and stops scheduling after the
 * delivery that reaches day 51. Each broadcast loads the "IsDailyHourValue" counter it shares with
 * NotificationDailyCopyReceiver, adds one and saves it, then looks up that day's text with
 * getNotificationTextForDay. A non-empty text goes to sendNotification, which builds and posts the
 * notification; an empty one posts nothing, but the alarm is still set. While the day is at most
 * 50, onReceive schedules the next broadcast to this receiver, so the series continues only as
 * long as each delivery sets the next alarm.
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
 * State between deliveries lives only in Preferences and in the pending alarm; each onReceive is
 * one step of the series.
 */
class NotificationDailyReceiver : BroadcastReceiver() {


    /**
     * Day number for the current delivery, reloaded from Preferences every time.
     */
    private var value = 0
    private lateinit var pref: Preferences

    override fun onReceive(context: Context?, intent: Intent?) {

        Log.d("NotificationReceiver", "Broadcast received!")
        pref = Preferences(context)
        // A missing key gives 0.
        value = pref.getInt("IsDailyHourValue", 0)
        println("=========== value : $value")
        // Incremented before use, so a stored 0 makes this delivery day 1; the stored value always
        // equals the last day handled.
        value++
        pref.putInt("IsDailyHourValue", value)

        val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // FLAG_IMMUTABLE exists only from API 23, and UPDATE_CURRENT lets a matching PendingIntent
        // be reused with fresh extras.
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }


        // Generate the notification content based on the day
        val notificationText = getNotificationTextForDay(value)
        println("======== notificationText : $notificationText")
        // Send the notification with dynamic text

        if (notificationText.isNotEmpty()) {
            // Only reached for days with text; days such as 32, 34, 48 and 49 get an empty string
            // and post nothing, yet they still schedule the next alarm below.
            sendNotification(
                context,
                "Contraction Timer TL",
                notificationText,
                value
            )
        }

        // Day 51 and later schedule nothing, so the delivery that stores 51 ends the series; the
        // counter is not reset here.
        if (value <= 50) {
            val alarmIntent = Intent(context, NotificationDailyReceiver::class.java)
            // The day number is the request code, so each day gets a distinct PendingIntent, and
            // the cancel below only matches an alarm registered earlier under that same number.
            val pendingIntent = PendingIntent.getBroadcast(
                context, value, alarmIntent, flag
            )


            // Calculate the next reminder time (9 AM, today or the next day)
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 9) // Set reminder time to 9 AM
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                if (before(Calendar.getInstance())) {
                    add(Calendar.DATE, 1) // If the time has passed today, set for the next day
                }
            }
            // Clears any alarm already pending for this exact request code before setting the new
            // one.
            alarmManager.cancel(pendingIntent)
            // Inexact from API 19 on, so the broadcast may arrive some time after 9:00.
            alarmManager.set(
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis,
                pendingIntent
            )
        }

        println("NotificationReceiver : come $value")
    }

    /**
     * Posts one notification with the day as its id, so reminders from different days stack
     * instead of replacing each other, unlike the fixed id in NotificationDailyCopyReceiver.
     */
    private fun sendNotification(
        context: Context?,
        title: String,
        message: String,
        day: Int
    ) {
        val intent = Intent(context, HomeActivity::class.java)
        intent.putExtras(Bundle())
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_MULTIPLE_TASK

        // Request code 0 is shared by all days, so every notification opens HomeActivity through
        // one PendingIntent, refreshed by UPDATE_CURRENT.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationManager =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From API 26 the channel importance governs the alert, and recreating the channel under
        // the same id does not make a second one; older versions use setPriority instead.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "daily_notification_channel"
            val channel =
                NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLights(Color.RED, 300, 300)
                .setChannelId("daily_notification_channel")
                .setContentTitle(title)
        } else {
            NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
        }

        builder.setContentIntent(pendingIntent)
        builder.setContentText(message)
        // Auto-cancel dismisses the notification when the user taps it.
        builder.setAutoCancel(true)

        notificationManager.notify(day, builder.build()) // Use day as notification ID
    }

    /**
     * Maps a day number to its message: every day from 1 to 31 has one, and after that only the
     * odd days 33 to 47 and day 50. All other numbers, including 0 and negatives, give an empty
     * string, which onReceive treats as no notification.
     */
    private fun getNotificationTextForDay(day: Int): String {
        println("======== day : $day")
        return when (day) {
            1 -> "Start tracking your contractions now to prepare for the big day."
            2 -> "Are you experiencing contractions? Open the app to start timing them and stay on top of your labor progress."
            3 -> "Remember to log your contractions! Accurate tracking can help determine when it's time to head to the hospital."
            4 -> "Your contraction history is essential! Keep logging to spot patterns and be prepared for labor."
            5 -> "Not sure if it's time to go? Use Contraction Timer & Counter TL to monitor the frequency and duration of contractions."
            6 -> "Tip of the day: Keep your phone close and the app open to easily track each contraction as labor progresses."
            7 -> "Stay calm and prepared! Open the app to review your contraction history and get personalized insights."
            8 -> "Did you know? Our app provides real-time alerts when contractions become regular. Keep tracking!"
            9 -> "Stay informed! Use Contraction Timer & Counter TL to understand your labor progress better."
            10 -> "Track your contractions with ease! Open the app and hit start to begin monitoring now."
            11 -> "Every contraction counts! Log them in the app to keep accurate records of your labor journey."
            12 -> "Are your contractions becoming more frequent? Check the app to decide if it’s time to prepare for delivery."
            13 -> "Feeling uncertain? Track your contractions to get a clearer picture of your labor progression."
            14 -> "Halfway through the day? Don't forget to log your contractions to stay prepared and informed."
            15 -> "Need guidance? Our app provides tips and insights to help you through each stage of labor."
            16 -> "Keep your contraction data handy! Tracking helps you stay ready for any changes in your labor pattern."
            17 -> "Monitor your labor progress with ease. Open Contraction Timer & Counter TL and stay prepared!"
            18 -> "Contraction timing is crucial! Log each one to understand when to take the next steps."
            19 -> "Stay proactive! Use the app to review your contraction history and anticipate the next phase of labor."
            20 -> "Your journey is unique. Track every contraction to get personalized insights and stay informed."
            21 -> "Keep calm and track on! Use the app to stay in control of your labor progress."
            22 -> "Getting close? Keep an eye on your contractions and be prepared for when it's time to head to the hospital."
            23 -> "Stay ready! Use Contraction Timer & Counter TL to monitor your contractions and get real-time alerts."
            24 -> "Feel a contraction coming? Open the app and log it instantly for the most accurate tracking."
            25 -> "Your comfort is our priority. Track your contractions to stay on top of your labor journey."
            26 -> "Did you know? Our app can alert you when contractions reach a certain frequency. Stay prepared!"
            27 -> "Keep your loved ones informed. Use the app to log contractions and stay ready for any updates."
            28 -> "Almost there! Continue tracking your contractions to ensure you're ready for what's next."
            29 -> "Every moment counts. Use the app to track each contraction and be prepared for your delivery."
            30 -> "30 days of tracking! Keep using Contraction Timer & Counter TL to stay ready and informed."
            31 -> "Need a refresher? Use Contraction Timer & Counter TL to keep tracking and stay prepared for labor."
            33 -> "Are your contractions changing? Log each one in the app to monitor your progress closely."
            35 -> "Stay vigilant! Track your contractions with our app to know exactly when to take the next step."
            37 -> "Contractions becoming regular? Use the app to get real-time alerts and stay prepared."
            39 -> "Review your journey. Open the app to see your contraction history and prepare for what's next."
            41 -> "Need to update your contraction data? Open Contraction Timer & Counter TL and keep tracking!"
            43 -> "Don't miss a beat! Use the app to ensure you're tracking each contraction accurately."
            45 -> "Keep your mind at ease. Use the app to stay informed and prepared for labor and delivery."
            47 -> "Stay in control! Track your contractions with Contraction Timer & Counter TL for accurate updates."
            50 -> "Need a reminder? Open the app to continue tracking and stay ready for any changes."
            else -> "" // No message for this day
        }
    }
}
