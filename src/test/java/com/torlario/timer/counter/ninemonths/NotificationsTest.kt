/*
 * Calls the notification receivers and the scheduler directly, then reads the posted notifications
 * and the scheduled alarms through Robolectric's shadows. The series receiver posts titles 1 to 5
 * in turn and schedules each next one further out. The daily receivers step a stored index and
 * schedule their next run at 9:00. The scheduler and the repeating alarm receiver are checked for
 * setting and cancelling. No reset is called here, so each test relies on the fresh application
 * and preferences Robolectric provides.
 */
package com.torlario.timer.counter.ninemonths

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.notification.DailyAlarmReceiver
import com.torlario.timer.counter.ninemonths.notification.DailyNotificationScheduler
import com.torlario.timer.counter.ninemonths.notification.NotificationDailyCopyReceiver
import com.torlario.timer.counter.ninemonths.notification.NotificationDailyReceiver
import com.torlario.timer.counter.ninemonths.notification.ShowBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarmManager = context.getSystemService(AlarmManager::class.java)
    private val alarms get() = shadowOf(alarmManager).scheduledAlarms
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * Reads the text and title the builder put into the notification extras.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * The alarm must fall at exactly 9:00 local time and no more than a second before now.
     */
    private fun assertAtNine(alarm: org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm) {
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 1000)
    }

    @Test
    fun seriesPostsFiveTitlesInTurnThenStops() {
        // Delays after steps 1 to 4, in hours from the moment each notification is posted.
        val hours = listOf(24, 48, 72, 96)
        for (step in 1..5) {
            // Before step 5, cancels the alarm step 4 left, using a PendingIntent built to match
            // the receiver's, so that an empty list afterwards shows step 5 set none.
            if (step == 5) {
                alarmManager.cancel(PendingIntent.getBroadcast(context, 0, Intent(context, ShowBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
            val before = System.currentTimeMillis()
            ShowBroadcastReceiver().onReceive(context, Intent())
            val posted = notifications.getNotification(1)
            // Looks up the expected title by reflection on R.string, so step n maps to
            // titles_notification_n.
            assertEquals(context.getString(R.string::class.java.getField("titles_notification_$step").getInt(null)), posted.title())
            if (step < 5) {
                assertEquals(1, alarms.size)
                assertEquals((before + hours[step - 1] * 3600000L).toDouble(), alarms[0].triggerAtTime.toDouble(), 5000.0)
            } else {
                assertTrue(alarms.isEmpty())
            }
        }
        // A sixth call after the series has ended leaves the stored counter at 5.
        ShowBroadcastReceiver().onReceive(context, Intent())
        assertEquals(5, pref.getInt("IsFlyHourValue", 0))
    }

    @Test
    fun dailyTextsFollowTheDayUntilFifty() {
        // With no stored index, the first text is posted under id 1 and one 9:00 alarm is set.
        NotificationDailyReceiver().onReceive(context, Intent())
        assertEquals("Start tracking your contractions now to prepare for the big day.", notifications.getNotification(1).text())
        assertEquals(1, alarms.size)
        assertAtNine(alarms[0])

        // At index 31, no notification with id 32 is posted, yet a second alarm is scheduled.
        pref.putInt("IsDailyHourValue", 31)
        NotificationDailyReceiver().onReceive(context, Intent())
        assertNull(notifications.getNotification(32))
        assertEquals(2, alarms.size)

        // At index 50 the index still moves on to 51, but no further alarm is added.
        pref.putInt("IsDailyHourValue", 50)
        NotificationDailyReceiver().onReceive(context, Intent())
        assertEquals(51, pref.getInt("IsDailyHourValue", 0))
        assertEquals(2, alarms.size)
    }

    @Test
    fun dailyMessageListPostsTheStoredIndexAndSchedulesNineOClock() {
        // Index 3 posts notifications[3] under id 1001 and stores 4.
        pref.putInt("IsDailyHourValue", 3)
        NotificationDailyCopyReceiver().onReceive(context, Intent())
        assertEquals(NotificationDailyCopyReceiver().notifications[3], notifications.getNotification(1001).text())
        assertEquals(4, pref.getInt("IsDailyHourValue", 0))
        assertEquals(1, alarms.size)
        assertAtNine(alarms[0])

        // past the end of the list the messages start again, and so does the next alarm
        pref.putInt("IsDailyHourValue", 40)
        NotificationDailyCopyReceiver().onReceive(context, Intent())
        assertEquals(NotificationDailyCopyReceiver().notifications[0], notifications.getNotification(1001).text())
        assertEquals(41, pref.getInt("IsDailyHourValue", 0))
        assertEquals(1, alarms.size)
    }

    @Test
    fun schedulerSetsOneReminderAndPostsOrCancels() {
        val before = System.currentTimeMillis()
        // With true, setReminder schedules one alarm 23 hours ahead that targets the given
        // receiver.
        DailyNotificationScheduler.setReminder(context, NotificationDailyReceiver::class.java, true)
        assertEquals(1, alarms.size)
        assertEquals((before + 23 * 3600000L).toDouble(), alarms[0].triggerAtTime.toDouble(), 5000.0)
        assertEquals(NotificationDailyReceiver::class.java.name, shadowOf(alarms[0].operation).savedIntent.component!!.className)

        // showNotification posts one notification. After the reminder flag is stored as false, it
        // posts nothing new and the alarm is gone.
        DailyNotificationScheduler.showNotification(context, NotificationDailyReceiver::class.java)
        assertEquals(1, notifications.size())
        assertTrue(notifications.allNotifications[0].title().startsWith("Have you tried our pregnancy audios?"))

        pref.putBoolean(DailyNotificationScheduler.DailyNotificationReminder, false)
        DailyNotificationScheduler.showNotification(context, NotificationDailyReceiver::class.java)
        assertEquals(1, notifications.size())
        assertTrue(alarms.isEmpty())
    }

    @Test
    fun alarmReceiverSetsAndCancelsItsRepeatingAlarm() {
        val receiver = DailyAlarmReceiver()
        // setAlarm schedules one alarm that repeats every 60000 ms, which is one minute. A boot
        // broadcast passes through the receiver, and cancelAlarm then leaves no alarm.
        receiver.setAlarm(context)
        assertEquals(60000L, alarms.single().interval)
        receiver.onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        receiver.cancelAlarm(context)
        assertTrue(alarms.isEmpty())
    }
}
