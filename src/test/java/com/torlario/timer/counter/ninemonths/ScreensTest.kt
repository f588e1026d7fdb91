/*
 * Drives the app's secondary screens under Robolectric and checks what each one does through the
 * intents its clicks start, the toasts and dialogs it shows and the state of its views. Every test
 * builds its screen with open, which starts the activity with an explicit intent and optional
 * extras, then drains the main looper so that posted work has run before the asserts. setUp first
 * calls TestSupport.reset, so the shared statics, the local CloudKit server address and the shadow
 * media entries start the same in each test. Nothing in this class sets a purchase, so every
 * screen here is opened as unpaid.
 */
package com.torlario.timer.counter.ninemonths

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import com.torlario.timer.counter.ninemonths.TestSupport.click
import com.torlario.timer.counter.ninemonths.TestSupport.next
import com.torlario.timer.counter.ninemonths.TestSupport.nextClass
import com.torlario.timer.counter.ninemonths.TestSupport.pref
import com.torlario.timer.counter.ninemonths.TestSupport.text
import com.torlario.timer.counter.ninemonths.activity.AIChatActivity
import com.torlario.timer.counter.ninemonths.activity.AIChatPremiumActivity
import com.torlario.timer.counter.ninemonths.activity.AboutUsActivity
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.activity.NewsLetterActivity
import com.torlario.timer.counter.ninemonths.activity.PremiumActivity
import com.torlario.timer.counter.ninemonths.activity.SurgeInProgressActivity
import com.torlario.timer.counter.ninemonths.activity.ToolsActivity
import com.torlario.timer.counter.ninemonths.activity.WebActivity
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

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * A getter, so each use asks Robolectric for the application of the test that is running now
     * instead of keeping one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Exact text expected in the alert that the premium screen shows when there is no active
     * network.
     */
    private val offlineMessage = "Please check your internet connection and try again."

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * extras runs with the intent as receiver, so callers can write putExtra directly, and it
     * defaults to none. setup() takes the activity through create, start, post-create, resume and
     * visible, and idleMainLooper then runs whatever those callbacks posted.
     */
    private fun <T : Activity> open(screen: Class<T>, extras: Intent.() -> Unit = {}): T {
        val activity = Robolectric.buildActivity(screen, Intent(app, screen).apply(extras)).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun toolTilesOpenTheirPagesWithTitles() {
        val tools = open(ToolsActivity::class.java)
        // Each tile id maps to the (title, url) pair that the WebActivity intent started by its
        // click must carry as extras.
        val tiles = mapOf(
            R.id.clDate to ("Due date calculator" to "https://maker-one.example/pregnancy-due-date-calculator"),
            R.id.clBirth to ("Birth affirmations" to "https://maker-two.example/birth-affirmations"),
            R.id.clTracker to ("Weight tracker" to "https://maker-two.example/weight-tracker"),
            R.id.clBirthPlan to ("Birth plan" to "https://maker-two.example/birth-plan"),
            R.id.clPregnancy to ("Pregnancy week by week" to "https://maker-one.example/pregnancy-week-by-week"),
            R.id.clBook to ("Books" to "https://maker-two.example/books")
        )
        // next() takes and removes the oldest started intent, so each click is checked against the
        // intent it caused; a click that starts nothing gives null and fails at the !!.
        for ((id, page) in tiles) {
            tools.click(id)
            val intent = tools.next()!!
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            // Comparing Pairs checks title and url in one assert and shows both when either is
            // wrong.
            assertEquals(page, intent.getStringExtra("title") to intent.getStringExtra("url"))
        }
        // reset leaves isPurchaseValue false, so this expects the premium icon to be hidden on the
        // tools screen even for an unpaid user.
        assertEquals(View.GONE, tools.findViewById<View>(R.id.ivPremium).visibility)
    }

    @Test
    fun webPageShowsTitleAndLoadsPdfThroughTheViewer() {
        // lastLoadedUrl is the url that the shadow WebView recorded from the last loadUrl call;
        // the shadow loads no page.
        val page = open(WebActivity::class.java) { putExtra("title", "Books"); putExtra("url", "https://maker-two.example/books") }
        assertEquals("Books", page.text(R.id.tvTitle))
        assertEquals("https://maker-two.example/books", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // A url ending in .pdf is expected to be wrapped in the Google Docs viewer's embedded
        // address, with the original url appended after url= without encoding.
        val pdf = open(WebActivity::class.java) { putExtra("title", "Plan"); putExtra("url", "https://maker-two.example/plan.pdf") }
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://maker-two.example/plan.pdf",
            shadowOf(pdf.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aboutRowsOpenTheirLinksOrSayNothingCanOpenThem() {
        val about = open(AboutUsActivity::class.java)
        // The audio tips link is read from the string resource, so the test follows whatever that
        // resource holds.
        val links = mapOf(
            R.id.llVisitUs to "https://www.app-site.example", R.id.llInstagram to "https://www.instagram.com/example_account/",
            R.id.llTwitter to "https://twitter.com/example_account", R.id.llFacebook to "https://www.facebook.com/example-page",
            R.id.llPinterest to "https://www.pinterest.com/example_account/", R.id.llTiktok to "https://www.tiktok.com/@example_account",
            R.id.llSupport to "https://support.example/contact/", R.id.llAudioTips to about.getString(R.string.hypnobirthing_link)
        )
        for ((id, link) in links) {
            about.click(id)
            val intent = about.next()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(link, intent.dataString)
        }
        assertEquals(View.GONE, about.findViewById<View>(R.id.ivPremium).visibility)
        // From here on, the shadow application throws ActivityNotFoundException for any started
        // intent that no installed activity resolves. No browser or app is installed, so the
        // Instagram view intent fails, and the screen is expected to catch that and show this
        // toast, whose text begins with a space.
        shadowOf(app).checkActivities(true)
        about.click(R.id.llInstagram)
        assertEquals(" Unable to find market app", TestSupport.toast())
    }

    @Test
    fun newsletterRejectsBadAddressesAndSubscribesAValidOne() {
        val newsletter = open(NewsLetterActivity::class.java)
        val email = newsletter.findViewById<EditText>(R.id.etEmail)
        // Three presses check the validation in order: an empty field, a malformed address, then a
        // well-formed one.
        newsletter.click(R.id.btnSubScribe)
        assertEquals("Please enter email", TestSupport.toast())
        email.setText("mother@")
        newsletter.click(R.id.btnSubScribe)
        assertEquals("Your email is not valid", TestSupport.toast())
        email.setText("mother@family.example")
        newsletter.click(R.id.btnSubScribe)
        // Lets work that the click posted to the main thread finish before the toast is read.
        ShadowLooper.idleMainLooper()
        assertEquals("subscribe", TestSupport.toast())
        // an address that already has an account is not subscribed again
        newsletter.click(R.id.btnSubScribe)
        // The FirebaseAuth class under stubs keeps the accounts it created in one shared instance,
        // so creating the same address a second time fails with exactly this message.
        ShadowLooper.idleMainLooper()
        assertEquals("The email address is already in use by another account.", TestSupport.toast())
        newsletter.click(R.id.btnSkip)
        assertTrue(newsletter.isFinishing)
    }

    @Test
    fun premiumShowsTheOfferAndStaysUnpaid() {
        val premium = open(PremiumActivity::class.java)
        assertEquals("$9.99", premium.text(R.id.tvPrice))
        assertEquals("USD 19.00", premium.text(R.id.tvBeforDesPrice))
        // tvMayBe stays hidden when the screen is opened without the isFirst extra; the first-run
        // test checks the other case.
        assertEquals(View.GONE, premium.findViewById<View>(R.id.tvMayBe).visibility)

        // The stubbed Purchases answers every purchase with an error, so the stored isPurchase
        // flag is expected to stay false and the screen to stay open.
        premium.click(R.id.tvPurchase)
        assertFalse(pref.getBoolean(Constants.isPurchase, false))
        assertFalse(premium.isFinishing)
        // Restoring receives customer info with no entitlements from the stubbed Purchases, so the
        // screen reports nothing to restore and isPurchaseValue stays false.
        premium.click(R.id.tvRestore)
        assertEquals("You don't have any purchase", TestSupport.toast())
        assertFalse(Constants.isPurchaseValue)

        premium.click(R.id.tvPolicy)
        assertEquals(premium.getString(R.string.policy_link), premium.next()!!.getStringExtra("url"))
        premium.click(R.id.tvTerms)
        assertEquals(premium.getString(R.string.terms_of_use_link), premium.next()!!.getStringExtra("url"))

        // Closing finishes with RESULT_OK. A caller that started this screen for a result, such as
        // the ivPremium button in settings, gets that result.
        premium.click(R.id.ivClose)
        assertTrue(premium.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(premium).resultCode)
    }

    @Test
    fun premiumOnAFirstRunLeadsHomeAndSaysWhenOffline() {
        // With isFirst set, tvMayBe is shown and leads on to HomeActivity.
        val first = open(PremiumActivity::class.java) { putExtra("isFirst", true) }
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tvMayBe).visibility)
        first.click(R.id.tvMayBe)
        assertEquals(HomeActivity::class.java.name, first.nextClass())

        // Clearing the shadow's active network makes the connectivity manager report none. The
        // premium screen opened next is then expected to show its offline alert at once, which
        // getLatestDialog returns.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open(PremiumActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // The androidx AlertDialog puts its message in the view with id android.R.id.message.
        assertEquals(offlineMessage, dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aiChatAndSurgeScreensShowTheirContentAndCloseByBack() {
        val chat = open(AIChatActivity::class.java)
        // The shadow WebView records the url and loads nothing, so no page-finished callback
        // arrives and the progress view is expected to still be visible.
        assertEquals("https://companion.example/pregnancy-chat-gpt-your-ai-companion/",
            shadowOf(chat.findViewById<WebView>(R.id.web_view_chat)).lastLoadedUrl)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.progress_ai_chat).visibility)
        chat.click(R.id.ivBack)
        assertTrue(chat.isFinishing)

        val premium = open(AIChatPremiumActivity::class.java)
        val image = premium.findViewById<ImageView>(R.id.IvAiChatImg)
        // The image can arrive after open returns. The loop waits up to 10000 ms, sleeping 20 ms
        // and draining the main looper on each round, until the drawable is the one created from
        // ic_ai_premium_image.
        val until = System.currentTimeMillis() + 10000
        while (shadowOf(image.drawable)?.createdFromResId != R.drawable.ic_ai_premium_image && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertNotNull(image.drawable)
        premium.click(R.id.ivBack)
        assertTrue(premium.isFinishing)

        val surge = open(SurgeInProgressActivity::class.java)
        surge.click(R.id.ivBack)
        assertTrue(surge.isFinishing)
    }
}
