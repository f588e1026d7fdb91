/*
 * Shows an about screen whose rows each open a web page through an ACTION_VIEW intent, and whose
 * back arrow closes the screen. onCreate sets the layout and language, makes the status bar
 * transparent with the content drawn beneath it, then calls findViews, which binds every row and
 * attaches its click handler. The premium row is hidden only after findViews has bound it. Each
 * link handler catches ActivityNotFoundException, so a device with no app able to view the URI
 * shows a toast instead of ending the activity with an uncaught exception.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity

class AboutUsActivity : BaseActivity() {
    /**
     * The view fields are lateinit and are assigned only in findViews, so reading any of them
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var ivBack: ImageView
    private lateinit var ivPremium: RelativeLayout
    private lateinit var llAudioTips: RelativeLayout
    private lateinit var llVisitUs: LinearLayout
    private lateinit var llInstagram: LinearLayout
    private lateinit var llTwitter: LinearLayout
    private lateinit var llFacebook: LinearLayout
    private lateinit var llTiktok: LinearLayout
    private lateinit var llSupport: LinearLayout
    private lateinit var llPinterest: LinearLayout
    private lateinit var appUri: Uri
    private lateinit var browserUri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        setLanguage()

        // Clearing the translucent flag and enabling system bar background drawing lets
        // statusBarColor take effect. LAYOUT_FULLSCREEN extends the layout under the status bar,
        // so the transparent colour shows the layout's own top edge.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        appUri = Uri.parse("http://instagram.com/_u/example_account?igshid=YmMyMTA2M2Y=")
        browserUri =
            Uri.parse("http://instagram.com/_u/example_account?igshid=YmMyMTA2M2Y=")

        // This must run before ivPremium is touched, because findViews is where ivPremium gets its
        // value.
        findViews()

        // While the row stays GONE it cannot be tapped, so the PremiumActivity handler set in
        // findViews is never reached from this screen.
        ivPremium.visibility = View.GONE
    }

    /**
     * Binds every clickable row by id and gives each one its handler; each handler builds its
     * intent only when tapped.
     */
    private fun findViews() {
        ivBack = findViewById(R.id.ivBack);
        ivPremium = findViewById(R.id.ivPremium);
        llVisitUs = findViewById(R.id.llVisitUs);
        llInstagram = findViewById(R.id.llInstagram);
        llTwitter = findViewById(R.id.llTwitter);
        llFacebook = findViewById(R.id.llFacebook);
        llTiktok = findViewById(R.id.llTiktok);
        llSupport = findViewById(R.id.llSupport);
        llPinterest = findViewById(R.id.llPinterest);
        llAudioTips = findViewById(R.id.llAudioTips);

        // This routes through the onBackPressed override below, so the back arrow and the system
        // back button behave the same.
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Opens the premium screen with isFirst set to false, marking that it was reached from
        // inside the app.
        ivPremium.setOnClickListener {
            val intent = Intent(this, PremiumActivity::class.java)
            intent.putExtra("isFirst", false)
            startActivity(intent)
        }

        llAudioTips.setOnClickListener {
            // The link comes from a string resource rather than a literal, so it follows the
            // resource configuration in use, such as the locale.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.hypnobirthing_link)))
            // startActivity throws ActivityNotFoundException when no installed app handles
            // ACTION_VIEW for the URI; the catch turns that into a toast.
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        llVisitUs.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        // The social and site rows all follow the same pattern: a fixed https URI, an ACTION_VIEW
        // intent and the same toast on failure. A new row only needs its view bound above and a
        // block like this one.
        llInstagram.setOnClickListener {
            val i =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account/"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        llTwitter.setOnClickListener {
            val i =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        llFacebook.setOnClickListener {
            val i =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        llPinterest.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pinterest.com/example_account/"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        llTiktok.setOnClickListener {
            val i =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@example_account"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        // The support row opens its contact page the same way, so it needs a browser or a matching
        // app just like the other links.
        llSupport.setOnClickListener {
            val i =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/contact/"))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
    }

    /**
     * finish runs after super, so this activity ends whatever BaseActivity's own back handling
     * does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
