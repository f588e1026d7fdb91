/*
 * Shared setup and helpers for the Robolectric screen tests. reset puts the static app state back
 * to a known start, storeSurges writes surge history into preferences, and the Activity extensions
 * wrap reading text, clicking and taking what a screen started or showed.
 */
package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cloudkit.CloudKitServer
import com.torlario.timer.counter.ninemonths.Api.Services
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.torlario.timer.counter.ninemonths.widget.Preferences
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The CloudKit stand-in on this machine, and the process-wide state that each test starts from. */
object TestSupport {
    /**
     * Started by the first reset on port 0, so the OS picks a free port, and reused by every later
     * reset.
     */
    private var server: CloudKitServer? = null

    fun reset() {
        if (server == null) server = CloudKitServer(0).start()
        Services.SERVER_URL = server!!.url()
        HomeActivity.audioList.clear()
        HomeActivity.audioListAll.clear()
        Constants.isPurchaseValue = false
        Constants.isStop = false
        Constants.isTimerStart = false
        Constants.mediaPlayer = null
        // Gives each track url a 60000 ms duration with no preparation delay, so ShadowMediaPlayer
        // can prepare and play these sources.
        for (track in listOf("BackgroundMeditationTrack1", "GentleRain", "OceanWaves")) {
            val source = DataSource.toDataSource("https://audio.example/appcnt/mp3s/sleep-music/$track.mp3")
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(60000, 0))
        }
    }

    /**
     * A new Preferences over the current application on each read.
     */
    val pref get() = Preferences(RuntimeEnvironment.getApplication())

    /** Stores surges the way Home does: oldest first, in the formats HistoryActivity reads. */
    fun storeSurges(vararg surges: Triple<String, String, Int>, clockTimes: List<String> = surges.map { "10:00 am" }) {
        pref.putAudioList(Constants.START_TIME, ArrayList(surges.map { it.first }))
        pref.putAudioList(Constants.STOP_TIME, ArrayList(surges.map { it.second }))
        pref.putListInt(Constants.TIME_DIFFERENCE, ArrayList(surges.map { it.third }))
        pref.putListString(Constants.CURRENT_DATE_TIME, ArrayList(clockTimes))
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Takes and removes the oldest intent that this activity started, or gives null when there is
     * none.
     */
    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    fun Activity.nextClass(): String? = next()?.component?.className

    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
