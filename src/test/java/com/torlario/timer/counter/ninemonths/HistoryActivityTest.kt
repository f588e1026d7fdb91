/*
 * Robolectric tests for the history screen, each starting from TestSupport.reset and three stored
 * surges of 40, 50 and 60 seconds started at 11:55, 12:00 and 12:07. They check that rows list
 * newest first with duration, clock time and the gap to the surge before, that deleting one surge
 * or all of them goes through a confirm dialog and rewrites the stored lists, that sharing sends a
 * PNG through the file provider, and that the time-since counters read in seconds or hours and
 * stop when the screen is left.
 */
package com.torlario.timer.counter.ninemonths

import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlario.timer.counter.ninemonths.TestSupport.click
import com.torlario.timer.counter.ninemonths.TestSupport.next
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.TestSupport.storeSurges
import com.torlario.timer.counter.ninemonths.TestSupport.text
import com.torlario.timer.counter.ninemonths.activity.HistoryActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        // Each Triple is start, stop and their difference in seconds: 11:55:00 to 11:55:40 is 40.
        storeSurges(
            Triple("01-03-2026 11:55:00", "01-03-2026 11:55:40", 40),
            Triple("01-03-2026 12:00:00", "01-03-2026 12:00:50", 50),
            Triple("01-03-2026 12:07:00", "01-03-2026 12:08:00", 60),
            clockTimes = listOf("11:55 am", "12:00 pm", "12:07 pm")
        )
    }

    private fun history(): HistoryActivity {
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // Runs pending main-thread work so the list and summary are bound before a test reads
        // them.
        ShadowLooper.idleMainLooper()
        return history
    }

    private fun HistoryActivity.row(position: Int): View =
        findViewById<RecyclerView>(R.id.rvSound).findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirm() {
        // Taps the yes button of the latest dialog, then idles so the change reaches the views.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsSurgesNewestFirstWithDurationTimeAndGap() {
        val history = history()
        assertEquals("60", history.text(R.id.tvLastSurgeValue))
        assertEquals("3", history.text(R.id.tvTotalSurgeValue))
        // Stored oldest first, the rows come back newest first.
        assertEquals(listOf("60 seconds", "50 seconds", "40 seconds"), (0..2).map { history.row(it).text(R.id.tvSeconds) })
        assertEquals(listOf("12:07 PM", "12:00 PM", "11:55 AM"), (0..2).map { history.row(it).text(R.id.tvTime) })
        // the gap between a surge's start and the stop of the one before it, across noon
        assertEquals("04:20 minutes", history.row(1).text(R.id.tvTotalSeconds))
        // Row 2 is the oldest surge, with no earlier one to measure a gap to.
        assertEquals(View.GONE, history.row(2).findViewById<View>(R.id.tvTotalSeconds).visibility)
    }

    @Test
    fun deletesOneSurgeAfterConfirming() {
        val history = history()
        // Tapping row 0 asks to delete the newest surge, the 60-second one at 12:07.
        history.row(0).performClick()
        confirm()
        assertEquals("Surge deleted", TestSupport.toast())
        assertEquals(listOf(40, 50), pref.getListInt(Constants.TIME_DIFFERENCE))
        // The remaining entries keep their stored order.
        assertEquals(listOf("01-03-2026 11:55:00", "01-03-2026 12:00:00"), pref.getAudioList(Constants.START_TIME))
        assertEquals("50", history.text(R.id.tvLastSurgeValue))
        // After a delete the total shows padded to two digits, while the first load showed 3.
        assertEquals("02", history.text(R.id.tvTotalSurgeValue))
        assertEquals(listOf("12:00 PM", "11:55 AM"), (0..1).map { history.row(it).text(R.id.tvTime) })
    }

    @Test
    fun clearsAllAfterConfirmingAndSaysSoWhenEmpty() {
        val history = history()
        history.click(R.id.tvClearAll)
        confirm()
        assertEquals("Clear all surges", TestSupport.toast())
        assertTrue(pref.getAudioList(Constants.START_TIME).isEmpty())
        assertTrue(pref.getListInt(Constants.TIME_DIFFERENCE).isEmpty())
        assertEquals(0, history.findViewById<RecyclerView>(R.id.rvSound).adapter!!.itemCount)

        // With nothing stored, clear all and share both answer with a toast and start no activity.
        history.click(R.id.tvClearAll)
        assertEquals("You don't have any surges", TestSupport.toast())
        history.click(R.id.ivShare)
        assertEquals("You don't have any surges", TestSupport.toast())
        assertEquals(null, history.next())
    }

    @Test
    fun sharesAScreenshotThroughTheFileProvider() {
        val history = history()
        history.click(R.id.ivShare)
        val chooser = history.next()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the share intent under EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority is the package name followed by .provider.
        assertEquals("com.torlario.timer.counter.ninemonths.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("toShare.png"))
    }

    @Test
    fun countsTimeSinceTheLastSurgeAndStopsCountingWhenLeft() {
        val now = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Date())
        // A surge that starts and stops now, so both counters begin near zero; the accepted values
        // leave up to two seconds for the test to run.
        storeSurges(Triple(now, now, 0))
        // HomeActivity.stopSurge sets the same flag after storing a surge.
        pref.putBoolean(Constants.STOPWATCH, true)
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.get().text(R.id.tvTimeSinceLastSurge) in listOf("00", "01", "02"))
        assertEquals("seconds", screen.get().text(R.id.tvLastLAbel))
        assertTrue(screen.get().text(R.id.tvTimeSinceFirstSurge) in listOf("00", "01", "02"))
        // leaving the screen ends both one-second counters
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        // Duration.ZERO means no task is left scheduled on the main looper, so neither counter
        // reposts itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)

        val zone = TimeZone.getDefault()
        try {
            // a zone where it is now past 14:00, so a surge three hours ago stopped before noon
            val hour = System.currentTimeMillis() / 3600000 % 24
            // An offset of 14 minus that hour puts local time between 14:00 and 14:59, e.g. at 09
            // UTC the zone is GMT+05:00; %+03d writes the sign and two digits.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+03d:00", 14 - hour)))
            // Three hours back lands between 11:00 and 11:59 local time on the same day.
            val before = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Date(System.currentTimeMillis() - 3 * 3600000L))
            storeSurges(Triple(before, before, 0))
            val history = history()
            // Three hours reads 03 with the hours label in place of seconds.
            assertEquals("03", history.text(R.id.tvTimeSinceLastSurge))
            assertEquals("hours", history.text(R.id.tvLastLAbel))
            assertEquals("03", history.text(R.id.tvTimeSinceFirstSurge))
        } finally {
            // Puts back the zone the test started with, even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
