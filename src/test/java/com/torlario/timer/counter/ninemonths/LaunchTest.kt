/*
 * Starts the splash screen and checks where it leads and which alarms it sets. On a first run it
 * opens the video onboarding, stores a launch time at least a day ahead, and schedules a series
 * reminder six hours out and a daily one at 9:00. Once the first-run flags are stored, it opens
 * home and schedules nothing. The alarms getter reads a new shadow of the application's
 * AlarmManager on every use.
 */
package com.torlario.timer.counter.ninemonths

import android.app.AlarmManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.revenuecat.purchases.Purchases
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoradingOneActivity
import com.torlario.timer.counter.ninemonths.activity.SplashActivity
import com.torlario.timer.counter.ninemonths.notification.NotificationDailyReceiver
import com.torlario.timer.counter.ninemonths.notification.ShowBroadcastReceiver
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.torlario.timer.counter.ninemonths.widget.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))

    /**
     * The splash moves on after a delay. Idling the main looper through three seconds of clock
     * time runs it, after which the splash must be finishing.
     */
    private fun launch(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        return splash
    }

    @Test
    fun firstRunOpensVideoOnboardingAndStartsReminders() {
        // Purchases must already be configured by the time a test body runs.
        assertNotNull(Purchases.sharedInstance)
        val before = System.currentTimeMillis()
        val splash = launch()
        assertEquals(OnBoradingOneActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // 86400000 ms is one day, so the stored launch time lies at least a day after the launch.
        assertTrue(Preferences(context).getLong(Constants.APPLaunchTime, 0) >= before + 86400000)

        // Keys each alarm by the receiver class its PendingIntent targets; getValue throws if
        // either kind is missing.
        val scheduled = alarms.scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.component!!.className }
        val series = scheduled.getValue(ShowBroadcastReceiver::class.java.name)
        // Expects six hours after launch, within five seconds.
        assertEquals((before + 6 * 3600 * 1000L).toDouble(), series.triggerAtTime.toDouble(), 5000.0)
        val daily = Calendar.getInstance().apply { timeInMillis = scheduled.getValue(NotificationDailyReceiver::class.java.name).triggerAtTime }
        assertEquals(9, daily.get(Calendar.HOUR_OF_DAY))
        assertTrue(daily.timeInMillis > before)
    }

    @Test
    fun laterRunOpensHomeAndSchedulesNothing() {
        // These two stored flags mark the app as already set up, which skips onboarding and
        // reminders.
        Preferences(context).putBoolean("is_first_time", true)
        Preferences(context).putBoolean("is_first_time_notification", false)
        val splash = launch()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
