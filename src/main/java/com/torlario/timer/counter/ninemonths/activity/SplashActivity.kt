/*
 * Launch screen that installs the AndroidX splash screen and applies the saved language. After
 * three seconds it routes to onboarding or HomeActivity, depending on the "is_first_time" pref,
 * then finishes itself so Back never returns here.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.notification.NotificationDailyReceiver
import com.torlario.timer.counter.ninemonths.notification.ShowBroadcastReceiver
import com.torlario.timer.counter.ninemonths.widget.Constants
import java.util.Calendar

@Suppress("DEPRECATION")
class SplashActivity : BaseActivity() {
    private val tag = "SplashActivity"

    // Splash screen timer
    private val SPLASH_TIME_OUT = 3000L
    private val audioLink = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash library requires installSplashScreen to be called before super.onCreate.
        installSplashScreen().setKeepOnScreenCondition { true }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Only the first launch finds true here and stores false, so on every later launch the
        // check is skipped; that launch starts the reminder series.
        if (pref.getBoolean("is_first_time_notification", true)) {
            pref.putBoolean("is_first_time_notification", false)
            startReminders()
        }
        setLanguage()

        // The @Suppress covers this deprecated no-argument Handler constructor.
        Handler().postDelayed({
            // The default is false, so onboarding runs until some code stores true under
            // "is_first_time"; nothing in this file does.
            if (!pref.getBoolean("is_first_time", false)) {
                // On the onboarding path only, stores the current time plus 86,400,000 ms (24
                // hours ahead) under Constants.APPLaunchTime.
                pref.putLong(Constants.APPLaunchTime, System.currentTimeMillis() + 86400000)
                startActivity(Intent(this, OnBoradingOneActivity::class.java))
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
            }
            finish()
        }, SPLASH_TIME_OUT)
    }

    /**
     * Sets the first alarm of each reminder series; each receiver then sets its own next one.
     * ShowBroadcastReceiver's first post comes hours[0] = 6 hours ahead, NotificationDailyReceiver's
     * at the next 9:00.
     */
    private fun startReminders() {
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val series = PendingIntent.getBroadcast(this, 0, Intent(this, ShowBroadcastReceiver::class.java), flag)
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600 * 1000L * 6, series)

        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            if (before(Calendar.getInstance())) {
                add(Calendar.DATE, 1)
            }
        }
        val daily = PendingIntent.getBroadcast(this, 0, Intent(this, NotificationDailyReceiver::class.java), flag)
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, daily)
    }
}
