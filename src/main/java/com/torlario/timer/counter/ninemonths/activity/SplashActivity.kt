/*
 * Launch screen that installs the AndroidX splash screen and applies the saved language. After
 * three seconds it routes to onboarding or HomeActivity, depending on the "is_first_time" pref,
 * then finishes itself so Back never returns here.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.splashscreen.SplashScreen
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.widget.Constants

@Suppress("DEPRECATION")
class SplashActivity : BaseActivity() {
    private val tag = "SplashActivity"

    // Splash screen timer
    private val SPLASH_TIME_OUT = 3000L
    private val audioLink = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash library requires installSplashScreen to be called before super.onCreate.
        SplashScreen.installSplashScreen(this).setKeepOnScreenCondition { true }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Only the first launch finds true here and stores false, so on every later launch the
        // check is skipped.
        if (pref.getBoolean("is_first_time_notification", true)) {
            pref.putBoolean("is_first_time_notification", false)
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
}
