package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloudkit.CloudKitServer
import com.torlario.timer.counter.ninemonths.Api.Services
import com.torlario.timer.counter.ninemonths.activity.SplashActivity
import com.torlario.timer.counter.ninemonths.widget.Preferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/**
 * The start command (see the README): runs the app in Robolectric as a phone starts it, the
 * Application and then the launcher SplashActivity, lets the splash's 3 seconds pass and prints
 * the screen that opened. -Dreturning=true starts it as a later launch, which opens Home.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = CloudKitServer(0).start()
        Services.SERVER_URL = server.url()
        // The host's part: Robolectric's player prepares only sources it has media info for
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        if (System.getProperty("returning") == "true") {
            Preferences(RuntimeEnvironment.getApplication()).putBoolean("is_first_time", true)
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val intent = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("Screen: " + screen.javaClass.name)
        printTexts(screen.window.decorView)
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
