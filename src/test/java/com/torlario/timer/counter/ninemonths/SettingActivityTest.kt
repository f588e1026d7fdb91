/*
 * Drives the settings screen under Robolectric: the track switches and drag reordering, the stored
 * switches and breathing pattern, the language picker, clearing surges, and the rows that open
 * pages and apps. Each test calls TestSupport.reset, then puts all three track urls in the static
 * HomeActivity.audioListAll and the first two in audioList. The track switches reflect those
 * lists, and the tests read the lists back to see what the screen changed. settings() builds a
 * fresh activity on each call and keeps its controller, so a test can rebuild the screen to check
 * what was stored. restoreLocale puts back the default locale, which choosing a language may
 * change.
 */
package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torlario.timer.counter.ninemonths.TestSupport.click
import com.torlario.timer.counter.ninemonths.TestSupport.next
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.TestSupport.storeSurges
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.NewsLetterActivity
import com.torlario.timer.counter.ninemonths.activity.PremiumActivity
import com.torlario.timer.counter.ninemonths.activity.SettingActivity
import com.torlario.timer.counter.ninemonths.activity.WebActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * These are the three urls that TestSupport.reset registers with ShadowMediaPlayer, so the
     * track rows and the player refer to the same sources.
     */
    private val tracks = listOf("BackgroundMeditationTrack1", "GentleRain", "OceanWaves").map { "https://audio.example/appcnt/mp3s/sleep-music/$it.mp3" }
    private val locale = Locale.getDefault()
    /**
     * Set by each settings() call. The language test reads it to reach the screen that owns the
     * dialog.
     */
    private lateinit var controller: ActivityController<SettingActivity>

    @Before
    fun setUp() {
        TestSupport.reset()
        HomeActivity.audioListAll.addAll(tracks)
        HomeActivity.audioList.addAll(tracks.take(2))
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Draining the main looper after setup lets the RecyclerView lay out, so its view holders can
     * be found by position.
     */
    private fun settings(): SettingActivity {
        controller = Robolectric.buildActivity(SettingActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /**
     * Finds the toggle in the row bound at this adapter position; it fails at the !! if that row
     * has no bound view holder.
     */
    private fun SettingActivity.switchAt(position: Int): SwitchCompat =
        findViewById<RecyclerView>(R.id.rvTrack).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.switchToggle)

    @Test
    fun trackSwitchesKeepAtLeastOneTrackOn() {
        val settings = settings()
        val rows = settings.findViewById<RecyclerView>(R.id.rvTrack)
        assertEquals("BackgroundMeditationTrack1", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<AppCompatTextView>(R.id.tvTrackName).text)
        // The first two tracks are in audioList, so the expected switch states are on, on, off.
        assertEquals(listOf(true, true, false), (0..2).map { settings.switchAt(it).isChecked })

        // Turning the third track on appends its url, so audioList holds all three in list order.
        settings.switchAt(2).performClick()
        assertEquals(tracks, HomeActivity.audioList)
        assertEquals(tracks[0], Constants.link)
        // With the first two turned off, only the third url is left in audioList.
        settings.switchAt(0).performClick()
        settings.switchAt(1).performClick()
        assertEquals(listOf(tracks[2]), HomeActivity.audioList)

        // Turning off the only track that is still on is refused: the toast appears, audioList
        // keeps the third url, and once the looper has run the switch shows on again.
        settings.switchAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("You can’t off this audio. Atleast one audio must be on.", TestSupport.toast())
        assertEquals(listOf(tracks[2]), HomeActivity.audioList)
        assertTrue(settings.switchAt(2).isChecked)
    }

    @Test
    fun dragReordersTracksOnlyWhenPurchased() {
        // Unpaid, the list gets no ItemTouchHelper, which RecyclerView counts as one of its item
        // decorations.
        assertEquals(0, settings().findViewById<RecyclerView>(R.id.rvTrack).itemDecorationCount)

        // Set before the second settings() call, so the new screen is built as purchased.
        Constants.isPurchaseValue = true
        val settings = settings()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ivPremium).visibility)
        val rows = settings.findViewById<RecyclerView>(R.id.rvTrack)
        val helper = rows.getItemDecorationAt(0) as ItemTouchHelper
        // The callback is read from ItemTouchHelper's private mCallback field, so that a drag can
        // be simulated by calling onMove directly, without touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Trace: [Track1, Rain, Ocean] becomes [Rain, Track1, Ocean], then [Rain, Ocean, Track1].
        // audioList keeps only the tracks that are on, in the new order, so it ends as [Rain,
        // Track1]. The idle between the moves lets position 1 hold the moved row before the second
        // onMove.
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        ShadowLooper.idleMainLooper()
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(1)!!, rows.findViewHolderForAdapterPosition(2)!!)
        assertEquals(listOf(tracks[1], tracks[2], tracks[0]), HomeActivity.audioListAll)
        assertEquals(listOf(tracks[1], tracks[0]), HomeActivity.audioList)
    }

    @Test
    fun switchesAndBreathingPatternAreStored() {
        val settings = settings()
        settings.click(R.id.switchBgMusic)
        settings.click(R.id.switchCountingAudio)
        assertTrue(pref.getBoolean(Constants.isBackgroundMusic, false))
        assertTrue(pref.getBoolean(Constants.isCountingAudio, false))
        // Reading the 4S key with a default of true shows that false was actually written, not
        // that the key was left unset.
        settings.click(R.id.llBreathingPattern2)
        assertTrue(pref.getBoolean(Constants.BREATHING_PATTERN_3S, false))
        assertFalse(pref.getBoolean(Constants.BREATHING_PATTERN_4S, true))

        // A new screen reads the stored values back; a white tvBreathingPattern2 marks pattern 2
        // as the selected one.
        val restored = settings()
        assertTrue(restored.findViewById<SwitchCompat>(R.id.switchBgMusic).isChecked)
        assertEquals(restored.getColor(R.color.white), restored.findViewById<AppCompatTextView>(R.id.tvBreathingPattern2).currentTextColor)
    }

    @Test
    fun languageIsStoredAndReportedToHome() {
        settings().click(R.id.llLanguage)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks position 2 with row id 2; that entry is expected to store fr under My_Lang.
        dialog.listView.performItemClick(null, 2, 2)
        ShadowLooper.idleMainLooper()
        assertEquals("fr", pref.getString("My_Lang"))

        // Going back is expected to finish with RESULT_OK and an isUpdateLanguage extra, so the
        // caller can tell that the language changed.
        val settings = controller.get()
        settings.click(R.id.ivBack)
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertTrue(shadowOf(settings).resultIntent.getBooleanExtra("isUpdateLanguage", false))
    }

    @Test
    fun clearsAllSurgesAfterConfirming() {
        val settings = settings()
        // With no surges stored, the screen only shows a toast and opens no confirmation dialog.
        settings.click(R.id.llClearAllSurges)
        assertEquals("You don't have any surges", TestSupport.toast())

        // One 40-second surge written through storeSurges. Confirming with btnYes should leave
        // TIME_DIFFERENCE empty.
        storeSurges(Triple("01-03-2026 10:00:00", "01-03-2026 10:00:40", 40))
        settings.click(R.id.llClearAllSurges)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYes).performClick()
        assertEquals("Clear all surges", TestSupport.toast())
        assertTrue(pref.getListInt(Constants.TIME_DIFFERENCE).isEmpty())
    }

    @Test
    fun rowsOpenTheirPagesAndApps() {
        val settings = settings()
        val pages = mapOf(
            R.id.llHelp to "https://app-help.example/contraction-counter-app-help/",
            R.id.llContractionInfoApp to "https://timer-info.example/faq//",
            R.id.llPrivacyPolicy to settings.getString(R.string.policy_link),
            R.id.llAudioTips to settings.getString(R.string.audio_tips_link)
        )
        for ((id, url) in pages) {
            settings.click(id)
            val page = settings.next()!!
            assertEquals(WebActivity::class.java.name, page.component!!.className)
            assertEquals(url, page.getStringExtra("url"))
        }
        settings.click(R.id.llContactApp)
        // The contact and share rows start a chooser, so the real mail or share intent is the
        // EXTRA_INTENT inside the started one. For a mailto uri, the scheme-specific part is the
        // address.
        val mail = settings.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("hello@support-mail.example", mail.data!!.schemeSpecificPart)
        settings.click(R.id.llRateApp)
        assertEquals("market://details?id=${settings.packageName}", settings.next()!!.dataString)
        settings.click(R.id.llShareApp)
        assertEquals(Intent.ACTION_SEND, settings.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        settings.click(R.id.llNewsletterSignup)
        assertEquals(NewsLetterActivity::class.java.name, settings.next()!!.component!!.className)

        // ivPremium starts PremiumActivity for a result. receiveResult returns RESULT_OK for that
        // request after isPurchaseValue has been set true, and the screen is then expected to hide
        // ivPremium.
        settings.click(R.id.ivPremium)
        val premium = shadowOf(settings).nextStartedActivityForResult
        assertEquals(PremiumActivity::class.java.name, premium.intent.component!!.className)
        Constants.isPurchaseValue = true
        shadowOf(settings).receiveResult(premium.intent, Activity.RESULT_OK, Intent())
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ivPremium).visibility)
    }
}
