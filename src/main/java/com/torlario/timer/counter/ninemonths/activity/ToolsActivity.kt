/*
 * Presents a grid of pregnancy tool tiles, each of which opens a fixed web page in WebActivity
 * with a localized title. onCreate sets the layout, makes the status bar transparent, binds every
 * view into lateinit fields, hides the premium badges and then attaches click handlers. The badges
 * are hidden again in onResume. Any activity result recreates the screen, which runs that whole
 * sequence again.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity

class ToolsActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var imgDuiDateCalculator: ConstraintLayout
    private lateinit var imgBirthAffimation: ConstraintLayout
    private lateinit var imgBirthPlan: ConstraintLayout
    private lateinit var imgWeightPlan: ConstraintLayout
    private lateinit var imgWeekByWeek: ConstraintLayout
    private lateinit var imgBook: ConstraintLayout
    private lateinit var ivPremium: ImageView
    private lateinit var ivPremium1: ImageView
    private lateinit var ivPremium2: ImageView
    private lateinit var ivPremium3: ImageView
    private lateinit var ivPremium4: ImageView


    /**
     * The layout must be set before initId, and initId must run before setHeaderView and onClick,
     * because touching an unbound lateinit field throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools)
        transperentStatusbar()
        initId()
        setHeaderView()
        onClick()
    }
    /**
     * Hides all five premium badges unconditionally, and nothing in this class makes them visible
     * again.
     */
    private fun setHeaderView() {
        ivPremium.visibility = View.GONE
        ivPremium1.visibility = View.GONE
        ivPremium2.visibility = View.GONE
        ivPremium3.visibility = View.GONE
        ivPremium4.visibility = View.GONE
    }
    private fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        // Each tile pairs a string-resource title with a fixed link and hands both to setWebView.
        // The title is forced non-null with !!.
        imgDuiDateCalculator.setOnClickListener {
            val title = resources?.getString(R.string.due_date_calculator)
            val link = "https://maker-one.example/pregnancy-due-date-calculator"
            setWebView(title!!, link)
        }
        imgBirthAffimation.setOnClickListener {
            val title = resources?.getString(R.string.birth_affimation)
            val link = "https://maker-two.example/birth-affirmations"
            setWebView(title!!, link)

        }
        imgWeightPlan.setOnClickListener {
            val title = resources?.getString(R.string.weight_tracker)
            val link = "https://maker-two.example/weight-tracker"
            setWebView(title!!, link)
        }
        imgBirthPlan.setOnClickListener {
            val title = resources?.getString(R.string.birth_plan)
            val link = "https://maker-two.example/birth-plan"
            setWebView(title!!, link)
        }
        imgWeekByWeek.setOnClickListener {
            val title = resources?.getString(R.string.pregnancy_week_by_weeks)
            val link = "https://maker-one.example/pregnancy-week-by-week"
            setWebView(title!!, link)
        }
        imgBook.setOnClickListener {
            val title = resources?.getString(R.string.books)
            val link = "https://maker-two.example/books"
            setWebView(title!!, link)
        }

    }

    /**
     * Opens PremiumActivity with isFirst set to false, unlike the walkthrough, which passes true.
     */
    private fun openPremium() {
        var intent = Intent(this, PremiumActivity::class.java)
        intent.putExtra("isFirst", false)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        setHeaderView()
    }

    /**
     * Passes the page under the extra key url and the heading under the key title.
     */
    private fun setWebView(title: String, link: String) {
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", link)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    private fun initId() {
        ivPremium = findViewById(R.id.ivPremium)
        ivPremium1 = findViewById(R.id.ivPremium1)
        ivPremium2 = findViewById(R.id.ivPremium2)
        ivPremium3 = findViewById(R.id.ivPremium3)
        ivPremium4 = findViewById(R.id.ivPremium4)
        ivBack = findViewById(R.id.ivBack)
        imgDuiDateCalculator = findViewById(R.id.clDate)
        imgBirthAffimation = findViewById(R.id.clBirth)
        imgBirthPlan = findViewById(R.id.clBirthPlan)
        imgWeightPlan = findViewById(R.id.clTracker)
        imgWeekByWeek = findViewById(R.id.clPregnancy)
        imgBook = findViewById(R.id.clBook)
    }

    @SuppressLint("InlineApi")
    private fun transperentStatusbar() {
        // Only API 19 and 20 set the translucent status flag. On API 19 the first two blocks run.
        // On API 23 the last two run, so the flag is cleared and the bar is painted transparent,
        // while layout-fullscreen and layout-stable keep content flowing under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Sets the given bits with OR when on is true, or clears only those bits with AND of their
     * inverse, leaving other flags untouched. For example, flags 0b1100 cleared of 0b0100 become
     * 0b1000. Writing attributes back is what applies the change.
     */
    fun setWindowFlag(flagTranslucentStatus: Int, on: Boolean) {
        val winParams = window.attributes
        if (on) {
            winParams.flags = winParams.flags or flagTranslucentStatus
        } else {
            winParams.flags = winParams.flags and flagTranslucentStatus.inv()
        }
        window.attributes = winParams
    }

    /**
     * Recreates the screen on every returned result, whatever the request or result code, so
     * onCreate runs again and rebinds all views.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        recreate()

    }

}
