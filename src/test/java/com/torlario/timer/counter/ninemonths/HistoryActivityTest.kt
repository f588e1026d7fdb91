package com.torlario.timer.counter.ninemonths

import android.content.Intent
import android.net.Uri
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        storeSurges(
            Triple("01-03-2026 10:00:00", "01-03-2026 10:00:40", 40),
            Triple("01-03-2026 10:05:00", "01-03-2026 10:05:50", 50),
            Triple("01-03-2026 10:12:00", "01-03-2026 10:13:00", 60),
            clockTimes = listOf("10:00 am", "10:05 am", "10:12 am")
        )
    }

    private fun history(): HistoryActivity {
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return history
    }

    private fun HistoryActivity.row(position: Int): View =
        findViewById<RecyclerView>(R.id.rvSound).findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsSurgesNewestFirstWithDurationTimeAndGap() {
        val history = history()
        assertEquals("60", history.text(R.id.tvLastSurgeValue))
        assertEquals("3", history.text(R.id.tvTotalSurgeValue))
        assertEquals(listOf("60 seconds", "50 seconds", "40 seconds"), (0..2).map { history.row(it).text(R.id.tvSeconds) })
        assertEquals(listOf("10:12 AM", "10:05 AM", "10:00 AM"), (0..2).map { history.row(it).text(R.id.tvTime) })
        // the gap between the middle surge's start and the stop of the one before it
        assertEquals("04:20 minutes", history.row(1).text(R.id.tvTotalSeconds))
        assertEquals(View.GONE, history.row(2).findViewById<View>(R.id.tvTotalSeconds).visibility)
    }

    @Test
    fun deletesOneSurgeAfterConfirming() {
        val history = history()
        history.row(0).performClick()
        confirm()
        assertEquals("Surge deleted", TestSupport.toast())
        assertEquals(listOf(40, 50), pref.getListInt(Constants.TIME_DIFFERENCE))
        assertEquals(listOf("01-03-2026 10:00:00", "01-03-2026 10:05:00"), pref.getAudioList(Constants.START_TIME))
        assertEquals("50", history.text(R.id.tvLastSurgeValue))
        assertEquals("02", history.text(R.id.tvTotalSurgeValue))
        assertEquals(listOf("10:05 AM", "10:00 AM"), (0..1).map { history.row(it).text(R.id.tvTime) })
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
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.torlario.timer.counter.ninemonths.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("toShare.png"))
    }

    @Test
    fun countsTimeSinceTheLastSurge() {
        val now = SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH).format(Date())
        storeSurges(Triple(now, now, 0))
        pref.putBoolean(Constants.STOPWATCH, true)
        val history = history()
        assertTrue(history.text(R.id.tvTimeSinceLastSurge) in listOf("00", "01", "02"))
        assertEquals("seconds", history.text(R.id.tvLastLAbel))
        assertTrue(history.text(R.id.tvTimeSinceFirstSurge) in listOf("00", "01", "02"))
    }
}
