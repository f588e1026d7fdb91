/*
 * Runs a paged onboarding screen. It makes the status bar transparent, fills a ViewPager from a
 * list of layout resources, draws one dot per page, and changes the button text and email field
 * visibility as pages change. During setup it also asks the Play review API for a ReviewInfo in
 * the background. onShowReview later uses that stored result to launch the rating flow and then
 * open HomeActivity. findViews and initLayout must run before dataSet, because dataSet reads the
 * lateinit views, layouts and adapter.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.adapter.CarouselPagerAdapter
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import java.security.SecureRandom

class OnBoardingActivity : BaseActivity() {

    private var TAG = OnBoardingActivity::class.java.simpleName
    private lateinit var viewpager: ViewPager
    private lateinit var btnNext: AppCompatButton
    private lateinit var btnSkip: AppCompatTextView
    private lateinit var etEmail: AppCompatEditText
    /**
     * Rebuilt by addBottomDots on every page change, with one entry per layout.
     */
    private var dots: Array<TextView?>? = null
    /**
     * Taken from the "show_help" extra, and false when the extra is absent.
     */
    private var isFromShowHelp: Boolean = false
    private var reviewManager: ReviewManager? = null
    private lateinit var sliderAdapter: CarouselPagerAdapter
    /**
     * Stays null until the request started in findViews succeeds; onShowReview checks it before
     * launching the flow.
     */
    private var reviewInfo: ReviewInfo? = null
    private lateinit var dotsLayout: LinearLayout
    private lateinit var auth: FirebaseAuth
    /**
     * Page layout resource ids. The array's size sets the dot count and which branch
     * onPageSelected takes.
     */
    private lateinit var layouts: Array<Int>
    private var current = 0

    fun View.show() {
        visibility = View.VISIBLE
    }

    fun View.hide() {
        // INVISIBLE keeps the view's space in the layout, so the neighbouring views do not shift
        // when it is hidden.
        visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        auth = Firebase.auth
        // Clearing the translucent flag and drawing system bar backgrounds lets statusBarColor
        // apply. LAYOUT_FULLSCREEN then places the content under the transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        if (intent != null) {
            isFromShowHelp = intent.getBooleanExtra("show_help", false)
        }
        findViews()
        initLayout()
        dataSet()
        interactions()
    }


    private fun dataSet() {
        // Draws the dots for page 0 up front, because the listener only fires on later page
        // selections.
        addBottomDots(0)
        viewpager.adapter = sliderAdapter
        viewpager.addOnPageChangeListener(sliderChangeListener)
    }

    private fun initLayout() {
        // With this single layout the size is 1, so page 0 falls into the size - 1 branch of
        // onPageSelected.
        layouts = arrayOf<Int>(R.layout.fragment_image1)
        sliderAdapter = CarouselPagerAdapter(this, layouts)
    }

    private fun interactions() {
        // Runs right after findViews starts the review request. If no ReviewInfo has arrived yet,
        // it takes the toast branch.
        onShowReview()
        btnNext.setOnClickListener {
            navigateToLogin()
        }



        btnSkip.setOnClickListener {
            // Moves one page ahead of the current one, for example from page 0 to page 1.
            viewpager.setCurrentItem(getCurrentScreen(1))
        }
    }

    private fun validate() {
        // Empty input only shows a toast. Non-empty input must match Android's email pattern
        // before an account is created.
        if (etEmail.text.toString().length == 0) {
            Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show()
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()) {
                val email = etEmail.text.toString()
                val password = newAccountPassword()

                // Success shows the toast and moves the pager to index layouts.size; a failure
                // shows its message and stays on the page.
                auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            Toast.makeText(this, "subscribe", Toast.LENGTH_SHORT).show()
                            viewpager.setCurrentItem(layouts.size)
                        } else if (task.isComplete) {
                            Toast.makeText(this, task.exception?.message, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "Your email is not valid", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
            } else {
                Toast.makeText(this, "Your email is not valid", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun newAccountPassword(): String {
        // Twenty-four random bytes encode to 32 Base64 characters, and NO_WRAP keeps a trailing
        // newline out of the password.
        val bytes = ByteArray(24)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun navigateToLogin() {
        btnNext.text = getString(R.string.get_started)
        // A missing purchase key counts as not purchased and sends the user to the walkthrough.
        if (pref.getBoolean(Constants.isPurchase, false) == false) {
            startActivity(Intent(this, WalkThrougthActivity::class.java))
            finish()
        } else {
            // Purchased users reach HomeActivity through the review flow's completion listener,
            // or straight away when no ReviewInfo has arrived.
            onShowReview()
            if (reviewInfo == null) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }


    private fun onShowReview() {
        if (reviewInfo != null)
            // The completion listener runs whether or not the user actually rated, then opens
            // HomeActivity and closes this screen.
            reviewManager!!.launchReviewFlow(this, reviewInfo!!).apply {
                addOnCompleteListener {
                    Toast.makeText(applicationContext, "In App Rating complete", Toast.LENGTH_LONG)
                        .show()
                    startActivity(Intent(this@OnBoardingActivity, HomeActivity::class.java))
                    finish()
                }
            }
        else Toast.makeText(applicationContext, "In App Rating failed", Toast.LENGTH_LONG).show()
    }

    private val sliderChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {

            addBottomDots(position)
            // With three layouts, page 1 shows the email field and "Send", while pages 0 and 2
            // hide them.
            if (position == layouts.size - 2) {
                btnNext.text = "Send"
                btnSkip.show()
                etEmail.show()
            } else if (position == layouts.size - 1) {
                btnNext.text = "Get Started"
                btnSkip.hide()
                etEmail.hide()
            } else {
                btnNext.text = "Get Started"
                btnSkip.hide()
                etEmail.hide()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private fun addBottomDots(currentPage: Int) {
        // A fresh array plus removeAllViews keeps dots from piling up across page changes.
        dots = arrayOfNulls(layouts.size)
        dotsLayout.removeAllViews()
        for (i in dots!!.indices) {
            dots!![i] = TextView(this)
            dots!![i]!!.text = Html.fromHtml("&#8226;")
            dots!![i]!!.textSize = 35f
            dots!![i]!!.setTextColor(resources.getColor(R.color.theme3))
            dotsLayout.addView(dots!![i])
        }
        // The isNotEmpty check avoids indexing an empty array. currentPage must be below
        // layouts.size.
        if (dots!!.isNotEmpty()) dots!![currentPage]!!.setTextColor(resources.getColor(R.color.white))
    }

    private fun getCurrentScreen(i: Int) = viewpager.currentItem + i

    private fun findViews() {
        viewpager = findViewById(R.id.viewpager)
        btnNext = findViewById(R.id.btnNext)
        dotsLayout = findViewById(R.id.dotsLayout)
        btnSkip = findViewById(R.id.btnSkip)
        etEmail = findViewById(R.id.etEmail)

        // requestReviewFlow works asynchronously, and its listener stores the result for
        // onShowReview.
        reviewManager = ReviewManagerFactory.create(applicationContext);
        val reviewInfoTask = reviewManager!!.requestReviewFlow()
        reviewInfoTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = task.result;
            } else {
                // There was some problem, continue regardless of the result.
                Toast.makeText(
                    applicationContext,
                    "In App ReviewFlow failed to start", Toast.LENGTH_LONG
                ).show();
            }
        }
    }

}
