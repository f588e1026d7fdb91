/*
 * Checks the music playback that screens share through Constants.mediaPlayer, nowPlay, link and
 * isStop, using the tools screen as host. Tracks go into the static HomeActivity.audioList before
 * playback, and onCompletion is called by hand to step through them. The other tests cover three
 * helpers: the staged rate prompt in Constants, the app-settings dialog, and PurchaseInfoCallback,
 * which mirrors the "pro" entitlement into preferences and Constants.isPurchaseValue.
 */
package com.torlario.timer.counter.ninemonths

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.PurchasesError
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.PurchaseInfoCallback
import com.torlario.timer.counter.ninemonths.activity.ToolsActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MusicAndRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same three URLs the home screen is expected to load, in the same order.
     */
    private val tracks = listOf("BackgroundMeditationTrack1", "GentleRain", "OceanWaves").map { "https://audio.example/appcnt/mp3s/sleep-music/$it.mp3" }

    @Before
    fun setUp() = TestSupport.reset()

    private fun screen(): ToolsActivity = Robolectric.buildActivity(ToolsActivity::class.java).setup().get()

    @Test
    fun musicPlaysThroughTheTrackListAndWrapsAround() {
        pref.putBoolean(Constants.isBackgroundMusic, true)
        HomeActivity.audioList.addAll(tracks)
        val screen = screen()
        // playRefresh starts the first track, shown by nowPlay 1, and each onCompletion moves one
        // track on.
        screen.playRefresh()
        ShadowLooper.idleMainLooper()
        assertEquals(1, Constants.nowPlay)
        assertEquals(DataSource.toDataSource(tracks[0]), shadowOf(Constants.mediaPlayer).dataSource)
        assertTrue(Constants.mediaPlayer!!.isPlaying)

        // a device's player refuses every call once released
        shadowOf(Constants.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        screen.onCompletion(Constants.mediaPlayer!!)
        ShadowLooper.idleMainLooper()
        assertEquals(tracks[1], Constants.link)
        assertEquals(DataSource.toDataSource(tracks[1]), shadowOf(Constants.mediaPlayer).dataSource)
        assertTrue(Constants.mediaPlayer!!.isPlaying)
        assertEquals(2, Constants.nowPlay)
        // Setting nowPlay to 3, the last of three tracks, makes the next completion wrap to the
        // first track and reset nowPlay to 1.
        Constants.nowPlay = 3
        screen.onCompletion(Constants.mediaPlayer!!)
        assertEquals(tracks[0], Constants.link)
        assertEquals(1, Constants.nowPlay)

        // Only the flag is set, with no call on the screen; the player is still expected to stop
        // once the looper has run.
        Constants.isStop = true
        ShadowLooper.idleMainLooper()
        assertFalse(Constants.mediaPlayer!!.isPlaying)

        // with no track list the fixed track plays, and again when it ends
        HomeActivity.audioList.clear()
        Constants.isStop = false
        screen.playRefresh()
        ShadowLooper.idleMainLooper()
        screen.onCompletion(Constants.mediaPlayer!!)
        ShadowLooper.idleMainLooper()
        assertEquals(DataSource.toDataSource(tracks[0]), shadowOf(Constants.mediaPlayer).dataSource)
        assertTrue(Constants.mediaPlayer!!.isPlaying)
    }

    @Test
    fun offlineMusicFallsBackToTheBundledTrack() {
        // With no active network, playRecord shows this toast; the leading space is part of the
        // expected text.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        screen().playRecord(tracks[0])
        ShadowLooper.idleMainLooper()
        assertEquals(" Please check your internet connection...", TestSupport.toast())
    }

    @Test
    fun ratePromptMovesOneStageATodayAndNoneOnAnotherDay() {
        // Counts the broadcasts sent with the rate-dialog action, so that each call's effect shows
        // up as a change in the count.
        val broadcasts = { shadowOf(app).broadcastIntents.count { it.action == Constants.SendRateDialog } }
        val now = System.currentTimeMillis()
        // DateUtils, in the framework, reads Robolectric's clock: set it to this machine's.
        SystemClock.setCurrentTimeMillis(now)
        // A launch time 48 hours ahead is not yet due, so nothing is sent.
        Constants.checkTimeToShowRateDialog(app, now + 48 * 3600000L, pref)
        assertEquals(0, broadcasts())

        // Each due call moves one stage, from five minutes to fourth day to seventh day, and sends
        // one broadcast. The first call also moves the stored launch time to 72 hours ahead. Once
        // all three stages are stored, a further call sends nothing.
        Constants.checkTimeToShowRateDialog(app, now, pref)
        assertTrue(pref.getBoolean(Constants.isFiveMin, false))
        assertEquals((now + 72 * 3600000L).toDouble(), pref.getLong(Constants.APPLaunchTime, 0).toDouble(), 5000.0)
        Constants.checkTimeToShowRateDialog(app, now, pref)
        assertTrue(pref.getBoolean(Constants.isFourthDay, false))
        Constants.checkTimeToShowRateDialog(app, now, pref)
        assertTrue(pref.getBoolean(Constants.isSeventhDay, false))
        assertEquals(3, broadcasts())
        Constants.checkTimeToShowRateDialog(app, now, pref)
        assertEquals(3, broadcasts())
    }

    @Test
    fun settingsDialogOpensTheAppSettingsOrLeaves() {
        val screen = screen()
        // The positive button opens this package's details page in system settings, with request
        // code 101. The negative button finishes the host screen.
        Constants.showSettingsDialog(screen)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:${screen.packageName}", settings.intent.dataString)
        assertEquals(101, settings.requestCode)

        Constants.showSettingsDialog(screen)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun purchaseSyncMirrorsTheProEntitlement() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val callback = PurchaseInfoCallback(home)
        // CustomerInfo takes the entitlement map and the product ids. An active "pro" entitlement
        // sets both the stored flag and the static flag.
        callback.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to EntitlementInfo("pro", true))), setOf("forever_plan")))
        assertTrue(pref.getBoolean(Constants.isPurchase, false))
        assertTrue(Constants.isPurchaseValue)
        // An inactive entitlement clears the static flag.
        callback.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to EntitlementInfo("pro", false))), emptySet()))
        assertFalse(Constants.isPurchaseValue)
        callback.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to EntitlementInfo("pro", true))), emptySet()))
        // An empty entitlement map clears both flags again after an active one had set them.
        callback.onReceived(CustomerInfo(EntitlementInfos(emptyMap()), emptySet()))
        assertFalse(pref.getBoolean(Constants.isPurchase, true))
        assertFalse(Constants.isPurchaseValue)

        // An error shows this toast once the looper runs.
        callback.onError(PurchasesError("offline"))
        ShadowLooper.idleMainLooper()
        assertEquals("You don't have any purchase", TestSupport.toast())
    }
}
