/*
 * Runs once when the process starts. It stores itself in a static field, sets up the RevenueCat
 * purchases SDK with debug logging, forces light mode and caches the AudioManager, so other
 * classes can reach these through the companion without a Context.
 */
package com.torlario.timer.counter.ninemonths.baseclass

import android.app.Application
import android.media.AudioManager
import androidx.appcompat.app.AppCompatDelegate
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appInstance = this;
        // This is Revenuecat
        Purchases.logLevel = LogLevel.DEBUG
        Purchases.configure(PurchasesConfiguration.Builder(this, "YOUR_REVENUECAT_API_KEY").build())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        am = appInstance!!.getSystemService(AUDIO_SERVICE) as AudioManager

    }

    companion object {
        var appInstance: App? = null
            private set
        /**
         * This is lateinit, so reading it before onCreate has run throws.
         */
        lateinit var am: AudioManager
    }


}
