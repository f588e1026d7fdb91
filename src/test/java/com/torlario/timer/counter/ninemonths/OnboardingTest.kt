/*
 * Walks through the onboarding screens. Each of the four video screens plays its own raw video,
 * and its next button finishes it and starts the following screen; the last one opens home with
 * the first-run flags stored. The help pager, opened with SHOW_HELP, has one page and leads to the
 * walkthrough, or to home once a purchase is stored. The walkthrough's skip opens the store page,
 * and when no store app can open it, a toast appears.
 */
package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import com.torlario.timer.counter.ninemonths.TestSupport.click
import com.torlario.timer.counter.ninemonths.TestSupport.next
import com.torlario.timer.counter.ninemonths.TestSupport.nextClass
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoardingActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoardingFourActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoardingTwoActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoradingOneActivity
import com.torlario.timer.counter.ninemonths.activity.OnBoradingThreeActivity
import com.torlario.timer.counter.ninemonths.activity.WalkThrougthActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Builds the screen with an optional intent and sets it up. Idling the looper afterwards runs
     * posted work, such as starting the video, before the asserts.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun videoScreensPlayTheirVideoAndLeadToHome() {
        val screens = listOf(
            Triple(OnBoradingOneActivity::class.java, R.id.OnBoardingOne, R.raw.on_boarding_one),
            Triple(OnBoardingTwoActivity::class.java, R.id.OnBoardingTwo, R.raw.on_boarding_two),
            Triple(OnBoradingThreeActivity::class.java, R.id.OnBoardingThree, R.raw.on_boarding_three),
            Triple(OnBoardingFourActivity::class.java, R.id.OnBoardingFour, R.raw.on_boarding_four)
        )
        for ((i, screen) in screens.withIndex()) {
            val activity = open(screen.first)
            val video = shadowOf(activity.findViewById<VideoView>(screen.second))
            // The video URI is an android.resource URI built from the package name and the raw
            // resource id.
            assertEquals("android.resource://${activity.packageName}/${screen.third}", video.videoURIString)
            assertEquals(VideoViewPlaying, video.currentVideoState)
            activity.click(R.id.btnNext)
            assertTrue(activity.isFinishing)
            val next = activity.next()!!
            // The first three screens lead to the next video screen. The fourth leads to home,
            // with isFirst set and the first-run and background-music flags stored.
            if (i < 3) {
                assertEquals(screens[i + 1].first.name, next.component!!.className)
            } else {
                assertEquals(HomeActivity::class.java.name, next.component!!.className)
                assertTrue(next.getBooleanExtra("isFirst", false))
                assertTrue(pref.getBoolean("is_first_time", false))
                assertTrue(pref.getBoolean("isBackgroundMusic", false))
            }
        }
    }

    @Test
    fun helpPagerNextGoesToWalkthroughUnlessPurchased() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity::class.java).putExtra(Constants.SHOW_HELP, true)
        val help = open(OnBoardingActivity::class.java, intent)
        // In help mode the pager has a single page and one dot.
        assertEquals(1, help.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(1, help.findViewById<LinearLayout>(R.id.dotsLayout).childCount)
        help.click(R.id.btnNext)
        assertEquals(WalkThrougthActivity::class.java.name, help.nextClass())
        assertTrue(help.isFinishing)

        // With a purchase stored, next tries the review flow before opening home.
        pref.putBoolean(Constants.isPurchase, true)
        val purchased = open(OnBoardingActivity::class.java, intent)
        purchased.click(R.id.btnNext)
        ShadowLooper.idleMainLooper()
        // The review flow can't run here (no store app): Home opens without it.
        assertEquals("In App Rating failed", TestSupport.toast())
        assertEquals(HomeActivity::class.java.name, purchased.nextClass())
        assertTrue(purchased.isFinishing)
    }

    @Test
    fun walkthroughSkipFallsBackToTheStorePageWhenTheReviewFails() {
        val walk = open(WalkThrougthActivity::class.java)
        // The walkthrough streams its video from a remote URL, not a raw resource.
        assertEquals("https://maker-one.example/1.mp4", shadowOf(walk.findViewById<VideoView>(R.id.walkthrough_video)).videoURIString)
        walk.click(R.id.tv_skip)
        ShadowLooper.idleMainLooper()
        // When the review cannot run, skip starts a market view intent for this package.
        val store = walk.next()!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${walk.packageName}", store.dataString)

        // With checkActivities on, the market intent finds no handler, so the screen shows its
        // fallback toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        walk.click(R.id.tv_skip)
        ShadowLooper.idleMainLooper()
        assertEquals(" Unable to find market app", TestSupport.toast())
    }

    /**
     * The shadow's START state, which currentVideoState holds while a video is playing.
     */
    private companion object {
        const val VideoViewPlaying = org.robolectric.shadows.ShadowVideoView.START
    }
}
