/*
 * Drives the home screen under Robolectric and checks what each user action leaves behind. The
 * surge timer writes start, stop and duration lists to the shared preferences, and the history
 * screen reads them back. Stored surges feed the summary counters, which a "clear_history" local
 * broadcast recomputes. Each icon starts its own screen, and the background track list fills the
 * static HomeActivity lists that play-next steps through. Every test first calls
 * TestSupport.reset, because the flags and lists checked here are statics on Constants and
 * HomeActivity that would otherwise carry over between tests.
 */
package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.torlario.timer.counter.ninemonths.TestSupport.click
import com.torlario.timer.counter.ninemonths.TestSupport.next
import com.torlario.timer.counter.ninemonths.TestSupport.nextClass
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.TestSupport.storeSurges
import com.torlario.timer.counter.ninemonths.TestSupport.text
import com.torlario.timer.counter.ninemonths.activity.AIChatActivity
import com.torlario.timer.counter.ninemonths.activity.AIChatPremiumActivity
import com.torlario.timer.counter.ninemonths.activity.AboutUsActivity
import com.torlario.timer.counter.ninemonths.activity.HistoryActivity
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.HomeFinishTimer
import com.torlario.timer.counter.ninemonths.activity.OnBoardingActivity
import com.torlario.timer.counter.ninemonths.activity.PremiumActivity
import com.torlario.timer.counter.ninemonths.activity.SettingActivity
import com.torlario.timer.counter.ninemonths.activity.SurgeInProgressActivity
import com.torlario.timer.counter.ninemonths.activity.ToolsActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * setup() takes the activity through create, start and resume with its views attached, so
     * clicks and text reads work straight away.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Polls for up to ten seconds until the background load fills HomeActivity.audioListAll,
     * idling the main looper on each pass so that callbacks posted there can run. On timeout it
     * returns quietly, and the asserts that follow then fail.
     */
    private fun awaitTracks() {
        val until = System.currentTimeMillis() + 10000
        while (HomeActivity.audioListAll.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun surgeTimedStartToStopIsStoredAndShownInHistory() {
        val home = home()
        home.click(R.id.llStart)
        assertTrue(Constants.isTimerStart)
        assertEquals("Stop", home.text(R.id.tvStart))
        // Waits just over one second of real time, so that the stored difference, kept in whole
        // seconds, is at least 1.
        Thread.sleep(1100)
        home.click(R.id.llStart)

        assertFalse(Constants.isTimerStart)
        assertEquals("Start", home.text(R.id.tvStart))
        assertEquals("00:00", home.text(R.id.tvTimer))
        // Start and stop are stored as text in this pattern. Parsing both and dividing the
        // millisecond gap by 1000 gives the duration the stored seconds must match to within one.
        val format = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
        val start = format.parse(pref.getAudioList(Constants.START_TIME).single())!!
        val stop = format.parse(pref.getAudioList(Constants.STOP_TIME).single())!!
        val seconds = pref.getListInt(Constants.TIME_DIFFERENCE).single()
        assertTrue(seconds >= 1)
        assertEquals(((stop.time - start.time) / 1000).toDouble(), seconds.toDouble(), 1.0)
        // The display list holds only the start time in hh:mm a form, for example "10:05 AM".
        assertEquals(SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(start), pref.getListString(Constants.CURRENT_DATE_TIME).single())
        assertTrue(pref.getBoolean(Constants.STOPWATCH, false))
        assertEquals("01", home.text(R.id.AvgCount))

        // A fresh history screen reads the same preferences, so it shows the surge that was just
        // stored as both the last and the only one.
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        assertEquals("$seconds", history.text(R.id.tvLastSurgeValue))
        assertEquals("1", history.text(R.id.tvTotalSurgeValue))
    }

    @Test
    fun summaryAveragesStoredSurgesAndFollowsClearHistory() {
        // Not stored in start order: the gaps are taken between starts sorted by time.
        storeSurges(
            Triple("01-03-2026 10:05:00", "01-03-2026 10:05:50", 50),
            Triple("01-03-2026 10:00:00", "01-03-2026 10:00:40", 40),
            Triple("01-03-2026 10:12:00", "01-03-2026 10:13:00", 60)
        )
        val home = home()
        assertEquals("03", home.text(R.id.AvgCount))
        assertEquals("50", home.text(R.id.tvavgValue))
        // Sorting the starts gives 10:00, 10:05 and 10:12, so the gaps are 300 and 420 seconds
        // with a mean of 360. The durations 40, 50 and 60 average 50.
        assertEquals("360", home.text(R.id.tvavgFrequencyValue))

        // Replaces the stored surges with a single one, then sends the local broadcast the screen
        // listens for; idling the looper delivers it. With one surge there is no gap, so the
        // frequency shows "00".
        storeSurges(Triple("01-03-2026 10:00:00", "01-03-2026 10:00:40", 40))
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("clear_history"))
        ShadowLooper.idleMainLooper()
        assertEquals("01", home.text(R.id.AvgCount))
        assertEquals("40", home.text(R.id.tvavgValue))
        assertEquals("00", home.text(R.id.tvavgFrequencyValue))

        // With no surges stored, both the count and the average fall back to "00".
        storeSurges()
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("clear_history"))
        ShadowLooper.idleMainLooper()
        assertEquals("00", home.text(R.id.AvgCount))
        assertEquals("00", home.text(R.id.tvavgValue))
    }

    @Test
    fun everyControlOpensItsScreen() {
        val home = home()
        val targets = mapOf(
            R.id.ivChart to HistoryActivity::class.java, R.id.ivSetting to SettingActivity::class.java,
            R.id.ivTool to ToolsActivity::class.java, R.id.ivMenu to AboutUsActivity::class.java,
            R.id.ivImage to AIChatPremiumActivity::class.java, R.id.ivClock to SurgeInProgressActivity::class.java
        )
        // Each click is checked against the next started activity at once, so one intent is taken
        // per control in map order.
        for ((id, screen) in targets) {
            home.click(id)
            assertEquals(screen.name, home.nextClass())
        }
        // Help and premium also carry extras: help asks OnBoardingActivity for its help pages, and
        // premium marks the visit as not the first.
        home.click(R.id.ivFaq)
        val help = home.next()!!
        assertEquals(OnBoardingActivity::class.java.name, help.component!!.className)
        assertTrue(help.getBooleanExtra(Constants.SHOW_HELP, false))
        home.click(R.id.ivPremium)
        val premium = home.next()!!
        assertEquals(PremiumActivity::class.java.name, premium.component!!.className)
        assertFalse(premium.getBooleanExtra("isFirst", true))

        // Once the purchase flag is set, the same image icon opens the plain chat screen instead
        // of the premium one.
        Constants.isPurchaseValue = true
        home.click(R.id.ivImage)
        assertEquals(AIChatActivity::class.java.name, home.nextClass())

        home.click(R.id.ivSetting)
        // Settings is started for a result. A result without the language flag leaves home alive,
        // while one with the flag set ends it once the looper has run.
        val settings = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, Intent().putExtra("isUpdateLanguage", false))
        assertFalse(home.isDestroyed)
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, Intent().putExtra("isUpdateLanguage", true))
        ShadowLooper.idleMainLooper()
        assertTrue(home.isDestroyed)
    }

    @Test
    fun tracksFromTheStandInServerLoadInIdOrderAndPlayNextMoves() {
        val home = home()
        awaitTracks()
        // The tracks are expected in id order, which here is this name order.
        val expected = listOf("BackgroundMeditationTrack1", "GentleRain", "OceanWaves").map { "https://audio.example/appcnt/mp3s/sleep-music/$it.mp3" }
        assertEquals(expected, HomeActivity.audioListAll)
        assertEquals(expected, HomeActivity.audioList)
        assertEquals(expected[0], Constants.link)

        // Play next moves to the second URL. nowPlay counts from 1, so 2 is the second track, and
        // the shadow player's data source confirms that the URL was set.
        home.click(R.id.ivPlayNext)
        assertEquals(expected[1], Constants.link)
        assertEquals(2, Constants.nowPlay)
        assertEquals(DataSource.toDataSource(expected[1]), shadowOf(Constants.mediaPlayer).dataSource)

        // Stop and play flip Constants.isStop and swap which of the two buttons is shown.
        home.click(R.id.ivChangeStop)
        assertTrue(Constants.isStop)
        assertEquals(android.view.View.VISIBLE, home.findViewById<android.view.View>(R.id.ivChangePlay).visibility)
        home.click(R.id.ivChangePlay)
        assertFalse(Constants.isStop)
        assertEquals(android.view.View.GONE, home.findViewById<android.view.View>(R.id.ivChangePlay).visibility)
    }

    @Test
    fun withoutConnectionNoTracksLoadAndTheFixedTrackIsSet() {
        // Clearing the active network makes the screen skip the load, so the list stays empty,
        // nowPlay stays 0 and the link falls back to the fixed first track.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        home()
        assertTrue(HomeActivity.audioListAll.isEmpty())
        assertEquals(0, Constants.nowPlay)
        assertTrue(Constants.link.endsWith("BackgroundMeditationTrack1.mp3"))
    }

    @Test
    fun rateBroadcastShowsTheDialog() {
        val home = home()
        // The rate dialog is triggered by a global broadcast with this action, unlike the local
        // clear_history broadcast.
        home.sendBroadcast(Intent(Constants.SendRateDialog))
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // checkActivities(true) makes Robolectric throw when no activity matches an intent. The
        // market link therefore fails and the screen shows its fallback toast, whose text starts
        // with a space.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        dialog.findViewById<android.view.View>(R.id.cvRateNow).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(" Unable to find market app", TestSupport.toast())
    }

    @Test
    fun fiveMinuteTimerHandsAReviewToHome() {
        val home = home()
        // The lambda returns 0 and FakeReviewManager supplies the review request. onFinish is
        // called directly instead of waiting out the timer, and idling the looper lets the
        // request's result store the flag and set home.reviewInfo.
        val timer = HomeFinishTimer({ 0 }, FakeReviewManager(home).requestReviewFlow(), home)
        timer.onFinish()
        ShadowLooper.idleMainLooper()
        assertTrue(pref.getBoolean("Is_HomeReview", false))
        assertNotNull(home.reviewInfo)
    }
}
